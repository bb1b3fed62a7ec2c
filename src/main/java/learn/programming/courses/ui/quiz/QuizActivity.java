package learn.programming.courses.ui.quiz;

import android.os.Bundle;

import learn.programming.courses.phitron.R;

import quiz.QuizHiltActivity;

/**
 * Hosts nav_quiz: the questions, the score and the answer review of the unit whose id comes in
 * the "unit_id" extra.
 */
public final class QuizActivity extends QuizHiltActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
    }
}
