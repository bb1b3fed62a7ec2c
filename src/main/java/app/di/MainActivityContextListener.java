package app.di;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import learn.programming.courses.MainActivity;

/**
 * Injects MainActivity when onContextAvailable fires. The injected flag limits that to one injection for each
 * activity instance.
 */
public class MainActivityContextListener implements OnContextAvailableListener {

    public final MainActivityBase activity;

    @Override
    public void onContextAvailable(Context context) {
        // Setting the flag before injecting means a repeated onContextAvailable call does not inject again, even
        // if injection then throws.
        if (!activity.injected) {
            activity.injected = true;
            ((MainActivityInjector) activity.generatedComponent()).injectMainActivity((MainActivity) activity);
        }
    }

    /**
     * Holds the activity it was built for, so it always injects exactly that instance.
     */
    public MainActivityContextListener(MainActivityBase activity) {
        this.activity = activity;
    }
}
