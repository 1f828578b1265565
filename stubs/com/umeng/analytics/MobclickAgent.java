// Stand-in for the Umeng analytics MobclickAgent: keeps the page collection mode, collects nothing.
package com.umeng.analytics;

public class MobclickAgent {
    public enum PageMode {
        AUTO,
        MANUAL,
        LEGACY_AUTO,
        LEGACY_MANUAL
    }

    private static volatile PageMode pageCollectionMode;

    private MobclickAgent() {
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageCollectionMode = mode;
    }

    /** The mode last set, or null if none was set. */
    public static PageMode getPageCollectionMode() {
        return pageCollectionMode;
    }
}
