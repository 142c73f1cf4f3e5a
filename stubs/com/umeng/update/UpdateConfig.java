// Stand-in for Umeng update's UpdateConfig.
package com.umeng.update;

public class UpdateConfig {
    public static void setDebug(boolean debug) {
    }
}
