/*
 * Checks a freshly launched home screen: first wallpaper name, Play in the footer, eight built-in
 * pages, and the activity holding the same SoundService the host started.
 */
package com.dalvanix.sleep.relax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class HomeScreenTest extends HomeTestBase {

    @Test
    public void startShowsFirstWallpaperAndFooter() {
        launchHome();
        assertEquals("Rain on Leaves", resources.txt_homeactivity_header_bg_name.getText().toString());
        assertEquals("Play", resources.txt_homeactivity_footer_play_pause.getText().toString());
        assertEquals(8, resources.viewpager_homeactivity.getAdapter().getCount());
        assertSame(service, home.soundService);
    }
}
