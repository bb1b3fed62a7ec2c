package app.di;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.lifecycle.a1_2;
import androidx.lifecycle.t0_2;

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

import nc.m0_2;
import nc.n0_2;
import nc.x_2;

/**
 * Root component. It holds the app-wide providers that every activity, fragment and dialog
 * injector reads through appComponent.
 */
@SuppressWarnings("unchecked")
public final class AppComponent extends ActivityRetainedComponentBase {
    /**
     * Holds the application Context. Every provider that needs the context reads it from here
     * lazily, not in the constructor.
     */
    public final eg.a_2 contextModule;

    public final AppComponent appComponent = this;

    public yg.a_2<UserPreferences> userPreferencesProvider;

    public yg.a_2<AppDatabase> appDatabaseProvider;

    public yg.a_2<UserDao> userDaoProvider;

    /**
     * contextModule must be assigned before initialize runs, because the providers built there
     * read it on their first get().
     */
    public AppComponent(eg.a_2 contextModuleParam, MediaDrmSource mediaDrmSource) {
        this.contextModule = contextModuleParam;
        initialize(contextModuleParam, mediaDrmSource);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final eg.a_2 contextModuleParam,
                            final MediaDrmSource mediaDrmSource) {
        // The provider ids must match the cases in AppSwitchingProvider.get(): 0 is
        // UserPreferences, 1 is UserDao and 2 is AppDatabase.
        yg.a_2 userPreferencesSource = new AppSwitchingProvider<UserPreferences>(appComponent, 0);
        // reads the static field for its class initialization
        Object doubleCheckInit = gg.a_2.c;
        // The source is wrapped only when it is not already a gg.a_2, so a source never gets
        // wrapped twice.
        this.userPreferencesProvider = !(userPreferencesSource instanceof gg.a_2) ? new gg.a_2<>(userPreferencesSource) : userPreferencesSource;
        yg.a_2 appDatabaseSource = new AppSwitchingProvider<AppDatabase>(appComponent, 2);
        this.appDatabaseProvider = !(appDatabaseSource instanceof gg.a_2) ? new gg.a_2<>(appDatabaseSource) : appDatabaseSource;
        // Case 1 reads appDatabaseProvider, so that field must be set before userDaoProvider.get()
        // is first called. It is already set at this point.
        yg.a_2 userDaoSource = new AppSwitchingProvider<UserDao>(appComponent, 1);
        this.userDaoProvider = !(userDaoSource instanceof gg.a_2) ? new gg.a_2<>(userDaoSource) : userDaoSource;
    }

    /**
     * Runs from BaseApplication.onCreate() before super.onCreate(), so App.userPreferences is set
     * early in application startup.
     */
    @Override
    public void inject(App app) {
        app.userPreferences = userPreferencesProvider.get();
    }

    @Override
    public Set<Boolean> b() {
        // reads the static field for its class initialization
        int setClassInit = x_2.D;
        return (Set<Boolean>) (Set) n0_2.K;
    }

    @Override
    public cg.b_2 c() {
        // A new builder is created on every call. The second argument is never read.
        return new ViewModelComponentBuilderImpl(appComponent, null);
    }

    /**
     * Keeps only the root component. The marker argument is ignored and callers pass null.
     */
    public static final class ViewModelComponentBuilderImpl implements cg.b_2 {
        public final AppComponent appComponent;

        public ViewModelComponentBuilderImpl(AppComponent appComponent, SubmitQuizCoroutine marker) {
            this.appComponent = appComponent;
        }
    }

    /**
     * Each instance gets its own lifecycleProvider. a() returns whatever that wrapped provider
     * yields.
     */
    public static final class ActivityRetainedComponentImpl extends ViewModelComponentBase {
        public final AppComponent appComponent;

        public final ActivityRetainedComponentImpl activityRetainedComponentImpl = this;

        public yg.a_2 lifecycleProvider;

        public ActivityRetainedComponentImpl(AppComponent appComponentParam,
                                             DialogButtonListener marker) {
            this.appComponent = appComponentParam;
            initialize(marker);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final DialogButtonListener marker) {
            // The id 0 is not checked, because ActivityRetainedSwitchingProvider has only one
            // product.
            yg.a_2 lifecycleSource = new ActivityRetainedSwitchingProvider<>(appComponent, activityRetainedComponentImpl, 0);
            // reads the static field for its class initialization
            Object doubleCheckInit = gg.a_2.c;
            this.lifecycleProvider = !(lifecycleSource instanceof gg.a_2) ? new gg.a_2<>(lifecycleSource) : lifecycleSource;
        }

        @Override
        public zf.a_2 a() {
            return (zf.a_2) lifecycleProvider.get();
        }

        @Override
        public cg.a_2 b() {
            return new ActivityComponentBuilderImpl(appComponent, activityRetainedComponentImpl, null);
        }

        /**
         * get() ignores its constructor arguments and creates a new instance on every call. Any
         * reuse comes from the gg.a_2 wrapper in initialize.
         */
        public static final class ActivityRetainedSwitchingProvider<T> implements yg.a_2<T> {
            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                return (T) new dagger.hilt.android.internal.managers.c_2.d_2();
            }

            public ActivityRetainedSwitchingProvider(AppComponent appComponentParam,
                                                     ActivityRetainedComponentImpl activityRetainedComponentImplParam,
                                                     int id) {
            }
        }
    }

    /**
     * The constructor arguments are ignored. a() always returns the same static map, whatever the
     * SavedStateHandle is.
     */
    public static final class ViewModelFactoryMap extends
            ViewModelFactoryBase {
        public ViewModelFactoryMap(AppComponent appComponentParam,
                                   ActivityRetainedComponentImpl activityRetainedComponentImplParam,
                                   t0_2 savedStateHandleParam) {
        }

        @Override
        public Map<String, yg.a_2<a1_2>> a() {
            return (Map<String, yg.a_2<a1_2>>) (Map) m0_2.H;
        }
    }

    /**
     * Created per activity. Every inject method reads the shared app-level providers, so all
     * activities get the values from the same providers.
     */
    public static final class ActivityComponentImpl extends ActivityInjectorBase {
        public final AppComponent appComponent;

        public final ActivityRetainedComponentImpl activityRetainedComponent;

        public final ActivityComponentImpl activityComponentImpl = this;

        public ActivityComponentImpl(AppComponent appComponentParam,
                                     ActivityRetainedComponentImpl activityRetainedComponentParam,
                                     Activity activityParam) {
            this.appComponent = appComponentParam;
            this.activityRetainedComponent = activityRetainedComponentParam;
        }

        @Override
        public cg.c_2 o() {
            // The last argument is null because FragmentComponentBuilderImpl never reads its
            // marker.
            return new FragmentComponentBuilderImpl(appComponent, activityRetainedComponent, activityComponentImpl, null);
        }

        @Override
        public dg.a_2.b_2 c() {
            // Uses the Application taken from the stored context. A null result fails right away
            // with the message below instead of reaching the view-model factory.
            Application application = of.a_2.r(appComponent.contextModule.a);
            Objects.requireNonNull(application, "Cannot return null from a non-@Nullable @Provides method");
            // reads the static field for its class initialization
            int setClassInit = x_2.D;
            n0_2 emptySet = n0_2.K;
            ViewModelComponentImpl viewModelComponentBuilder = new ViewModelComponentImpl(appComponent, activityRetainedComponent, null);
            return new dg.a_2.b_2(application, emptySet, viewModelComponentBuilder);
        }

        @Override
        public void injectOnBoardingActivity(OnBoardingActivity activity) {
            activity.userPreferences = appComponent.userPreferencesProvider.get();
        }

        /**
         * Both PlayerActivity and PhitronPlayerActivity receive the same pair of userPreferences
         * and userDao.
         */
        @Override
        public void onPlayerReady(PlayerActivity activity) {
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
            activity.userPreferences = appComponent.userPreferencesProvider.get();
        }

        @Override
        public void injectCalveVexActivity(ReleaseLogActivity activity) {
        }
    }

    /**
     * Keeps the app component for field injection. The fragment argument and the retained
     * component are accepted but not stored.
     */
    public static final class FragmentComponentImpl extends FragmentComponentBase {
        public final AppComponent appComponent;

        public final ActivityComponentImpl activityComponent;

        public FragmentComponentImpl(AppComponent appComponentParam,
                                     ActivityRetainedComponentImpl activityRetainedComponent,
                                     ActivityComponentImpl activityComponentImplParam,
                                     androidx.fragment.app.n_2 fragmentParam) {
            this.appComponent = appComponentParam;
            this.activityComponent = activityComponentImplParam;
        }

        @Override
        public void inject(AssignmentSkipDialog assignmentSkipDialog) {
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
     * savedStateHandle is never assigned in the shown code, so it stays null unless set from
     * outside.
     */
    public static final class ViewModelComponentImpl
            implements
            cg.d_2 {
        public t0_2 savedStateHandle;

        public final AppComponent appComponent;

        public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

        public ViewModelComponentImpl(AppComponent appComponent, ActivityRetainedComponentImpl activityRetainedComponentImpl, ImplMarker marker) {
            this.appComponent = appComponent;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        }
    }

    /**
     * The fragment field starts as null, and the constructor does not set it.
     */
    public static final class FragmentComponentBuilderImpl implements cg.c_2 {
        public androidx.fragment.app.n_2 fragment;

        public final AppComponent appComponent;

        public final ActivityRetainedComponentImpl activityRetainedComponent;

        public final ActivityComponentImpl activityComponent;

        public FragmentComponentBuilderImpl(AppComponent appComponentParam,
                                            ActivityRetainedComponentImpl activityRetainedComponentParam,
                                            ActivityComponentImpl activityComponentParam,
                                            BuilderMarker marker) {
            this.appComponent = appComponentParam;
            this.activityRetainedComponent = activityRetainedComponentParam;
            this.activityComponent = activityComponentParam;
        }
    }

    /**
     * The activity field starts as null, and the constructor does not set it.
     */
    public static final class ActivityComponentBuilderImpl implements cg.a_2 {
        public Activity activity;

        public final AppComponent appComponent;

        public final ActivityRetainedComponentImpl activityRetainedComponent;

        public ActivityComponentBuilderImpl(AppComponent appComponentParam,
                                            ActivityRetainedComponentImpl activityRetainedComponentParam,
                                            DownloadInfo marker) {
            this.appComponent = appComponentParam;
            this.activityRetainedComponent = activityRetainedComponentParam;
        }
    }

    /**
     * One class serves several types, chosen by providerId. The unchecked casts are correct only
     * when the id matches the type parameter given in initialize.
     */
    public static final class AppSwitchingProvider<T> implements yg.a_2<T> {
        public final AppComponent appComponent;

        public final int providerId;

        public AppSwitchingProvider(AppComponent appComponentParam, int providerId) {
            this.appComponent = appComponentParam;
            this.providerId = providerId;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T get() {
            // Each call builds a new object. Callers go through the gg.a_2 wrappers in
            // AppComponent rather than calling this directly.
            switch (providerId) {
                case 0:  {
                    Context context = appComponent.contextModule.a;
                    // A null application context makes this throw NullPointerException with the
                    // given message, not return null.
                    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable @Provides method");
                    return (T) new UserPreferences(context);
                }

                case 1:  {
                    // The database comes through appDatabaseProvider, so the DAO uses the same
                    // wrapped provider as every other AppDatabase consumer.
                    AppDatabase db = appComponent.appDatabaseProvider.get();
                    c1.f_2.g(db, "db");
                    UserDao dao = db.userDao();
                    Objects.requireNonNull(dao, "Cannot return null from a non-@Nullable @Provides method");
                    return (T) dao;
                }

                case 2:  {
                    Context context = appComponent.contextModule.a;
                    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable @Provides method");
                    // AppDatabase.Companion.getDatabase decides how instances are created. A null
                    // result throws here.
                    AppDatabase database = AppDatabase.Companion.getDatabase(context);
                    Objects.requireNonNull(database, "Cannot return null from a non-@Nullable @Provides method");
                    return (T) database;
                }

                // Reached only if an id outside 0 to 2 was passed to the constructor.
                default: throw new AssertionError(providerId);
            }
        }
    }
}
