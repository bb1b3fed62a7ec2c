/*
 * Refreshes a code view's adapter through an AdapterNotifier and dims the view around the refresh
 * when the adapter's options enable animation. The dimming is a 500 ms fade to 0.1 alpha, with the
 * notifier and the fade-in posted 250 ms later, midway through that fade. Without animation, the
 * notifier runs at once.
 */
package codeview;

import android.os.Handler;

import callbacks.Function0Runnable;

import io.github.kbiakov.codeview.CodeView;

import kotlin.jvm.internal.Lambda;

import quiz.codeview.CodeLineAdapter;


public final class FadeOutThenNotify extends l_2 implements kotlin.jvm.functions.Function0 {

    public FadeOutThenNotify(final CodeLineAdapter adapter, final CodeView codeView) {
        super(0);
        this.adapter = adapter;
        this.codeView = codeView;
    }

    public final CodeLineAdapter adapter;
    public final CodeView codeView;

    @Override
    public Object invoke() {
        CodeView view = codeView;
        CodeLineAdapter currentAdapter = adapter;
        AdapterNotifier notifier = new AdapterNotifier(adapter);
        int unused = CodeView.D;
        if (currentAdapter.options.animate) {
            // fade out, notify the adapter after the delay, then fade back in
            view.animate().setDuration(2 * 250L).alpha(0.1F);
            FadeInThenRun fadeIn = new FadeInThenRun(view, notifier);
            // new Handler() binds to the calling thread's Looper, so invoke must run on a thread
            // that has one, such as the main thread.
            new Handler().postDelayed(new Function0Runnable(fadeIn), 250L);
        } else {
            notifier.invoke();
        }
        return kotlin.Unit.a;
    }
}
