// Stand-in for MPAndroidChart's Legend (not on Maven Central): keeps the enabled flag.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
