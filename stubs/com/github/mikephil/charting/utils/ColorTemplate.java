// Stand-in for MPAndroidChart's ColorTemplate (not on Maven Central): only rgb("#rrggbb").
package com.github.mikephil.charting.utils;

public class ColorTemplate {

    /** Parses "#rrggbb" into an opaque ARGB color int. */
    public static int rgb(String hex) {
        int color = (int) Long.parseLong(hex.replace("#", ""), 16);
        return 0xFF000000 | color;
    }
}
