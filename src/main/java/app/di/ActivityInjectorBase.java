/*
 * Declares the activity-level component type. It is an abstract class that merges Hilt's activity
 * entry points with every per-screen injector interface, so one ActivityComponentImpl object can
 * be cast to whichever injector a given activity or callback needs.
 */
package app.di;

import app.assignment.AssignmentInjector;
import app.empty.coroutines.ActivityInjector;
import app.home2.HomeActivityEntryPoint;
import app.onboarding.OnBoardingInjector;
import quiz.QuizInjector;
import app.calvevex.CalveVexInjector;
import app.ui.hilt.AboutUsInjector;
import app.ui.hilt.CreditsInjector;
import app.ui.posttype.PostTypeInjector;
import app.videoplayer.CoursePlayerActivityEntryPoint;
import app.videoplayer.PlayerCallback;
import searchui.SearchPlayerInjectable;
import ui.FaqActivityInjector;

/**
 * The class has no body. ActivityComponentImpl in AppComponent supplies the inject methods that
 * each listed interface demands.
 */
public abstract class ActivityInjectorBase implements
        dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint,
        dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        dagger.hilt.internal.GeneratedComponent,
        dagger.hilt.android.components.ActivityComponent,
        MainActivityInjector,
        AboutUsInjector,
        CreditsInjector,
        AssignmentInjector,
        ActivityInjector,
        FaqActivityInjector,
        HomeActivityEntryPoint,
        OnBoardingInjector,
        PostTypeInjector,
        QuizInjector,
        CalveVexInjector,
        SearchPlayerInjectable,
        CoursePlayerActivityEntryPoint,
        PlayerCallback
{
}
