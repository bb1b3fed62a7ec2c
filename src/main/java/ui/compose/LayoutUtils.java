/*
 * Gathers static helpers for the UI code: precondition checks that throw standard exceptions, int
 * and float arithmetic, packing two 32-bit values into a long, tree searches, per-database caching
 * of dispatcher objects in Room's backing field map, and building an observer modifier. The only
 * shared state is the static m1.f_2.F, which collectSemanticsNodes writes, and the database maps
 * the dispatcher getters fill. unionRange and clampRange both finish in packChecked, so a negative
 * result from either throws IllegalArgumentException.
 */
package ui.compose;

import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.InspectorInfo;
import androidx.compose.ui.platform.d1_2;
import androidx.compose.ui.platform.p1_2;
import androidx.room.RoomDatabase;

import app.util.BaseFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public class LayoutUtils {
    public static void checkArgument(boolean x, Object y) {
        if (!x) {
            throw new IllegalArgumentException(String.valueOf(y));
        }
    }

    public static int checkNonNegative(int value) {
        return requireNonNegative(value, null);
    }

    public static int requireNonNegative(int value, String s) {
        if (value >= 0) {
            return value;
        }
        throw new IllegalArgumentException(s);
    }

    public static <T> T requireNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    public static void checkState(boolean expression, String errorMessage) {
        if (!expression) {
            throw new IllegalStateException(errorMessage);
        }
    }

    /**
     * The lower bound is tested first: clampInt(15, 0, 10) gives 10 and clampInt(-3, 0, 10) gives
     * 0; if x exceeds y, any n below x returns x.
     */
    public static int clampInt(int n, int x, int y) {
        return n < x ? x : (n > y ? y : n);
    }

    /**
     * Searches only v's direct children, calling findViewById on each child's subtree in index
     * order and returning the first hit; v itself is never matched, and a non-ViewGroup gives
     * null.
     */
    public static <T extends View> T findViewByIdRecursive(View v, int id) {
        if (!(v instanceof ViewGroup)) {
            return null;
        }
        ViewGroup v_temp = (ViewGroup) v;
        int c = v_temp.getChildCount();
        for (int i = 0; i < c; ++i) {
            View temp = v_temp.getChildAt(i).findViewById(id);
            if (temp != null)
                return (T) temp;
        }
        return null;
    }

    /**
     * Depth-first pre-order search: the predicate runs on node before any element of node.k(),
     * elements are visited in list order, and the first node it accepts is returned, else null.
     */
    @Nullable
    public static final i1.i_2 findNode(@NotNull i1.i_2 node, @NotNull Function1<? super i1.i_2, Boolean> predicate) {
        Intrinsics.checkNotNullParameter(node, "<this>");
        boolean b = predicate.invoke(node).booleanValue();
        if (b) {
            return node;
        }
        List<i1.i_2> k = node.k();
        int s = k.size();
        int index = 0;
        while (index < s) {
            int i = index;
            index += 1;
            i1.i_2 temp = findNode(k.get(i), predicate);
            if (temp != null) {
                return temp;
            }
        }
        return null;
    }

    /**
     * Math.ceil works in double, then Java's narrowing rules apply: 2.1 gives 3, -2.5 gives -2,
     * NaN gives 0, and out-of-range values saturate at the int limits.
     */
    public static final int ceilToInt(float f) {
        return (int) ((float) Math.ceil(f));
    }

    /**
     * start and end begin as o1.r_2.g(j) and o1.r_2.f(j); the case chosen below decides which of
     * them take o1.r_2.g(j2) or drop by o1.r_2.e(j2).
     */
    public static final long unionRange(long j, long j2) {
        int start = o1.r_2.g(j);
        int end = o1.r_2.f(j);
        boolean b = true;
        boolean overlaps = o1.r_2.g(j2) < o1.r_2.f(j) && o1.r_2.g(j) < o1.r_2.f(j2);
        if (overlaps == true) {
            if (o1.r_2.a(j2, j)) {
                int collapsed = o1.r_2.g(j2);
                start = collapsed;
                end = collapsed;
            } else if (o1.r_2.a(j, j2)) {
                end -= o1.r_2.e(j2);
            } else {
                // b stays true only when start is below f(j2) and g(j2) is at most start; then
                // start moves to g(j2) and end drops by e(j2), otherwise only end is set to g(j2).
                if (start >= o1.r_2.f(j2) || o1.r_2.g(j2) > start) {
                    b = false;
                }
                if (b) {
                    start = o1.r_2.g(j2);
                    end -= o1.r_2.e(j2);
                } else {
                    end = o1.r_2.g(j2);
                }
            }
        } else if (end > o1.r_2.g(j2)) {
            start -= o1.r_2.e(j2);
            end -= o1.r_2.e(j2);
        }
        return packChecked(start, end);
    }

    /**
     * start goes to the high 32 bits and end to the low 32, so packChecked(3, 7) yields
     * 0x0000000300000007, which is 12884901895.
     */
    public static final long packChecked(int i, int i2) {
        boolean b = i >= 0;
        if (!b) {
            String s = "start cannot be negative. [start: " + i + ']';
            throw new IllegalArgumentException(s.toString());
        }
        boolean endValid = i2 >= 0;
        if (!endValid) {
            String s = "end cannot negative. [end: " + i2 + ']';
            throw new IllegalArgumentException(s.toString());
        }
        o1.r_2.a_2 companion = o1.r_2.b;
        return (((long)i2) & 0xffffffffL) | (((long)i) << 32);
    }

    public static final int resolveAlignmentIndex(long j) {
        long b = a2.k_2.b(j);
        return a2.l_2.a(b, 4294967296L) ? 0 : (a2.l_2.a(b, 8589934592L) ? 1 : 2);
    }

    /**
     * Fraction is not clamped: lerpFloat(10, 20, 0.25) gives 7.5 + 5 = 12.5, while 1.5 gives -5 +
     * 30 = 25, past stop.
     */
    public static final float lerpFloat(float start, float stop, float fraction) {
        return (start * (1 - fraction)) + (stop * fraction);
    }

    /**
     * Same layout as packChecked without sign checks; the mask on i2 matters, since packInts(1,
     * -1) must give 0x00000001FFFFFFFF, and an unmasked -1 would fill the high half.
     */
    public static final long packInts(int i, int i2) {
        return (((long)i)  << 32) |  (((long)i2) & 0xffffffffL);

    }

    /**
     * The float's raw bits fill the high half and the flag sets only bit 0, so packFloatFlag(1.0f,
     * true) gives 0x3F80000000000001; sign-extended bits of a negative float shift out past bit
     * 63.
     */
    public static final long packFloatFlag(float f, boolean z) {
        return ((z ? 1L : 0L) & 0xffffffffL)
                | (((long)(Float.floatToIntBits(f)))  << 32)
                ;
    }

    /**
     * Runs o1.r_2.i(j) and o1.r_2.d(j) each through BaseFragment.l with the same bounds; if both
     * come back unchanged, j itself is returned without repacking.
     */
    public static final long clampRange(long j, int min, int max) {
        int l = BaseFragment.l(o1.r_2.i(j), min, max);
        int clampedEnd = BaseFragment.l(o1.r_2.d(j), min, max);
        return (l == o1.r_2.i(j) && clampedEnd == o1.r_2.d(j)) ? j : packChecked(l, clampedEnd);
    }

    /**
     * Appends to l and returns that same list, so recursive calls fill the caller's list in place;
     * nothing is added when layoutNode.v() is false.
     */
    public static final List<m1.x_2> collectSemanticsNodes(i1.i_2 layoutNode, List<m1.x_2> l) {
        Intrinsics.checkNotNullParameter(layoutNode, "<this>");
        Intrinsics.checkNotNullParameter(l, "list");
        if (!layoutNode.v()) {
            return l;
        }
        List<i1.i_2> list = layoutNode.k();
        int size = list.size();
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < size; i++) {
            i1.i_2 node = layoutNode;
            i1.i_2 child = list.get(i);
            if (child.v()) {
                arrayList.add(new m1.f_2(node, child));
            }
        }
        List<m1.f_2> sorted = null;
        // F is set to Stripe before ah.q_2.v0 and ah.o_2.T run; an IllegalArgumentException
        // switches F to Location and repeats both calls once, and a second failure propagates. F
        // keeps its last value after the method returns.
        try {
            m1.f_2.a_2 stripe = m1.f_2.a_2.Stripe;
            Intrinsics.checkNotNullParameter(stripe, "<set-?>");
            m1.f_2.F = stripe;
            sorted = ah.q_2.v0(arrayList);
            ah.o_2.T(sorted);
        } catch (IllegalArgumentException e) {
            m1.f_2.a_2 location = m1.f_2.a_2.Location;
            Intrinsics.checkNotNullParameter(location, "<set-?>");
            m1.f_2.F = location;
            sorted = ah.q_2.v0(arrayList);
            ah.o_2.T(sorted);
        }
        List arrayList2 = new ArrayList(sorted.size());
        int size2 = sorted.size();
        for (int i2 = 0; i2 < size2; i2++) {
            m1.f_2 taskModel = sorted.get(i2);
            arrayList2.add(taskModel.C);
        }
        int size3 = arrayList2.size();
        for (int i3 = 0; i3 < size3; i3++) {
            i1.i_2 node2 = (i1.i_2) arrayList2.get(i3);
            m1.x_2 semantics = p1_2.o(node2);
            // A node with a non-null p1_2.o result contributes that value and is not descended
            // into; any other node is searched recursively.
            if (semantics != null) {
                l.add(semantics);
            } else {
                collectSemanticsNodes(node2, l);
            }
        }
        return l;
    }

    /**
     * Falls back from p1_2.n(v) to p1_2.o(v) to the field v.b0, stopping at the first non-null
     * value.
     */
    public static final i1.n_2 resolveStyle(@NotNull i1.i_2 v) {
        Intrinsics.checkNotNullParameter(v, "<this>");
        i1.n_2 j = p1_2.n(v);
        if (j == null ) {
            j = p1_2.o(v);
            if (j == null) {
                j = v.b0;
            }
        }
        return j;
    }

    /**
     * Created on the first call for a database and stored in its backing field map under
     * "QueryDispatcher", so later calls return the same instance; the executor is wrapped in a new
     * wh.b1_2 whatever its type.
     */
    @NotNull
    public static final wh.b0_2 getQueryDispatcher(@NotNull RoomDatabase database) {
        Intrinsics.checkNotNullParameter(database, "$this$queryDispatcher");
        Map backingFieldMap = database.getBackingFieldMap();
        Intrinsics.checkNotNullExpressionValue(backingFieldMap, "backingFieldMap");
        Object obj = backingFieldMap.get("QueryDispatcher");
        if (obj == null) {
            Executor queryExecutor = database.getQueryExecutor();
            Intrinsics.checkNotNullExpressionValue(queryExecutor, "queryExecutor");
            if (queryExecutor instanceof wh.o0_2) {
                wh.o0_2 dispatcherExecutor = (wh.o0_2) queryExecutor;
            }
            obj = new wh.b1_2(queryExecutor);
            backingFieldMap.put("QueryDispatcher", obj);
        }
        return (wh.b0_2) obj;
    }

    /**
     * Same caching as getQueryDispatcher, but with the transaction executor and its own key, so
     * the two cached objects stay separate.
     */
    @NotNull
    public static final wh.b0_2 getTransactionDispatcher(@NotNull RoomDatabase database) {
        Intrinsics.checkNotNullParameter(database, "$this$transactionDispatcher");
        Map backingFieldMap = database.getBackingFieldMap();
        Intrinsics.checkNotNullExpressionValue(backingFieldMap, "backingFieldMap");
        Object obj = backingFieldMap.get("TransactionDispatcher");
        if (obj == null) {
            Executor transactionExecutor = database.getTransactionExecutor();
            Intrinsics.checkNotNullExpressionValue(transactionExecutor, "transactionExecutor");
            if (transactionExecutor instanceof wh.o0_2) {
                wh.o0_2 dispatcherExecutor = (wh.o0_2) transactionExecutor;
            }
            obj = new wh.b1_2(transactionExecutor);
            backingFieldMap.put("TransactionDispatcher", obj);
        }
        return (wh.b0_2) obj;
    }

    public static final p0.g_2 appendObserver(@NotNull p0.g_2 modifier, @NotNull Function1<? super MediaDrmSource, Unit> function1) {
        Intrinsics.checkNotNullParameter(modifier, "<this>");
        Function1<InspectorInfo, Unit> inspectorInfo = d1_2.a_5;
        return modifier.N(new ObserverInspectableModifier(function1, inspectorInfo));
    }

    // Rebuilds the packed value from the two components stored in l1.
    public static final long repack(long l1) {
        return p0.h_2.j(a2.i_2.c(l1), a2.i_2.b(l1));
    }
}
