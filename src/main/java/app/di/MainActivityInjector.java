/*
 * Lets MainActivityContextListener inject MainActivity through a cast of the activity component.
 */
package app.di;

import learn.programming.courses.MainActivity;

public interface MainActivityInjector {
    void injectMainActivity(MainActivity mainActivity);
}
