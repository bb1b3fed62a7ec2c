package quiz;

import android.content.Context;

import learn.programming.courses.ui.quiz.QuizActivity;

/**
 * Injects the activity once, when its context first becomes available.
 */
public class QuizInjectionCallback implements c.b_2 {
    public final QuizHiltActivity activity;

    public QuizInjectionCallback(QuizHiltActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Context context) {
        QuizHiltActivity activity2 = this.activity;
        // The flag is set before injecting, so later calls to a skip injection. It stays set even
        // if the injection throws.
        if (!activity2.injected) {
            activity2.injected = true;
            ((QuizInjector) activity2.g()).injectQuiz((QuizActivity) activity2);
        }
    }
}
