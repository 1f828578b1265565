// Stand-in for MPAndroidChart's Description (not on Maven Central): keeps the enabled flag.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
