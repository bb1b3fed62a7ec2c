package app.di;

/**
 * AppComponent extends this, and the AppInjector in this list is where inject(App) comes from.
 */
public abstract class ActivityRetainedComponentBase implements
        bg.a_2.a_3,
        dagger.hilt.android.internal.managers.c_2.a_2,
        fg.a_2,
        AppInjector
{
}
