// Stand-in for the CSJ (Pangle) ad SDK's TTAdConstant: the few constants the app reads.
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    public static final int VERTICAL = 1;
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;

    /** What every stand-in ad reports: tapping it opens nothing and downloads nothing. */
    static final int INTERACTION_TYPE_NO_DOWNLOAD = 3;

    private TTAdConstant() {
    }
}
