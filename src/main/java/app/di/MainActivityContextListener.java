package app.di;

import android.content.Context;

import learn.programming.courses.MainActivity;

/**
 * Injects MainActivity when a() fires. The injected flag limits that to one injection for each
 * activity instance.
 */
public class MainActivityContextListener implements c.b_2 {

    public final MainActivityBase activity;

    @Override
    public void a(Context context) {
        // Setting the flag before injecting means a repeated a() call does not inject again, even
        // if injection then throws.
        if (!activity.injected) {
            activity.injected = true;
            ((MainActivityInjector) activity.g()).injectMainActivity((MainActivity) activity);
        }
    }

    /**
     * Holds the activity it was built for, so it always injects exactly that instance.
     */
    public MainActivityContextListener(MainActivityBase activity) {
        this.activity = activity;
    }
}
