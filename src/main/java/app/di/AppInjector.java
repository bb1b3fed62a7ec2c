/*
 * Declares the root component's hook for filling fields on the App instance.
 */
package app.di;

import learn.programming.courses.App;

public interface AppInjector {
    void inject(App app);
}
