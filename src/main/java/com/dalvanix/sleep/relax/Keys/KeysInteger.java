package com.dalvanix.sleep.relax.Keys;

import com.dalvanix.sleep.relax.R;

/**
 * The built-in wallpapers, one per pager page, and the icons of the helper sounds.
 */
public class KeysInteger {
    public static final int[] wallpaper = {R.drawable.wallpaper1, R.drawable.wallpaper2, R.drawable.wallpaper3,
            R.drawable.wallpaper4, R.drawable.wallpaper5, R.drawable.wallpaper6, R.drawable.wallpaper7, R.drawable.wallpaper8};
    public static final int[] wallpaperMusicImages = {R.drawable.helper1, R.drawable.helper2, R.drawable.helper3,
            R.drawable.helper4, R.drawable.helper5, R.drawable.helper6, R.drawable.helper7, R.drawable.helper8};
}
