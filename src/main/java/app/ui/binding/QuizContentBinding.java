/*
 * Wraps the single root view of either quiz content layout, so callers can inflate a code part or
 * a text part and add it to a container the same way. The public inflate defaults to the code
 * layout. inflateCode and inflateText differ only in the layout id they pass to the shared private
 * inflate.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import learn.programming.courses.phitron.R;

/**
 * View binding of one part of a quiz question: quiz_content_code.xml (a CodeView) or
 * quiz_content_text.xml (a TextView). Either layout is the single view "content".
 */
public final class QuizContentBinding implements ViewBinding {
    public final View content;

    public QuizContentBinding(View content) {
        this.content = content;
    }

    @Override
    public View getRoot() {
        return content;
    }

    public static QuizContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return inflateCode(inflater, parent, attachToParent);
    }

    public static QuizContentBinding inflateCode(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflate(inflater, R.layout.quiz_content_code, parent, attachToParent));
    }

    public static QuizContentBinding inflateText(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflate(inflater, R.layout.quiz_content_text, parent, attachToParent));
    }

    private static View inflate(LayoutInflater inflater, int layout, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return root;
    }

    /**
     * No id lookup or type check is done, so any view is accepted. content has whatever type the
     * layout root has, and callers must cast it themselves.
     */
    public static QuizContentBinding bind(View rootView) {
        return new QuizContentBinding(rootView);
    }
}
