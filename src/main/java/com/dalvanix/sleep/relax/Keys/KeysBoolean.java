/*
 * Holds one app-wide switch for ads, which starts as true.
 */
package com.dalvanix.sleep.relax.Keys;

public class KeysBoolean {
    public static boolean enableAds = true;
}
