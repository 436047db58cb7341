/*
 * Exercises the sound features of the home screen: the wallpaper sound that follows the current
 * page, the helper sound and its volume, built-in, downloaded and gallery music, the gallery
 * permission, volume curves, out-of-range indices, and the blurred panel background and page fade.
 * Tests put data in place before launchHome (database rows, empty files in the sound folder, a
 * media provider), then drive views and read the service's players through the base class's player
 * helper. MediaStoreProvider answers the gallery query with the given file paths.
 */
package com.dalvanix.sleep.relax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.dalvanix.sleep.relax.Keys.KeysString;
import com.dalvanix.sleep.relax.ServerMusic.Models.ServerMusic;
import com.dalvanix.sleep.relax.ServerWallpaper.Helpers.ServerDataSQliteHeler;
import com.dalvanix.sleep.relax.ServerWallpaper.Models.ServerWallpaper;
import com.dalvanix.sleep.relax.SharedPrefrences.SharedPreference;
import com.dalvanix.sleep.relax.fragments.RainSoundFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowSeekBar;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class HomeSoundsTest extends HomeTestBase {

    /**
     * Creates an empty file under KeysString.STORAGE_MEMORY_SOUND_PATH, making missing parent
     * folders, so a name with a folder such as "Music/rain.mp3" works; code that looks for a
     * downloaded sound finds it by path.
     */
    static File downloaded(String name) throws IOException {
        File file = new File(KeysString.STORAGE_MEMORY_SOUND_PATH + name);
        file.getParentFile().mkdirs();
        new FileOutputStream(file).close();
        return file;
    }

    @Test
    public void pagesPlayAndPauseTheWallpaperSound() throws IOException {
        // A database wallpaper row plus its downloaded sound adds a ninth page after the eight
        // built-in ones.
        ServerWallpaper wallpaper = new ServerWallpaper();
        wallpaper.setWallpaperName("Misty Lake");
        wallpaper.setWallpaperUrl("Misty_Lake.png");
        wallpaper.setSoundUrl("Misty_Lake.wav");
        new ServerDataSQliteHeler(RuntimeEnvironment.getApplication()).insertWallpaper(wallpaper);
        File sound = downloaded("Misty_Lake.wav");
        launchHome();
        assertEquals(9, resources.viewpager_homeactivity.getAdapter().getCount());

        // The first click starts the sound of page 0, raw wallpaper1_sound.
        click(resources.layout_footerPlayPause.findViewById(R.id.layout_playPause));
        assertEquals("Pause", resources.txt_homeactivity_footer_play_pause.getText().toString());
        assertEquals(raw(R.raw.wallpaper1_sound), player("soundMediaPlayer").getDataSource());
        assertTrue(service.isSoundPlaying());

        // Pages count from 0 while raw sounds count from 1, so page 2 plays wallpaper3_sound.
        resources.viewpager_homeactivity.setCurrentItem(2);
        idle();
        assertEquals("Night Storm", resources.txt_homeactivity_header_bg_name.getText().toString());
        assertEquals(raw(R.raw.wallpaper3_sound), player("soundMediaPlayer").getDataSource());

        // Page 8 is the database wallpaper, whose sound plays from the downloaded file path rather
        // than a raw resource.
        resources.viewpager_homeactivity.setCurrentItem(8);
        idle();
        assertEquals("Misty Lake", resources.txt_homeactivity_header_bg_name.getText().toString());
        assertEquals(DataSource.toDataSource(sound.getPath()), player("soundMediaPlayer").getDataSource());
        assertTrue(service.isSoundPlaying());

        // A second click pauses, and after it no sound of any kind is playing.
        click(resources.layout_footerPlayPause.findViewById(R.id.layout_playPause));
        assertEquals("Play", resources.txt_homeactivity_footer_play_pause.getText().toString());
        assertFalse(service.isAnySoundPlaying());
    }

    @Test
    public void helperSoundIsPickedPlayedStoppedAndItsVolumeKept() {
        launchHome();
        // Opens the music panel from the footer, then the helper tab; list position 3 is the
        // fourth helper, helper_sound4.
        click(resources.containerWallpaperMusic.getRootView().findViewById(R.id.linLayout_footerMusic));
        click(resources.txt_sounds_screen_helper_sounds);
        ListView helpers = (ListView) home.findViewById(R.id.listView_wallpaperMusic);
        helpers.performItemClick(null, 3, 3);
        idle();
        assertEquals("Crackling Wood", resources.txtView_wallpaperHelperSound.getText().toString());
        assertEquals(raw(R.raw.helper_sound4), player("helperSoundMediaPlayer").getDataSource());
        assertTrue(service.isHelperMusicPlaying());

        // setProgress alone does not call onStopTrackingTouch, so the listener's callback is
        // called directly; progress 40 gives a player volume of 0.4 and is saved as 40.
        resources.seekBar_volWallpaperMus.setProgress(40);
        ShadowSeekBar seekBar = shadowOf(resources.seekBar_volWallpaperMus);
        seekBar.getOnSeekBarChangeListener().onStopTrackingTouch(resources.seekBar_volWallpaperMus);
        assertEquals(0.4f, player("helperSoundMediaPlayer").getLeftVolume(), 0.001f);
        assertEquals(40, new SharedPreference().getWallpaperSeekBar(home));

        // Tapping the helper sound image stops it and the service drops its helper player field.
        click(resources.imgView_wallpaperHelperSound);
        assertNull(field(service, "helperSoundMediaPlayer"));
    }

    @Test
    public void customAndGalleryMusicPlayOneAtATime() throws IOException {
        // One database music row with its file gives five list entries: four built-in (positions 0
        // to 3) and the downloaded one at position 4.
        ServerMusic music = new ServerMusic();
        music.setMusicNameHeading("Evening Piano");
        music.setMusicUrlToDownload("Evening_Piano.wav");
        new ServerDataSQliteHeler(RuntimeEnvironment.getApplication()).insertServerMusic(music);
        File downloadedMusic = downloaded("Evening_Piano.wav");
        File galleryMusic = downloaded("Music/rain.mp3");
        // The provider is registered under the "media" authority and the read permission granted
        // before launch, so the gallery list shows the one file.
        ShadowContentResolver.registerProviderInternal("media", new MediaStoreProvider(galleryMusic.getPath()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        launchHome();
        click(resources.containerWallpaperMusic.getRootView().findViewById(R.id.linLayout_footerMusic));
        assertEquals(5, resources.listView_customeMusic.getAdapter().getCount());

        // Position 1 plays raw music2.
        resources.listView_customeMusic.performItemClick(null, 1, 1);
        assertEquals(raw(R.raw.music2), player("customMusicMediaPlayer").getDataSource());
        resources.listView_customeMusic.performItemClick(null, 4, 4);
        assertEquals(DataSource.toDataSource(downloadedMusic.getPath()), player("customMusicMediaPlayer").getDataSource());
        assertEquals("Evening Piano", resources.txtView_customMusic.getText().toString());

        // Starting a gallery track stops the custom music, and the footer label shows the file
        // name.
        click(resources.linLayout_galleryTab);
        ListView gallery = (ListView) home.findViewById(R.id.listView_galleryMusic);
        assertEquals(View.VISIBLE, gallery.getVisibility());
        gallery.performItemClick(null, 0, 0);
        assertEquals(DataSource.toDataSource(galleryMusic.getPath()), player("galleryMediaPlayer").getDataSource());
        assertTrue(service.isGallerySoundPlaying());
        assertFalse(service.isCustomMusicPlaying());
        assertEquals("rain.mp3", resources.txtView_customMusic.getText().toString());

        // Picking built-in music again releases the gallery player.
        resources.listView_customeMusic.performItemClick(null, 0, 0);
        assertTrue(service.isCustomMusicPlaying());
        assertNull(field(service, "galleryMediaPlayer"));

        // With the file gone the gallery player cannot start: the field stays null and a toast
        // reports it.
        galleryMusic.delete();
        gallery.performItemClick(null, 0, 0);
        assertNull(field(service, "galleryMediaPlayer"));
        assertEquals("Unable to play this music", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void galleryAsksForTheStoragePermissionAndListsNothingWhenRefused() {
        // Without a prior grant the gallery tab requests READ_EXTERNAL_STORAGE; the request is
        // never answered, so the list stays hidden and no names are loaded.
        launchHome();
        click(resources.linLayout_galleryTab);
        assertTrue(shadowOf(home).getLastRequestedPermission().requestedPermissions[0].equals(Manifest.permission.READ_EXTERNAL_STORAGE));
        assertEquals(View.GONE, home.findViewById(R.id.listView_galleryMusic).getVisibility());
        assertNull(resources.gallMusicNames);
    }

    @Test
    public void slidersMapToTheServiceVolumes() {
        // Custom music does not map linearly: slider 50 gives about 0.15, 100 gives 1 and 0 gives
        // 0, while the helper maps linearly, 25 giving 0.25.
        launchHome();
        service.startCustomMusic(0);
        service.setCustomMusicVolume(50);
        assertEquals(0.15f, player("customMusicMediaPlayer").getLeftVolume(), 0.005f);
        service.setCustomMusicVolume(100);
        assertEquals(1f, player("customMusicMediaPlayer").getLeftVolume(), 0.001f);
        service.setCustomMusicVolume(0);
        assertEquals(0f, player("customMusicMediaPlayer").getLeftVolume(), 0.001f);
        service.startHelperSound(0);
        service.setHelperSoundVolume(25);
        assertEquals(0.25f, player("helperSoundMediaPlayer").getLeftVolume(), 0.001f);
    }

    @Test
    public void selectionsOutOfRange() {
        // Index 12, past the eight built-in pages, ends on the last built-in sound,
        // wallpaper8_sound.
        launchHome();
        service.startSoundPlayer(12);
        assertEquals(raw(R.raw.wallpaper8_sound), player("soundMediaPlayer").getDataSource());
        // Built-in music accepts 0 to 3; index 4 throws IllegalArgumentException, and afterwards
        // no custom music is playing, including the one started with index 1.
        service.startCustomMusic(1);
        try {
            service.startCustomMusic(4);
            fail("a fifth built-in music");
        } catch (IllegalArgumentException expected) {
            assertFalse(service.isCustomMusicPlaying());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void panelsBlurTheWallpaperAndPagesFade() {
        launchHome();
        RainSoundFragment page = (RainSoundFragment) home.getSupportFragmentManager().getFragments().get(0);
        // Opening the timer panel swaps the page background for a bitmap about a quarter of the
        // root width, within 1 pixel (a 1080-wide root gives 270); closing it replaces that
        // drawable.
        click(resources.containerWallpaperMusic.getRootView().findViewById(R.id.linLayout_footerTimer));
        Drawable blurred = page.rootView.getBackground();
        assertTrue(blurred instanceof BitmapDrawable);
        assertEquals(page.rootView.getWidth() / 4, ((BitmapDrawable) blurred).getBitmap().getWidth(), 1);
        click(resources.containerWallpaperMusic.getRootView().findViewById(R.id.linLayout_footerTimer));
        assertNotSame(blurred, page.rootView.getBackground());

        // Jumping to page 1 without smooth scrolling leaves page 0 at alpha 0.
        resources.viewpager_homeactivity.setCurrentItem(1, false);
        idle();
        assertEquals(0f, page.rootView.getAlpha(), 0.01f);
    }

    /**
     * The device's media store, holding the given music files.
     */
    static class MediaStoreProvider extends ContentProvider {
        /**
         * File paths returned, one row each, in the given order.
         */
        final String[] paths;

        MediaStoreProvider(String... paths) {
            this.paths = paths;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Each row carries only the path, so the query must ask for exactly one column:
            // MatrixCursor.addRow needs one value per column.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining methods do nothing; the provider only answers queries.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
