/*
 * Binds the my-classes screen under a LinearLayout root: user name, title and gem-total texts, a
 * notification icon and its badge container, and two cards. inflate produces the tree, and bind
 * requires each of the seven children before constructing the binding.
 */
package learn.programming.courses.phitron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import learn.programming.courses.phitron.R;

/**
 * View binding for fragment_my_classes.
 */
public final class FragmentMyClassesBinding implements ViewBinding {
    private final LinearLayout rootView;
    /**
     * The two card fields are typed only as View. bind therefore accepts any kind of view at those
     * IDs, and callers can use only View methods on them without casting.
     */
    public final View conceptualSessionCard;
    public final ImageView imageViewNotification;
    public final FrameLayout notificationBadge;
    public final View regularCourseCard;
    public final TextView textViewUserName;
    public final TextView titleView;
    public final TextView totalGem;

    public FragmentMyClassesBinding(LinearLayout rootView, View conceptualSessionCard,
                                    ImageView imageViewNotification, FrameLayout notificationBadge,
                                    View regularCourseCard, TextView textViewUserName, TextView titleView,
                                    TextView totalGem) {
        this.rootView = rootView;
        this.conceptualSessionCard = conceptualSessionCard;
        this.imageViewNotification = imageViewNotification;
        this.notificationBadge = notificationBadge;
        this.regularCourseCard = regularCourseCard;
        this.textViewUserName = textViewUserName;
        this.titleView = titleView;
        this.totalGem = totalGem;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentMyClassesBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true, since addView is called on it;
     * inflating with attach false keeps the returned view the LinearLayout root.
     */
    public static FragmentMyClassesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_my_classes, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * As in the login binding, id is updated before each lookup and a null result breaks out of
     * the labeled block. The exception below therefore names the first missing child in the order
     * listed, and no later children are searched.
     */
    public static FragmentMyClassesBinding bind(View rootView) {
        int id = R.id.conceptualSessionCard;
        missingId:
        {
            View conceptualSessionCard = ViewBindings.findChildViewById(rootView, id);
            if (conceptualSessionCard == null) break missingId;
            id = R.id.imageViewNotification;
            ImageView imageViewNotification = ViewBindings.findChildViewById(rootView, id);
            if (imageViewNotification == null) break missingId;
            id = R.id.notificationBadge;
            FrameLayout notificationBadge = ViewBindings.findChildViewById(rootView, id);
            if (notificationBadge == null) break missingId;
            id = R.id.regularCourseCard;
            View regularCourseCard = ViewBindings.findChildViewById(rootView, id);
            if (regularCourseCard == null) break missingId;
            id = R.id.textViewUserName;
            TextView textViewUserName = ViewBindings.findChildViewById(rootView, id);
            if (textViewUserName == null) break missingId;
            id = R.id.titleView;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) break missingId;
            id = R.id.totalGem;
            TextView totalGem = ViewBindings.findChildViewById(rootView, id);
            if (totalGem == null) break missingId;
            // All seven lookups succeeded; the root must itself be a LinearLayout, or this cast
            // throws ClassCastException.
            return new FragmentMyClassesBinding((LinearLayout) rootView, conceptualSessionCard,
                    imageViewNotification, notificationBadge, regularCourseCard, textViewUserName, titleView,
                    totalGem);
        }
        // Only reached by a break, so id here is always one whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
