/*
 * Supplies a fragment's argument Bundle as a zero-argument Kotlin function, so a lazy args holder
 * can fetch it on first use. It throws IllegalStateException naming the fragment when the fragment
 * has no arguments.
 */
package learn.programming.courses.ui.assignment.dialog;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ArgumentsLookup extends Lambda implements Function0 {

    public final Fragment fragment;

    public ArgumentsLookup(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        Bundle arguments = fragment.getArguments();
        if (arguments == null) {
            throw new IllegalStateException(new StringBuilder("Fragment ").append(fragment).append(" has null arguments").toString());
        }
        return arguments;
    }
}
