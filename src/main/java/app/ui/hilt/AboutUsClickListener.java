/*
 * Click listener for the About Us screen that passes one fixed link to the activity's openUrl when
 * a view is tapped. The final action value, set at construction, picks the link.
 */
package app.ui.hilt;

import android.view.View;

import learn.programming.courses.ui.AboutUsActivity;

/**
 * Opens one of the About Us links; the action picks which one.
 */
public final class AboutUsClickListener implements View.OnClickListener {
    public final int action;
    public final AboutUsActivity activity;

    public AboutUsClickListener(AboutUsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                activity.openUrl("https://www.facebook.com/groups/examplegroup");
                return;
            case 1:
                activity.openUrl("https://youtube.com/c/ExampleChannel");
                return;
            case 2:
                activity.openUrl("https://www.linkedin.com/company/examplecompany");
                return;
            case 3:
                activity.openUrl("https://instagram.com/examplecompany");
                return;
            // Any action outside 0 to 3, such as 4 or -1, falls through to the website link, so
            // every int opens some page.
            default:
                activity.openUrl("https://company.example");
                return;
        }
    }
}
