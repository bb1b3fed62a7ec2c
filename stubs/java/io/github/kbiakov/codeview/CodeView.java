// Stand-in for the code-snippet view of the kbiakov CodeView library (not served by Maven
// Central): shows the code in a monospace font in the colours of the chosen theme.
package io.github.kbiakov.codeview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import io.github.kbiakov.codeview.adapters.Options;

public class CodeView extends TextView {
    private Options options;

    public CodeView(Context context) {
        this(context, null);
    }

    public CodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.MONOSPACE);
    }

    public Options getOptions() {
        return options;
    }

    public void setOptions(Options options) {
        this.options = options;
        setBackgroundColor(options.theme.bgContent);
        setTextColor(options.theme.textColor);
    }

    public void setCode(String code) {
        setText(code);
    }
}
