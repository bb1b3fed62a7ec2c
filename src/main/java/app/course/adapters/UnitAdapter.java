/*
 * Shows a module's units as recycler rows, with ListAdapter diffing list updates through
 * UnitDiffCallback. Each view holder is created once with the shared callback and reused. Its bind
 * call stores the current Unit and redraws the name, dimming, icons and download text. The click
 * listeners are attached when the holder is built and read the holder's unit field when a tap
 * happens, so each tap reports whichever unit the row shows at that moment.
 */
package app.course.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function3;

import learn.programming.courses.data.responses.course.Unit;
import learn.programming.courses.phitron.R;

/**
 * Units of a module in the course player: type icon, name, lock or completed state and the
 * download state. A row tap reports (unit, online, offline) as ActionClickListener decides from
 * the download state; the download icon reports (unit, false, false).
 */
public final class UnitAdapter extends ListAdapter<Unit, UnitAdapter.UnitViewHolder> {
    public final Function3<Unit, Boolean, Boolean, kotlin.Unit> onClick;

    public UnitAdapter(Function3<? super Unit, ? super Boolean, ? super Boolean, kotlin.Unit> onClick) {
        super(UnitDiffCallback.INSTANCE);
        // The wildcard callback is narrowed by an unchecked cast so that one object can be passed
        // to every holder.
        this.onClick = (Function3<Unit, Boolean, Boolean, kotlin.Unit>) onClick;
    }

    @Override
    public UnitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Not attached here, because RecyclerView adds the row to the list itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.player_unit_item, parent, false);
        return new UnitViewHolder(itemView, onClick);
    }

    @Override
    public void onBindViewHolder(UnitViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    public static final class UnitViewHolder extends RecyclerView.ViewHolder {
        /**
         * Public and replaced on every bind, so the click listeners read the row's current unit;
         * it is null until the first bind.
         */
        public Unit unit;
        private final ImageView typeIcon;
        private final TextView name;
        private final ImageView statusIcon;
        private final ImageView downloadIcon;
        private final TextView downloadState;

        public UnitViewHolder(View itemView, Function3<Unit, Boolean, Boolean, kotlin.Unit> onClick) {
            super(itemView);
            typeIcon = itemView.findViewById(R.id.imageViewUnitType);
            name = itemView.findViewById(R.id.textViewUnitName);
            statusIcon = itemView.findViewById(R.id.imageViewUnitStatus);
            downloadIcon = itemView.findViewById(R.id.imageViewDownload);
            downloadState = itemView.findViewById(R.id.textViewUnitDownload);
            // Listeners are set once per holder, not per bind, since they read the unit field when
            // clicked.
            itemView.setOnClickListener(new ActionClickListener(this, onClick, 1));
            downloadIcon.setOnClickListener(new ActionClickListener(this, onClick, 0));
        }

        public void bind(Unit unit) {
            this.unit = unit;
            name.setText(unit.getName());
            // A null isLocked counts as unlocked: alpha 1 and no lock icon.
            boolean locked = Boolean.TRUE.equals(unit.isLocked());
            itemView.setAlpha(locked ? 0.5f : 1f);
            // Any type other than "video", including null, gets the resource icon; the
            // constant-first equals cannot throw on null.
            typeIcon.setImageResource("video".equals(unit.getUnitType()) ? R.drawable.ic_play_button_gray : R.drawable.ic_resource);
            // Lock wins over completion: a locked, completed unit still shows the lock.
            statusIcon.setImageResource(locked ? R.drawable.ic_locked
                    : Boolean.TRUE.equals(unit.isCompleted()) ? R.drawable.ic_unit_completed : R.drawable.ic_arrow_right);
            Integer status = unit.getDownloadStatus();
            // 5 is downloaded, 2 and 3 are in progress.
            downloadIcon.setImageResource(status != null && status == 5 ? R.drawable.ic_trash
                    : status != null && (status == 2 || status == 3) ? R.drawable.ic_download_gray : R.drawable.ic_download_unit);
            // As the conceptual session rows: 3 shows the percent, 5 offline saved, 6 failed.
            boolean shown = status != null && (status == 3 || status == 5 || status == 6);
            // Status 2 changes the icon but hides this text; a null status hides it too.
            downloadState.setVisibility(shown ? View.VISIBLE : View.GONE);
            // With status 3 and progress 40 this reads "40% downloaded"; a hidden view gets an
            // empty string.
            downloadState.setText(!shown ? "" : status == 3 ? unit.getDownloadProgress() + "% downloaded"
                    : status == 5 ? "Offline Saved" : "failed to download");
        }
    }
}
