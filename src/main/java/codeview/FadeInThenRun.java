package codeview;

import io.github.kbiakov.codeview.CodeView;

import mh.l_2;

import zg.p_2;

public final class FadeInThenRun extends l_2 implements lh.a_2 {

    public final CodeView codeView;
    public final lh.a_2 callback;

    public FadeInThenRun(final CodeView codeView, final lh.a_2 function) {
        super(0);
        this.codeView = codeView;
        this.callback = function;
    }

    @Override
    public Object invoke() {
        codeView.animate().alpha(1F);    // fade in
        // The callback runs as the fade-in starts, not after it finishes.
        callback.invoke();
        return p_2.a;
    }
}
