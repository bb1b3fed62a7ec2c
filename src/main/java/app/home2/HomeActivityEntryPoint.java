/*
 * Injection hook. HomeActivityInjector casts the activity component to this type and passes the
 * HomeActivity to it.
 */
package app.home2;

import learn.programming.courses.ui.home.HomeActivity;

public interface HomeActivityEntryPoint {
    void injectHomeActivity(HomeActivity homeActivity);
}
