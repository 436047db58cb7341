/*
 * Exposes a single permission name string as Manifest.permission.C2D_MESSAGE for code that refers
 * to it.
 */
package com.dalvanix.sleep.relax;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.ninjatech.waterfall.waterflow.permission.C2D_MESSAGE";
    }
}
