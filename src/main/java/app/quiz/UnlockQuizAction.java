/*
 * Packages a check as a Kotlin Function0: when invoked, it reloads the fragment's quiz only if the
 * unit id in the unlock response matches unitId and completed is not TRUE.
 */
package app.quiz;

import learn.programming.courses.data.network.Resource;
import learn.programming.courses.data.responses.quiz.quizUnlockResponse.QuizUnlockResponse;
import learn.programming.courses.ui.quiz.question.QuizFragment;


import kotlin.jvm.internal.Lambda;


public final class UnlockQuizAction extends Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final Resource<QuizUnlockResponse> resource;
    public final String unitId;
    public final Boolean completed;
    public final QuizFragment fragment;

    public UnlockQuizAction(Resource<QuizUnlockResponse> resource, String unitId, Boolean completed, QuizFragment fragment) {
        // Arity 0 matches Function0.
        super(0);
        this.resource = resource;
        this.unitId = unitId;
        this.completed = completed;
        this.fragment = fragment;
    }

    @Override
    public kotlin.Unit invoke() {
        // Throws ClassCastException unless resource is a Resource.Success; with matching ids,
        // completed FALSE or null calls loadQuiz and TRUE does nothing.
        if (kotlin.jvm.internal.Intrinsics.areEqual(((QuizUnlockResponse) ((Resource.Success) resource).getValue()).getUnitHistory().getUnitId(), unitId)
                && (kotlin.jvm.internal.Intrinsics.areEqual(completed, Boolean.FALSE) || completed == null)) {
            fragment.loadQuiz();
        }
        return kotlin.Unit.INSTANCE;
    }
}
