// Stand-in for the LoopView library's OnItemSelectedListener (not on Maven Central): told the new selected index.
package com.weigan.loopview;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
