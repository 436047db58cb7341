/*
 * Drives the server music screen through its views and checks the effects in those views, in the
 * downloaded-music table, in the storage directory and in the screen's player. Each test opens the
 * screen with openServerScreen from HomeTestBase. It then works through the small helpers here:
 * list fetches the recycler, select taps a row by child index, highlighted finds the row painted
 * in the selected colour, and storedMusic counts stored rows. Downloads complete later, so tests
 * wait with AndroidHost.idleUntil on the stored-row count instead of checking right after a tap.
 */
package com.dalvanix.sleep.relax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalvanix.sleep.relax.Keys.KeysString;
import com.dalvanix.sleep.relax.ServerMusic.ServerMusicActivity;
import com.dalvanix.sleep.relax.ServerWallpaper.Helpers.ServerDataSQliteHeler;
import com.dalvanix.sleep.relax.host.AndroidHost;
import com.dalvanix.sleep.relax.ui.HomeActivity;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.util.DataSource;

public class ServerMusicTest extends HomeTestBase {
    /**
     * Gives errorAnswerShowsItsDescription a fresh empty directory to serve from; JUnit deletes it
     * after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    ServerMusicActivity screen;

    void openScreen() throws Exception {
        screen = openServerScreen(ServerMusicActivity.class, R.id.nav_musicDownload);
    }

    /**
     * Fetches the recycler anew and passes it through laidOut on every call, so callers read the
     * rows as they are bound at that moment.
     */
    RecyclerView list() {
        return laidOut((RecyclerView) screen.findViewById(R.id.serverMusic_recyclerView));
    }

    /**
     * The position is a child index, not an adapter position, so it only matches the adapter while
     * all rows are laid out from the top.
     */
    void select(int position) {
        click(list().getChildAt(position).findViewById(R.id.serverMusic_parentView));
    }

    /**
     * Returns the child index of the first row whose background colour equals
     * color_sounds_selected, or -1 when none matches; a row background that is not a ColorDrawable
     * makes the cast throw ClassCastException.
     */
    int highlighted() {
        RecyclerView list = list();
        int selectedColor = screen.getResources().getColor(R.color.color_sounds_selected);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((ColorDrawable) list.getChildAt(i).getBackground()).getColor() == selectedColor) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Opens a new database helper on each call and counts the downloaded-music rows, so it sees
     * rows written by the screen's own helper.
     */
    int storedMusic() {
        return new ServerDataSQliteHeler(RuntimeEnvironment.getApplication()).getAllServerDownloadedMusic().size();
    }

    @Test
    public void listMovesWithPreviousAndNextAndWraps() throws Exception {
        openScreen();
        // The server answers three pieces; the third, at index 2, is the locked one, as its
        // visible lock icon shows.
        assertEquals(3, list().getAdapter().getItemCount());
        assertEquals("Evening Piano", ((TextView) list().getChildAt(0).findViewById(R.id.txtView_musicNameServer)).getText().toString());
        assertEquals("A slow piano for the evening.", ((TextView) list().getChildAt(0).findViewById(R.id.txtView_musicDescriptionServer)).getText().toString());
        assertEquals(View.VISIBLE, list().getChildAt(2).findViewById(R.id.imgView_musicLockServer).getVisibility());
        // Wrap-around trace with three rows: from 0, previous gives 2, next from 2 gives 0, and
        // next again gives 1.
        select(0);
        click(screen.findViewById(R.id.imgView_prevServerMusic));
        assertEquals(2, highlighted());
        click(screen.findViewById(R.id.imgView_nextServerMusic));
        assertEquals(0, highlighted());
        click(screen.findViewById(R.id.imgView_nextServerMusic));
        assertEquals(1, highlighted());
    }

    @Test
    public void listenPlaysTheSelectedPieceFromTheServer() throws Exception {
        openScreen();
        // Selects the second piece, whose server file is Gentle_Harp.wav under
        // SOUND_SERVER_DIRECTORY.
        select(1);
        click(screen.findViewById(R.id.imgView_serverMusicPlay));
        // Reads the player by reflection through the screen's musicActivityResource field, so
        // renaming either private field breaks this test.
        MediaPlayer player = (MediaPlayer) field(field(screen, "musicActivityResource"), "serverMusicMediaPlayer");
        assertEquals(DataSource.toDataSource(KeysString.SOUND_SERVER_DIRECTORY + "Gentle_Harp.wav"), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        assertEquals("1:00", ((TextView) screen.findViewById(R.id.txtView_musTotalDuration)).getText().toString());
        // A second tap on the same button stops playback: the player field is cleared and mHandler
        // is left with nothing queued.
        click(screen.findViewById(R.id.imgView_serverMusicPlay));
        assertNull(field(field(screen, "musicActivityResource"), "serverMusicMediaPlayer"));
        assertFalse(((Handler) field(field(screen, "musicActivityResource"), "mHandler")).hasMessagesOrCallbacks());
    }

    @Test
    public void downloadStoresThePieceAndHomePlaysIt() throws Exception {
        openScreen();
        select(0);
        // The stored file name is the heading with its space turned into an underscore, and the
        // download button hides once the piece is stored.
        click(screen.findViewById(R.id.imgView_btnDownloadMusic));
        AndroidHost.idleUntil(() -> storedMusic() == 1);
        File file = new File(KeysString.STORAGE_MEMORY_SOUND_PATH + "Evening_Piano.wav");
        assertTrue(file.isFile());
        assertEquals(View.GONE, screen.findViewById(R.id.imgView_btnDownloadMusic).getVisibility());

        // Replaces the base class's home and resources with a new HomeActivity, so the helpers
        // that follow act on a screen that reads the stored music.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        resources = (com.dalvanix.sleep.relax.resources.HomeResources) field(home, "homeResources");
        idle();
        click(home.findViewById(R.id.linLayout_footerMusic));
        // With five entries, index 4 is the last one; clicking it must load the downloaded file
        // into customMusicMediaPlayer and start custom music.
        assertEquals(5, resources.listView_customeMusic.getAdapter().getCount());
        resources.listView_customeMusic.performItemClick(null, 4, 4);
        assertEquals(DataSource.toDataSource(file.getPath()), player("customMusicMediaPlayer").getDataSource());
        assertTrue(service.isCustomMusicPlaying());
    }

    @Test
    public void downloadStoresThePieceTappedEvenWhenAnotherIsSelectedMeanwhile() throws Exception {
        openScreen();
        select(0);
        // Both taps happen before idleUntil, so row 1 is selected while the download of row 0 is
        // still pending. The stored heading must still be the tapped piece, and the button shows
        // again because the newly selected piece is not stored.
        screen.findViewById(R.id.imgView_btnDownloadMusic).performClick();
        list().getChildAt(1).findViewById(R.id.serverMusic_parentView).performClick();
        AndroidHost.idleUntil(() -> storedMusic() == 1);
        assertEquals("Evening Piano", new ServerDataSQliteHeler(RuntimeEnvironment.getApplication()).getAllServerDownloadedMusic().get(0).getMusicNameHeading());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.imgView_btnDownloadMusic).getVisibility());
    }

    @Test
    public void lockedPieceDownloadsNothingWhileUnpaid() throws Exception {
        openScreen();
        // Index 2 is the locked piece.
        select(2);
        click(screen.findViewById(R.id.imgView_btnDownloadMusic));
        // The sleep and the idle give any work the tap started time to land, so the negative
        // checks are not passed too early.
        Thread.sleep(300);
        idle();
        assertEquals("Subscribe please !", snackbarText(screen));
        assertFalse(new File(KeysString.STORAGE_MEMORY_SOUND_PATH + "Deep_Sleep_Drone.wav").exists());
        assertEquals(0, storedMusic());
    }

    @Test
    public void errorAnswerShowsItsDescription() throws Exception {
        // An empty served directory makes the music list request get an error answer; its
        // description, No music found, must appear on home, and no screen may open.
        startServer(folder.newFolder("empty"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        launchHome();
        resources.onNavigationItemSelected(new RoboMenuItem(R.id.nav_musicDownload));
        AndroidHost.idleUntil(() -> snackbarText(home) != null);
        assertEquals("No music found", snackbarText(home));
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
