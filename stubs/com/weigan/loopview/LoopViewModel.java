// Stand-in for LoopViewModel of the LoopView wheel picker as used here (not on Maven Central): a named item with a millisecond value.
package com.weigan.loopview;

public class LoopViewModel {
    private String name;
    private long mille;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getMille() {
        return mille;
    }

    public void setMille(long mille) {
        this.mille = mille;
    }
}
