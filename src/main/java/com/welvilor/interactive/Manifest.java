/*
 * Holds the app's custom C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.welvilor.interactive;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.welvilor.interactive.prudent2018.permission.C2D_MESSAGE";
    }
}
