/*
 * Builds the app's dependency graph by hand in the shape Hilt expects: a root holding three cached
 * providers, plus nested component and builder classes for the activity-retained, activity,
 * fragment and view-model scopes. The builders chain together. retainedComponentBuilder yields a
 * retained component, whose activityComponentBuilder yields activity components, whose
 * fragmentComponentBuilder yields fragment components. Each lower component keeps a reference to
 * the root and reads the root's userPreferencesProvider and userDaoProvider to fill public fields
 * on activities, fragments and dialogs. Because those providers cache, every screen injected from
 * one AppComponent shares one UserPreferences, one AppDatabase and one UserDao.
 */
package app.di;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

import learn.programming.courses.App;
import learn.programming.courses.MainActivity;
import learn.programming.courses.data.UserPreferences;
import learn.programming.courses.data.room.AppDatabase;
import learn.programming.courses.data.room.UserDao;
import learn.programming.courses.ui.AboutUsActivity;
import learn.programming.courses.ui.CreditsActivity;
import learn.programming.courses.ui.assignment.AssignmentActivity;
import learn.programming.courses.ui.assignment.dialog.AssignmentSkipDialog;
import learn.programming.courses.ui.assignment.dialog.TeamAssignmentDialog;
import learn.programming.courses.ui.empty.EmptyActivity;
import learn.programming.courses.ui.faq.FaqActivity;
import learn.programming.courses.ui.home.HomeActivity;
import learn.programming.courses.ui.home.conceptual.player.ConceptualPlayerFragment;
import learn.programming.courses.ui.onboarding.OnBoardingActivity;
import learn.programming.courses.ui.posttype.PostTypeActivity;
import learn.programming.courses.ui.quiz.QuizActivity;
import learn.programming.courses.ui.releaselog.ui.ReleaseLogActivity;
import learn.programming.courses.ui.search.SearchPlayerActivity;
import learn.programming.courses.ui.videoplayer.PhitronPlayerActivity;
import learn.programming.courses.ui.videoplayer.PlayerActivity;


/**
 * This is the root component, created once by BaseApplication's component manager. Its constructor
 * fills the three provider fields before any inject method can read them.
 */
@SuppressWarnings("unchecked")
public final class AppComponent extends ActivityRetainedComponentBase {
    /**
     * AppSwitchingProvider cases 0 and 2 read this module to obtain the application Context.
     */
    public final ApplicationContextModule contextModule;

    /**
     * Field initializers run before the constructor body, so this reference is already set when
     * initialize passes it to the switching providers and nested components.
     */
    public final AppComponent appComponent = this;

    /**
     * This provider is backed by switching-provider id 0 and wrapped in DoubleCheck, so the first
     * get builds the UserPreferences and later calls return that same object.
     */
    public Provider<UserPreferences> userPreferencesProvider;

    /**
     * This provider is backed by id 2 and cached the same way, so one AppDatabase object serves
     * every DAO request.
     */
    public Provider<AppDatabase> appDatabaseProvider;

    /**
     * This provider is backed by id 1. Its source pulls from appDatabaseProvider, so the cached
     * DAO always comes from the shared database.
     */
    public Provider<UserDao> userDaoProvider;

    /**
     * The module is assigned here. The providers built in initialize only read it when first asked
     * for a value, not during construction.
     */
    public AppComponent(ApplicationContextModule contextModuleParam, Object mediaDrmSource) {
        this.contextModule = contextModuleParam;
        initialize(contextModuleParam, mediaDrmSource);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule contextModuleParam,
                            final Object mediaDrmSource) {
        // The ids select the switch case in AppSwitchingProvider.get, not a position: 0 is
        // UserPreferences, 1 is UserDao and 2 is AppDatabase.
        Provider userPreferencesSource = new AppSwitchingProvider<UserPreferences>(appComponent, 0);
        // DoubleCheck.provider wraps the source only when it is not already a DoubleCheck, so a
        // source never gets wrapped twice.
        this.userPreferencesProvider = DoubleCheck.provider(userPreferencesSource);
        Provider appDatabaseSource = new AppSwitchingProvider<AppDatabase>(appComponent, 2);
        this.appDatabaseProvider = DoubleCheck.provider(appDatabaseSource);
        // The DAO source is created last, but creation order does not matter here. Case 1 reads
        // appComponent.appDatabaseProvider only when get runs, by which time initialize has set
        // the field.
        Provider userDaoSource = new AppSwitchingProvider<UserDao>(appComponent, 1);
        this.userDaoProvider = DoubleCheck.provider(userDaoSource);
    }

    @Override
    public void inject(App app) {
        // BaseApplication.onCreate calls this before super.onCreate, so App holds the same cached
        // UserPreferences that activities and dialogs receive later.
        app.userPreferences = userPreferencesProvider.get();
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
        // An empty set supplies no value for the context-fix flag, leaving the library's default
        // behaviour in force.
        return ImmutableSet.of();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        // Each call returns a fresh builder, and each build on it creates a new
        // ActivityRetainedComponentImpl with its own cached lifecycle.
        return new ViewModelComponentBuilderImpl(appComponent, null);
    }

    /**
     * This builder holds only the root reference. Its build produces a retained-scope component,
     * not a view-model component.
     */
    public static final class ViewModelComponentBuilderImpl implements ActivityRetainedComponentBuilder {
        public final AppComponent appComponent;

        public ViewModelComponentBuilderImpl(AppComponent appComponent, Object marker) {
            this.appComponent = appComponent;
        }

        @Override
        public ActivityRetainedComponent build() {
            return new ActivityRetainedComponentImpl(appComponent, null);
        }
    }

    /**
     * This is the activity-retained component. It owns one lazily created RetainedLifecycleImpl
     * and hands out builders for activity components tied to this instance.
     */
    public static final class ActivityRetainedComponentImpl extends ViewModelComponentBase {
        public final AppComponent appComponent;

        public final ActivityRetainedComponentImpl activityRetainedComponentImpl = this;

        /**
         * The provider is stored raw, so getActivityRetainedLifecycle casts the value it returns.
         */
        public Provider lifecycleProvider;

        public ActivityRetainedComponentImpl(AppComponent appComponentParam,
                                             Object marker) {
            this.appComponent = appComponentParam;
            initialize(marker);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final Object marker) {
            // The id is passed for symmetry with the root's switching providers.
            // ActivityRetainedSwitchingProvider.get always builds a RetainedLifecycleImpl
            // regardless of it.
            Provider lifecycleSource = new ActivityRetainedSwitchingProvider<>(appComponent, activityRetainedComponentImpl, 0);
            this.lifecycleProvider = DoubleCheck.provider(lifecycleSource);
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            // Repeated calls on the same retained component return the same lifecycle object,
            // because lifecycleProvider is the DoubleCheck wrapper.
            return (ActivityRetainedLifecycle) lifecycleProvider.get();
        }

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            // A new builder is returned per call. The activity is supplied through activity()
            // before build, and each build yields a separate ActivityComponentImpl.
            return new ActivityComponentBuilderImpl(appComponent, activityRetainedComponentImpl, null);
        }

        /**
         * get() ignores its constructor arguments and creates a new instance on every call. Any
         * reuse comes from the DoubleCheck wrapper in initialize.
         */
        public static final class ActivityRetainedSwitchingProvider<T> implements Provider<T> {
            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                return (T) new RetainedLifecycleImpl();
            }

            public ActivityRetainedSwitchingProvider(AppComponent appComponentParam,
                                                     ActivityRetainedComponentImpl activityRetainedComponentImplParam,
                                                     int id) {
            }
        }
    }

    /**
     * ViewModelComponentImpl.build returns this class. Hilt asks it for the map of view-model
     * providers keyed by class name.
     */
    public static final class ViewModelFactoryMap extends
            ViewModelFactoryBase {
        public ViewModelFactoryMap(AppComponent appComponentParam,
                                   ActivityRetainedComponentImpl activityRetainedComponentImplParam,
                                   SavedStateHandle savedStateHandleParam) {
        }

        @Override
        public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
            // The map is empty, so no view model is supplied from this graph, which matches the
            // empty key set in getHiltInternalFactoryFactory.
            return ImmutableMap.of();
        }
    }

    /**
     * There is one instance per activity, built by ActivityComponentBuilderImpl. Each inject
     * method copies cached objects from the root providers into the target's public fields, so
     * every activity shares the app-wide instances.
     */
    public static final class ActivityComponentImpl extends ActivityInjectorBase {
        public final AppComponent appComponent;

        /**
         * This is kept so fragment builders can pass the retained component down the chain.
         */
        public final ActivityRetainedComponentImpl activityRetainedComponent;

        public final ActivityComponentImpl activityComponentImpl = this;

        public ActivityComponentImpl(AppComponent appComponentParam,
                                     ActivityRetainedComponentImpl activityRetainedComponentParam,
                                     Activity activityParam) {
            this.appComponent = appComponentParam;
            this.activityRetainedComponent = activityRetainedComponentParam;
        }

        @Override
        public FragmentComponentBuilder fragmentComponentBuilder() {
            // The builder starts with no fragment. Hilt calls fragment() on it before build.
            return new FragmentComponentBuilderImpl(appComponent, activityRetainedComponent, activityComponentImpl, null);
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // No view model is created through Hilt, so the key set is empty and every request goes
            // to the activity's default factory.
            ViewModelComponentImpl viewModelComponentBuilder = new ViewModelComponentImpl(appComponent, activityRetainedComponent, null);
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(ImmutableSet.of(), viewModelComponentBuilder);
        }

        @Override
        public void injectOnBoardingActivity(OnBoardingActivity activity) {
            // OnBoardingContextListener reaches this method after casting the component to
            // OnBoardingInjector.
            activity.userPreferences = appComponent.userPreferencesProvider.get();
        }

        @Override
        public void onPlayerReady(PlayerActivity activity) {
            // Despite its callback-style name, this method injects PlayerActivity, filling both
            // userPreferences and userDao from the cached root providers.
            activity.userPreferences = appComponent.userPreferencesProvider.get();
            activity.userDao = appComponent.userDaoProvider.get();
        }

        @Override
        public void injectHomeActivity(HomeActivity activity) {
            activity.userPreferences = appComponent.userPreferencesProvider.get();
        }

        @Override
        public void injectAboutUs(AboutUsActivity activity) {
            activity.userPreferences = appComponent.userPreferencesProvider.get();
        }

        /**
         * Credits, Assignment, Faq, Quiz and CalveVex activities take no injected fields, so
         * their methods are empty.
         */
        @Override
        public void injectCredits(CreditsActivity activity) {
        }

        @Override
        public void injectAssignmentActivity(AssignmentActivity activity) {
        }

        @Override
        public void injectCoursePlayerActivity(PhitronPlayerActivity activity) {
            // This fills the same two fields as PlayerActivity. Repeated injection hands back the
            // same cached objects, not new ones.
            activity.userPreferences = appComponent.userPreferencesProvider.get();
            activity.userDao = appComponent.userDaoProvider.get();
        }

        @Override
        public void inject(EmptyActivity activity) {
            activity.userPreferences = appComponent.userPreferencesProvider.get();
        }

        @Override
        public void injectFaqActivity(FaqActivity activity) {
        }

        @Override
        public void inject(SearchPlayerActivity activity) {
            // SearchPlayerActivity receives only the DAO, not the preferences.
            activity.userDao = appComponent.userDaoProvider.get();
        }

        @Override
        public void injectPostTypeActivity(PostTypeActivity activity) {
            activity.userPreferences = appComponent.userPreferencesProvider.get();
        }

        @Override
        public void injectQuiz(QuizActivity activity) {
        }

        @Override
        public void injectMainActivity(MainActivity activity) {
            // MainActivityContextListener calls this once per activity instance, guarded by the
            // activity's injected flag.
            activity.userPreferences = appComponent.userPreferencesProvider.get();
        }

        @Override
        public void injectCalveVexActivity(ReleaseLogActivity activity) {
        }
    }

    /**
     * This is the fragment-level component built by FragmentComponentBuilderImpl. It reads the
     * root providers to fill dialog and fragment fields.
     */
    public static final class FragmentComponentImpl extends FragmentComponentBase {
        public final AppComponent appComponent;

        public final ActivityComponentImpl activityComponent;

        public FragmentComponentImpl(AppComponent appComponentParam,
                                     ActivityRetainedComponentImpl activityRetainedComponent,
                                     ActivityComponentImpl activityComponentImplParam,
                                     Fragment fragmentParam) {
            this.appComponent = appComponentParam;
            this.activityComponent = activityComponentImplParam;
        }

        @Override
        public void inject(AssignmentSkipDialog assignmentSkipDialog) {
            // The dialog receives the same cached UserPreferences object that its host activity
            // gets.
            assignmentSkipDialog.userPreferences = appComponent.userPreferencesProvider.get();
        }

        @Override
        public void inject(ConceptualPlayerFragment conceptualPlayerFragment) {
            UserPreferences userPreferences = appComponent.userPreferencesProvider.get();
            conceptualPlayerFragment.userDao = appComponent.userDaoProvider.get();
        }

        @Override
        public void inject(TeamAssignmentDialog teamAssignmentDialog) {
            teamAssignmentDialog.userPreferences = appComponent.userPreferencesProvider.get();
        }
    }

    /**
     * Despite the name, this acts as the view-model component builder. A handle set through
     * savedStateHandle() is held until build passes it on.
     */
    public static final class ViewModelComponentImpl
            implements
            ViewModelComponentBuilder {
        public SavedStateHandle savedStateHandle;

        public final AppComponent appComponent;

        public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

        public ViewModelComponentImpl(AppComponent appComponent, ActivityRetainedComponentImpl activityRetainedComponentImpl, Object marker) {
            this.appComponent = appComponent;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        }

        @Override
        public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
            // The builder returns itself so calls can be chained before build.
            this.savedStateHandle = handle;
            return this;
        }

        @Override
        public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
            return this;
        }

        @Override
        public ViewModelComponent build() {
            // Each call creates a new ViewModelFactoryMap, whose map is always empty.
            return new ViewModelFactoryMap(appComponent, activityRetainedComponentImpl, savedStateHandle);
        }
    }

    /**
     * The fragment field stays null until fragment() is called. build passes whatever the field
     * holds at that moment.
     */
    public static final class FragmentComponentBuilderImpl implements FragmentComponentBuilder {
        public Fragment fragment;

        public final AppComponent appComponent;

        public final ActivityRetainedComponentImpl activityRetainedComponent;

        public final ActivityComponentImpl activityComponent;

        public FragmentComponentBuilderImpl(AppComponent appComponentParam,
                                            ActivityRetainedComponentImpl activityRetainedComponentParam,
                                            ActivityComponentImpl activityComponentParam,
                                            Object marker) {
            this.appComponent = appComponentParam;
            this.activityRetainedComponent = activityRetainedComponentParam;
            this.activityComponent = activityComponentParam;
        }

        @Override
        public FragmentComponentBuilder fragment(Fragment fragment) {
            this.fragment = fragment;
            return this;
        }

        @Override
        public FragmentComponent build() {
            // Each build creates a separate FragmentComponentImpl tied to the same activity
            // component.
            return new FragmentComponentImpl(appComponent, activityRetainedComponent, activityComponent, fragment);
        }
    }

    /**
     * The activity field stays null until activity() is called. build hands the current value to
     * the new ActivityComponentImpl.
     */
    public static final class ActivityComponentBuilderImpl implements ActivityComponentBuilder {
        public Activity activity;

        public final AppComponent appComponent;

        public final ActivityRetainedComponentImpl activityRetainedComponent;

        public ActivityComponentBuilderImpl(AppComponent appComponentParam,
                                            ActivityRetainedComponentImpl activityRetainedComponentParam,
                                            Object marker) {
            this.appComponent = appComponentParam;
            this.activityRetainedComponent = activityRetainedComponentParam;
        }

        @Override
        public ActivityComponentBuilder activity(Activity activity) {
            this.activity = activity;
            return this;
        }

        @Override
        public ActivityComponent build() {
            return new ActivityComponentImpl(appComponent, activityRetainedComponent, activity);
        }
    }

    /**
     * One Provider class serves all three root bindings, choosing what to build by providerId.
     */
    public static final class AppSwitchingProvider<T> implements Provider<T> {
        public final AppComponent appComponent;

        /**
         * The id maps 0 to UserPreferences, 1 to UserDao and 2 to AppDatabase; it is fixed at
         * construction.
         */
        public final int providerId;

        public AppSwitchingProvider(AppComponent appComponentParam, int providerId) {
            this.appComponent = appComponentParam;
            this.providerId = providerId;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T get() {
            // Each call builds a new object. Callers go through the DoubleCheck wrappers in
            // AppComponent rather than calling this directly.
            switch (providerId) {
                case 0:  {
                    // The context comes from the application context module, so preferences are
                    // bound to the application rather than to any activity.
                    Context context = ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.contextModule);
                    // A null context throws NullPointerException with the given message instead of
                    // building preferences on null.
                    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable @Provides method");
                    return (T) new UserPreferences(context);
                }

                case 1:  {
                    // This goes through the cached database provider, so the DAO comes from the
                    // shared AppDatabase instead of opening a second one.
                    AppDatabase db = appComponent.appDatabaseProvider.get();
                    // This check throws if db is null, before userDao() is called.
                    Intrinsics.checkNotNullParameter(db, "db");
                    UserDao dao = db.userDao();
                    Objects.requireNonNull(dao, "Cannot return null from a non-@Nullable @Provides method");
                    return (T) dao;
                }

                case 2:  {
                    Context context = ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.contextModule);
                    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable @Provides method");
                    // The database is obtained from the companion's getDatabase using the
                    // application context. The result is then cached by appDatabaseProvider.
                    AppDatabase database = AppDatabase.Companion.getDatabase(context);
                    Objects.requireNonNull(database, "Cannot return null from a non-@Nullable @Provides method");
                    return (T) database;
                }

                // Any other id, for example 3, fails fast with an AssertionError carrying that id.
                default: throw new AssertionError(providerId);
            }
        }
    }
}
