/*
 * Drives the server wallpaper screen and checks its effects on the views, the stored-wallpaper
 * table, the files under STORAGE_MEMORY_SOUND_PATH, the home screen and the observer singletons. A
 * free download must store both a .wav and a .png and one table row, while a locked item stores
 * nothing. Removal must delete both files and the row and move the home pager back to its first
 * page. Helpers fetch rows from a recycler by id and child index, read row texts and count stored
 * rows through a fresh database helper.
 */
package com.dalvanix.sleep.relax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalvanix.sleep.relax.Keys.KeysString;
import com.dalvanix.sleep.relax.ServerWallpaper.Helpers.ServerDataSQliteHeler;
import com.dalvanix.sleep.relax.ServerWallpaper.Observer.DeleteWallpaperObserver;
import com.dalvanix.sleep.relax.ServerWallpaper.Observer.DownloadWallpaperObserver;
import com.dalvanix.sleep.relax.ServerWallpaper.UI.ServerWallpaperActivity;
import com.dalvanix.sleep.relax.host.AndroidHost;
import com.dalvanix.sleep.relax.ui.HomeActivity;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ServerWallpaperTest extends HomeTestBase {
    ServerWallpaperActivity screen;

    void openScreen() throws Exception {
        screen = openServerScreen(ServerWallpaperActivity.class, R.id.nav_download);
    }

    /**
     * Takes a child index within the laid-out recycler given by id, so the same helper reads both
     * the available and the downloaded grids.
     */
    View row(int recyclerId, int position) {
        return laidOut((RecyclerView) screen.findViewById(recyclerId)).getChildAt(position);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Sound and image downloads both land in STORAGE_MEMORY_SOUND_PATH, so one helper builds both
     * paths.
     */
    static File downloaded(String name) {
        return new File(KeysString.STORAGE_MEMORY_SOUND_PATH + name);
    }

    int storedWallpapers() {
        return new ServerDataSQliteHeler(RuntimeEnvironment.getApplication()).getAllWallpapers().size();
    }

    @Test
    public void listShowsFreeAndLockedItemsAndTheBannerOpensItsStorePage() throws Exception {
        openScreen();
        // Three items come back: index 0 is the free Misty Lake and index 2 is the locked Aurora
        // Night.
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.recyclerView_wallpaperAvailable)).getAdapter().getItemCount());
        assertEquals("Misty Lake", text(row(R.id.recyclerView_wallpaperAvailable, 0), R.id.txtView_wallpaperName));
        assertEquals("Free", text(row(R.id.recyclerView_wallpaperAvailable, 0), R.id.txt_wallpaperItem_free_paid));
        View locked = row(R.id.recyclerView_wallpaperAvailable, 2);
        assertEquals("Aurora Night", text(locked, R.id.txtView_wallpaperName));
        assertEquals(View.VISIBLE, locked.findViewById(R.id.img_availability_lock).getVisibility());

        // Runs the main-looper tasks due within the next two seconds before the banner tap, so the
        // tap meets the screen as it stands after that delay; the tap must then start an activity
        // with a market details link.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        click(screen.findViewById(R.id.img_serverwallpaper_banner));
        assertEquals("market://details?id=com.dalvanix.nature.sounds", shadowOf(screen).getNextStartedActivity().getData().toString());
    }

    @Test
    public void freeDownloadStoresBothFilesAndTheRowAndShowsOnHome() throws Exception {
        openScreen();
        // Downloading index 0 must write Misty_Lake.wav and Misty_Lake.png, add one row and hide
        // that row's download button.
        click(row(R.id.recyclerView_wallpaperAvailable, 0).findViewById(R.id.imgView_download));
        AndroidHost.idleUntil(() -> storedWallpapers() == 1);
        assertTrue(downloaded("Misty_Lake.wav").isFile());
        assertTrue(downloaded("Misty_Lake.png").isFile());
        assertEquals(View.GONE, row(R.id.recyclerView_wallpaperAvailable, 0).findViewById(R.id.imgView_download).getVisibility());

        // The downloaded tab must list the new row. A freshly built HomeActivity then reads the
        // stored wallpapers into its pager, which is asserted at nine pages.
        click(screen.findViewById(R.id.btn_tab_downloaded));
        assertEquals("Misty Lake", text(row(R.id.recyclerView_wallpaperDownloaded, 0), R.id.txtView_wallpaperNameDownloaded));

        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(9, ((android.support.v4.view.ViewPager) again.findViewById(R.id.viewpager_homeactivity)).getAdapter().getCount());
    }

    @Test
    public void downloadStoresTheTappedWallpaperWhenItsRowIsReboundToAnother() throws Exception {
        openScreen();
        RecyclerView grid = (RecyclerView) screen.findViewById(R.id.recyclerView_wallpaperAvailable);
        View first = row(R.id.recyclerView_wallpaperAvailable, 0);
        first.findViewById(R.id.imgView_download).performClick();
        // Rebinding the tapped holder to position 1 before the download finishes checks that the
        // download keeps the item that was tapped, not whatever the holder shows later.
        grid.getAdapter().bindViewHolder(grid.getChildViewHolder(first), 1);
        AndroidHost.idleUntil(() -> storedWallpapers() == 1);
        assertEquals("Misty Lake", new ServerDataSQliteHeler(RuntimeEnvironment.getApplication()).getAllWallpapers().get(0).getWallpaperName());
    }

    @Test
    public void closedScreenLeavesNoObserverBehind() throws Exception {
        startServer();
        Intent list = openFromDrawer(R.id.nav_download);
        // Observer counts are read before the screen is built and compared after destroy. Any
        // observer added by creating the screen or by the three tab switches must therefore be
        // gone by then.
        int downloads = DownloadWallpaperObserver.getObserver().countObservers();
        int deletes = DeleteWallpaperObserver.getObserver().countObservers();
        ActivityController<ServerWallpaperActivity> controller = Robolectric.buildActivity(ServerWallpaperActivity.class, list).setup();
        screen = controller.get();
        click(screen.findViewById(R.id.btn_tab_downloaded));
        click(screen.findViewById(R.id.btn_tab_available));
        click(screen.findViewById(R.id.btn_tab_downloaded));
        controller.pause().stop().destroy();
        assertEquals(downloads, DownloadWallpaperObserver.getObserver().countObservers());
        assertEquals(deletes, DeleteWallpaperObserver.getObserver().countObservers());
    }

    @Test
    public void lockedItemDownloadsNothingWhileUnpaid() throws Exception {
        openScreen();
        // Index 2 is locked, so the tap must show the subscribe toast and write neither a file nor
        // a row; the sleep and the idle give any started work time to appear.
        click(row(R.id.recyclerView_wallpaperAvailable, 2).findViewById(R.id.imgView_download));
        Thread.sleep(300);
        idle();
        assertEquals("Sorry You need to subscribe before download these locked wallpapers", ShadowToast.getTextOfLatestToast());
        assertFalse(downloaded("Aurora_Night.png").exists());
        assertEquals(0, storedWallpapers());
    }

    @Test
    public void removeDeletesFilesAndRowAndTellsHome() throws Exception {
        openScreen();
        click(row(R.id.recyclerView_wallpaperAvailable, 1).findViewById(R.id.imgView_download));
        AndroidHost.idleUntil(() -> storedWallpapers() == 1);
        // Moves the home pager off page 0, so that its return to 0 after the removal can be seen.
        resources.viewpager_homeactivity.setCurrentItem(3);
        click(screen.findViewById(R.id.btn_tab_downloaded));
        // Removal is checked without waiting: the table, both files and the downloaded list must
        // be empty right after the tap.
        click(row(R.id.recyclerView_wallpaperDownloaded, 0).findViewById(R.id.imgView_remove));
        assertEquals(0, storedWallpapers());
        assertFalse(downloaded("Sunset_Dunes.png").exists());
        assertFalse(downloaded("Sunset_Dunes.wav").exists());
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.recyclerView_wallpaperDownloaded)).getAdapter().getItemCount());
        assertEquals(0, resources.viewpager_homeactivity.getCurrentItem());
    }

    @Test
    public void failedDownloadStoresNoRow() throws Exception {
        openScreen();
        // Stops the server after the list has loaded, so the download request that follows fails.
        server.stop();
        server = null;
        View row = row(R.id.recyclerView_wallpaperAvailable, 0);
        click(row.findViewById(R.id.imgView_download));
        // The download button showing again marks the end of the failed download; the extra sleep
        // and idle let any late write land before the checks.
        AndroidHost.idleUntil(() -> row.findViewById(R.id.imgView_download).getVisibility() == View.VISIBLE);
        Thread.sleep(500);
        idle();
        assertEquals(0, storedWallpapers());
        assertFalse(downloaded("Misty_Lake.wav").exists());
    }
}
