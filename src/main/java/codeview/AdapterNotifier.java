/*
 * Wraps a CodeLineAdapter as a zero-argument Kotlin function whose invoke calls into the adapter
 * and returns Unit; the string-returning overrides give the referenced method's name and JVM
 * signature.
 */
package codeview;

import mh.b0_2;
import mh.j_2;

import quiz.codeview.CodeLineAdapter;


// Function reference to the adapter's notifyDataSetChanged()
public final class AdapterNotifier extends j_2 implements kotlin.jvm.functions.Function0 {

    public AdapterNotifier(final CodeLineAdapter adapter) {
        super(0, adapter, null, null, null, 0);
    }

    @Override
    public Object invoke() {
        ((CodeLineAdapter) this.C).a.b();
        return kotlin.Unit.a;
    }

    @Override
    public final String d() {
        return "notifyDataSetChanged";
    }

    @Override
    public final th.c_2 e() {
        return b0_2.a(CodeLineAdapter.class);
    }

    @Override
    public final String f() {
        // "()V" is the JVM descriptor for a method with no parameters and a void return.
        return "notifyDataSetChanged()V";
    }

}
