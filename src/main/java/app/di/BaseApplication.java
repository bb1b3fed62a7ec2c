package app.di;

import android.app.Application;

import learn.programming.courses.App;

/**
 * Owns the application component manager. g() hands out the root component that every injector
 * cast depends on.
 */
public abstract class BaseApplication extends Application implements fg.b_2 {
    //Main component used to inject necessary dependencies to the Application Instance.
    public final dagger.hilt.android.internal.managers.d_2 componentManager = new dagger.hilt.android.internal.managers.d_2(new dagger.hilt.android.internal.managers.e_2() {

    });

    @Override
    public final Object g() {
        return componentManager.g();
    }

    @Override
    public void onCreate() {
        ((AppInjector) componentManager.g()).inject((App) this);
        super.onCreate();
    }
}
