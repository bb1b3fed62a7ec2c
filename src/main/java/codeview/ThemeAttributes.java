package codeview;

public final class ThemeAttributes {

    // Styleable attribute ids
    public static final int[] themeAttrs = {
            2130968634
    };

}
