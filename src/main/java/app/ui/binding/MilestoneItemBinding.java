package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by milestone_item.xml (layout 1: state icon, status icon, name, stats) and
 * module_item.xml (layout 2: state icon, status icon, name, subtitle). The adapters look the views
 * up and pass the layout number; the fields of the other layout are null.
 */
public final class MilestoneItemBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ImageView ImageViewModuleState;
    public final ImageView imageViewMileStoneStatus;
    public final TextView textViewMileStoneName;
    public final TextView textViewMileStoneStats;
    public final ImageView imageViewModuleStatus;
    public final TextView textViewModuleName;
    public final TextView textViewSubTitle;

    public MilestoneItemBinding(ConstraintLayout root, ImageView stateIcon, ImageView statusIcon, TextView name,
                                TextView details, int layout) {
        this.root = root;
        this.ImageViewModuleState = stateIcon;
        this.imageViewMileStoneStatus = layout == 1 ? statusIcon : null;
        this.textViewMileStoneName = layout == 1 ? name : null;
        this.textViewMileStoneStats = layout == 1 ? details : null;
        this.imageViewModuleStatus = layout == 2 ? statusIcon : null;
        this.textViewModuleName = layout == 2 ? name : null;
        this.textViewSubTitle = layout == 2 ? details : null;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
