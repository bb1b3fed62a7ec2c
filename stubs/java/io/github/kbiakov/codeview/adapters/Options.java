// Stand-in for the display options of the kbiakov CodeView library (not served by Maven Central):
// the language and colour theme a code snippet is shown with.
package io.github.kbiakov.codeview.adapters;

import android.content.Context;

import io.github.kbiakov.codeview.highlight.ColorTheme;

public class Options {
    public final Context context;
    public String language;
    public ColorTheme theme = ColorTheme.MONOKAI;

    public Options(Context context) {
        this.context = context;
    }

    public Options withLanguage(String language) {
        this.language = language;
        return this;
    }

    public Options withTheme(ColorTheme theme) {
        this.theme = theme;
        return this;
    }
}
