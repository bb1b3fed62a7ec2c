/*
 * Dialog list-item click handler for HomeFragment. On a click it launches a coroutine in the
 * fragment's lifecycle scope that runs CourseChooseCoroutine with the item labels, the tapped
 * index and the course list. Because the coroutine belongs to that scope, it is cancelled when the
 * fragment's lifecycle is destroyed.
 */
package app.home;

import android.content.DialogInterface;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import java.util.List;

import learn.programming.courses.ui.home.home.HomeFragment;

public final class ItemSelectListener implements DialogInterface.OnClickListener {
    public final HomeFragment fragment;

    public final String[] items;

    /**
     * Passed unchanged to CourseChooseCoroutine together with items and the chosen index.
     */
    public final List genericCourses;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        HomeFragment fragment = this.fragment;
        String[] items = this.items;
        List genericCourses = this.genericCourses;
        int i = HomeFragment.INITIAL_INDEX;
        // Each of these checks throws if its captured value is null, before any coroutine starts.
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(items, "$items");
        Intrinsics.checkNotNullParameter(genericCourses, "$genericCourses");
        // which is the dialog's index of the tapped item and is passed as is; the coroutine starts
        // right away in the default dispatcher context of the lifecycle scope.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new CourseChooseCoroutine(items, which, genericCourses, fragment).invoke(continuation));
    }

    public ItemSelectListener(HomeFragment fragment, String[] items, List genericCourses) {

        this.fragment = fragment;
        this.items = items;
        this.genericCourses = genericCourses;
    }


}
