/*
 * Registered by QuizHiltActivity's constructor. On the first context event it casts the generated
 * component to QuizInjector and injects the activity, so the activity must be a QuizActivity.
 */
package quiz;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import learn.programming.courses.ui.quiz.QuizActivity;

/**
 * Injects the activity once, when its context first becomes available.
 */
public class QuizInjectionCallback implements OnContextAvailableListener {
    public final QuizHiltActivity activity;

    public QuizInjectionCallback(QuizHiltActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        QuizHiltActivity activity2 = this.activity;
        if (!activity2.injected) {
            // The flag is raised before injecting, so any later callback skips the injection.
            activity2.injected = true;
            ((QuizInjector) activity2.generatedComponent()).injectQuiz((QuizActivity) activity2);
        }
    }
}
