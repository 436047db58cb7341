/*
 * Checks the list and download network calls end to end. The list calls are triggered from the
 * home drawer, and their JSON answers are read back from the intent that starts the next screen.
 * The failure path is checked without startServer. NetworkCallDownload is run directly, once for a
 * file the server has and once for one it lacks.
 */
package com.dalvanix.sleep.relax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.dalvanix.sleep.relax.Keys.KeysString;
import com.dalvanix.sleep.relax.Networks.NetworkCallDownload;
import com.dalvanix.sleep.relax.Networks.ResultCodes;
import com.dalvanix.sleep.relax.ServerMusic.ServerMusicActivity;
import com.dalvanix.sleep.relax.ServerWallpaper.UI.ServerWallpaperActivity;
import com.dalvanix.sleep.relax.host.AndroidHost;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/**
 * The network classes against the server stand-in, through the screens that call them.
 */
public class ServerNetworkTest extends HomeTestBase {

    @Test
    public void wallpaperListIsFetchedAndParsed() throws Exception {
        startServer();
        Intent intent = openFromDrawer(R.id.nav_download);
        assertEquals(ServerWallpaperActivity.class.getName(), intent.getComponent().getClassName());
        // The list travels as a JSON string extra under the key wallpaerList; data holds three
        // items and banners holds two entries.
        JSONObject answer = new JSONObject(intent.getStringExtra("wallpaerList"));
        assertEquals(3, answer.getJSONArray("data").length());
        assertEquals(2, answer.getJSONArray("banners").length());
        assertEquals("Misty_Lake.wav", answer.getJSONArray("data").getJSONObject(0).getString("soundUrl"));
    }

    @Test
    public void musicListIsFetchedAndParsed() throws Exception {
        startServer();
        Intent intent = openFromDrawer(R.id.nav_musicDownload);
        assertEquals(ServerMusicActivity.class.getName(), intent.getComponent().getClassName());
        // The description field must equal responseDescriptionValue, and the third item, Deep
        // Sleep Drone, is marked as not free.
        JSONObject answer = new JSONObject(intent.getStringExtra(KeysString.serverMusicActivityIntentParameter));
        assertEquals(KeysString.responseDescriptionValue, answer.getString(KeysString.responseDescription));
        assertEquals("Deep Sleep Drone", answer.getJSONArray("data").getJSONObject(2).getString("musicNameHeading"));
        assertFalse(answer.getJSONArray("data").getJSONObject(2).getBoolean("isMusicFree"));
    }

    @Test
    public void unreachableServerTakesTheFailurePath() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        launchHome();
        // No startServer call precedes this, so the list request fails; home must show Internet
        // Problem and start no activity.
        resources.onNavigationItemSelected(new RoboMenuItem(R.id.nav_musicDownload));
        AndroidHost.idleUntil(() -> snackbarText(home) != null);
        assertEquals("Internet Problem", snackbarText(home));
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void downloadWritesTheFileAndAFailedOneLeavesNone() throws Exception {
        startServer();
        // Collects each callback's ok flag in the order the callbacks arrive; the code argument is
        // not used.
        List<Boolean> results = new ArrayList<>();
        // Two downloads: a sound the server has and a wallpaper it lacks, each with its own result
        // code.
        new NetworkCallDownload(RuntimeEnvironment.getApplication(), (ok, code) -> results.add(ok), ResultCodes.soundDownloaded)
                .execute("Misty_Lake.wav", "sound");
        new NetworkCallDownload(RuntimeEnvironment.getApplication(), (ok, code) -> results.add(ok), ResultCodes.wallpaperDownloaded)
                .execute("Missing.png", "wallpaper");
        AndroidHost.idleUntil(() -> results.size() == 2);
        assertTrue(results.get(0));
        assertFalse(results.get(1));
        File downloaded = new File(KeysString.STORAGE_MEMORY_SOUND_PATH + "Misty_Lake.wav");
        // Compares the size with the source file being served, so a truncated write fails; the
        // failed download must leave no file behind.
        assertEquals(new File("stubs/server-data/wallpapers/free/Misty_Lake.wav").length(), downloaded.length());
        assertFalse(new File(KeysString.STORAGE_MEMORY_SOUND_PATH + "Missing.png").exists());
    }
}
