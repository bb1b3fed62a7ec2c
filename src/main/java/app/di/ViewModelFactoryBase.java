package app.di;

/**
 * Base for ViewModelFactoryMap, which returns the view-model provider map from a().
 */
public abstract class ViewModelFactoryBase implements
        dg.b_2.b_3,
        fg.a_2
{
}
