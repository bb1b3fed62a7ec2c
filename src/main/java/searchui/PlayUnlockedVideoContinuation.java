/*
 * Holds the suspended state of the activity's playUnlockedVideo coroutine. label records where to
 * resume, and the object fields keep values across suspension.
 */
package searchui;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import learn.programming.courses.ui.search.SearchPlayerActivity;

@DebugMetadata(
        c = "learn.programming.courses.ui.search.SearchPlayerActivity",
        f = "SearchPlayerActivity.kt",
        l = {98},
        m = "playUnlockedVideo"
)
public final class PlayUnlockedVideoContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public Object userId;
    public Object unit;
    public Object position;

    public final SearchPlayerActivity activity;

    public PlayUnlockedVideoContinuation(SearchPlayerActivity activity, Continuation<? super PlayUnlockedVideoContinuation> completion) {
        super((Continuation)completion);
        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Stores the resumed value and sets the sign bit of label, then re-enters
        // playUnlockedVideo with this same continuation and null as the second argument.
        this.label |= Integer.MIN_VALUE;
        return SearchPlayerActivity.playUnlockedVideo(this.activity, null, this);
    }
}
