// Stand-in for the colour themes of the kbiakov CodeView library (not served by Maven Central):
// only the theme the app picks, with its background and text colours.
package io.github.kbiakov.codeview.highlight;

public enum ColorTheme {
    MONOKAI(0xFF272822, 0xFFF8F8F2);

    public final int bgContent;
    public final int textColor;

    ColorTheme(int bgContent, int textColor) {
        this.bgContent = bgContent;
        this.textColor = textColor;
    }
}
