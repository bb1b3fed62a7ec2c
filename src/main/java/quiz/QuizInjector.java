package quiz;

import learn.programming.courses.ui.quiz.QuizActivity;

/**
 * Type the component from QuizHiltActivity.generatedComponent() is cast to, so QuizInjectionCallback can inject
 * once.
 */
public interface QuizInjector {
    void injectQuiz(QuizActivity quizActivity);
}
