/*
 * Binds the settings screen. Its SwipeRefreshLayout root wraps profile details (picture, name,
 * email, phone, gem total), a quote with its image, a day/night switch, a notification icon, and
 * cards and rows such as about, FAQ, logout, rate-us and support mail. inflate builds the tree,
 * bind looks up all nineteen children, and the constructor stores them. No separate root field
 * exists: the refresh layout field doubles as the root.
 */
package learn.programming.courses.phitron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import learn.programming.courses.phitron.R;

/**
 * View binding for settings_fragment; the root is the pull-to-refresh layout.
 */
public final class SettingsBinding implements ViewBinding {
    /**
     * Serves both as the layout root and as the public handle returned by getRoot, so it is the
     * view to attach when showing the screen.
     */
    public final SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The cards, the linerLayout rows and supportSession are typed only as View. bind therefore
     * accepts any view kind at those IDs, and callers get just View methods such as click
     * listeners and visibility without a cast.
     */
    public final View cardDeleteDownload;
    public final View cardViewAboutUs;
    public final View cardViewAnnouncement;
    public final View cardViewConceptualSeason;
    public final View cardViewFaq;
    public final SwitchCompat dayNightMode;
    public final ImageView imageViewNotification;
    public final ImageView imageViewQuote;
    /**
     * Typed as ShapeableImageView, so the layout must use that Material class or a subclass at
     * this ID. A plain ImageView there would throw ClassCastException in bind.
     */
    public final ShapeableImageView imageViewUserProfile;
    public final View linerLayoutCredits;
    public final View linerLayoutLogout;
    public final View linerLayoutRateUs;
    public final View supportSession;
    public final View linerLayoutSupportMail;
    public final TextView textViewQuote;
    public final TextView textViewUserEmail;
    public final TextView textViewUserName;
    public final TextView textViewUserPhone;
    public final TextView totalGem;

    /**
     * Parameter order must match the argument order in bind. Many neighbours share a type (ten
     * Views and five TextViews in all), so a swap would compile yet wire the wrong view to a
     * field.
     */
    public SettingsBinding(SwipeRefreshLayout swipeRefreshLayout, View cardDeleteDownload, View cardViewAboutUs, View cardViewAnnouncement, View cardViewConceptualSeason, View cardViewFaq, SwitchCompat dayNightMode, ImageView imageViewNotification, ImageView imageViewQuote, ShapeableImageView imageViewUserProfile, View linerLayoutCredits, View linerLayoutLogout, View linerLayoutRateUs, View supportSession, View linerLayoutSupportMail, TextView textViewQuote, TextView textViewUserEmail, TextView textViewUserName, TextView textViewUserPhone, TextView totalGem) {
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.cardDeleteDownload = cardDeleteDownload;
        this.cardViewAboutUs = cardViewAboutUs;
        this.cardViewAnnouncement = cardViewAnnouncement;
        this.cardViewConceptualSeason = cardViewConceptualSeason;
        this.cardViewFaq = cardViewFaq;
        this.dayNightMode = dayNightMode;
        this.imageViewNotification = imageViewNotification;
        this.imageViewQuote = imageViewQuote;
        this.imageViewUserProfile = imageViewUserProfile;
        this.linerLayoutCredits = linerLayoutCredits;
        this.linerLayoutLogout = linerLayoutLogout;
        this.linerLayoutRateUs = linerLayoutRateUs;
        this.supportSession = supportSession;
        this.linerLayoutSupportMail = linerLayoutSupportMail;
        this.textViewQuote = textViewQuote;
        this.textViewUserEmail = textViewUserEmail;
        this.textViewUserName = textViewUserName;
        this.textViewUserPhone = textViewUserPhone;
        this.totalGem = totalGem;
    }

    @Override
    public SwipeRefreshLayout getRoot() {
        return swipeRefreshLayout;
    }

    public static SettingsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true, because addView is called on it.
     * Inflating with attach false keeps the returned view the SwipeRefreshLayout root.
     */
    public static SettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.settings_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Walks the nineteen children in the order below, setting id before each lookup. On the first
     * null the labeled block is left and the exception names that ID. For example, a layout
     * missing both linerLayoutLogout and totalGem reports only linerLayoutLogout, which is checked
     * first.
     */
    public static SettingsBinding bind(View rootView) {
        // Declared without a value. Java's definite-assignment check still passes, because the
        // first statement in the block assigns it before any break can reach the throw.
        int id;
        missingId:
        {
            id = R.id.cardDeleteDownload;
            View cardDeleteDownload = ViewBindings.findChildViewById(rootView, id);
            if (cardDeleteDownload == null) break missingId;
            id = R.id.cardViewAboutUs;
            View cardViewAboutUs = ViewBindings.findChildViewById(rootView, id);
            if (cardViewAboutUs == null) break missingId;
            id = R.id.cardViewAnnouncement;
            View cardViewAnnouncement = ViewBindings.findChildViewById(rootView, id);
            if (cardViewAnnouncement == null) break missingId;
            id = R.id.cardViewConceptualSeason;
            View cardViewConceptualSeason = ViewBindings.findChildViewById(rootView, id);
            if (cardViewConceptualSeason == null) break missingId;
            id = R.id.cardViewFaq;
            View cardViewFaq = ViewBindings.findChildViewById(rootView, id);
            if (cardViewFaq == null) break missingId;
            id = R.id.dayNightMode;
            // SwitchCompat is required here; a different switch class at this ID throws
            // ClassCastException.
            SwitchCompat dayNightMode = ViewBindings.findChildViewById(rootView, id);
            if (dayNightMode == null) break missingId;
            id = R.id.imageViewNotification;
            ImageView imageViewNotification = ViewBindings.findChildViewById(rootView, id);
            if (imageViewNotification == null) break missingId;
            id = R.id.imageViewQuote;
            ImageView imageViewQuote = ViewBindings.findChildViewById(rootView, id);
            if (imageViewQuote == null) break missingId;
            id = R.id.imageViewUserProfile;
            ShapeableImageView imageViewUserProfile = ViewBindings.findChildViewById(rootView, id);
            if (imageViewUserProfile == null) break missingId;
            id = R.id.linerLayoutCredits;
            View linerLayoutCredits = ViewBindings.findChildViewById(rootView, id);
            if (linerLayoutCredits == null) break missingId;
            id = R.id.linerLayoutLogout;
            View linerLayoutLogout = ViewBindings.findChildViewById(rootView, id);
            if (linerLayoutLogout == null) break missingId;
            id = R.id.linerLayoutRateUs;
            View linerLayoutRateUs = ViewBindings.findChildViewById(rootView, id);
            if (linerLayoutRateUs == null) break missingId;
            id = R.id.supportSession;
            View supportSession = ViewBindings.findChildViewById(rootView, id);
            if (supportSession == null) break missingId;
            id = R.id.linerLayoutSupportMail;
            View linerLayoutSupportMail = ViewBindings.findChildViewById(rootView, id);
            if (linerLayoutSupportMail == null) break missingId;
            id = R.id.textViewQuote;
            TextView textViewQuote = ViewBindings.findChildViewById(rootView, id);
            if (textViewQuote == null) break missingId;
            id = R.id.textViewUserEmail;
            TextView textViewUserEmail = ViewBindings.findChildViewById(rootView, id);
            if (textViewUserEmail == null) break missingId;
            id = R.id.textViewUserName;
            TextView textViewUserName = ViewBindings.findChildViewById(rootView, id);
            if (textViewUserName == null) break missingId;
            id = R.id.textViewUserPhone;
            TextView textViewUserPhone = ViewBindings.findChildViewById(rootView, id);
            if (textViewUserPhone == null) break missingId;
            id = R.id.totalGem;
            TextView totalGem = ViewBindings.findChildViewById(rootView, id);
            if (totalGem == null) break missingId;
            // Only reached when all nineteen lookups succeeded; the root must be a
            // SwipeRefreshLayout, which this cast enforces.
            return new SettingsBinding((SwipeRefreshLayout) rootView, cardDeleteDownload, cardViewAboutUs, cardViewAnnouncement, cardViewConceptualSeason, cardViewFaq, dayNightMode, imageViewNotification, imageViewQuote, imageViewUserProfile, linerLayoutCredits, linerLayoutLogout, linerLayoutRateUs, supportSession, linerLayoutSupportMail, textViewQuote, textViewUserEmail, textViewUserName, textViewUserPhone, totalGem);
        }
        // Reached only through a break, so id is the ID whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
