/*
 * Starts fading a CodeView back to full opacity, then runs the given callback and returns Unit.
 */
package codeview;

import io.github.kbiakov.codeview.CodeView;

import kotlin.jvm.internal.Lambda;


public final class FadeInThenRun extends Lambda implements kotlin.jvm.functions.Function0 {

    public final CodeView codeView;
    public final kotlin.jvm.functions.Function0 callback;

    public FadeInThenRun(final CodeView codeView, final kotlin.jvm.functions.Function0 function) {
        super(0);
        this.codeView = codeView;
        this.callback = function;
    }

    @Override
    public Object invoke() {
        codeView.animate().alpha(1F);    // fade in
        // Runs right away, not when the fade ends, since animate() only starts the animation.
        callback.invoke();
        return kotlin.Unit.INSTANCE;
    }
}
