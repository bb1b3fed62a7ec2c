package app.di;

/**
 * Base type for ActivityRetainedComponentImpl. It gathers the interfaces that component must
 * satisfy.
 */
public abstract class ViewModelComponentBase implements
        ag.a_2,
        dagger.hilt.android.internal.managers.a_2.a_3,
        dagger.hilt.android.internal.managers.c_2.c_3,
        fg.a_2
{
}
