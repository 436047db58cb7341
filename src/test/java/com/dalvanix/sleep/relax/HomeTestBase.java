/*
 * Gives every test the same start: no in-app product owned, Utils.deleteDirectoryIfExist run, then
 * the host started, which returns the SoundService the tests inspect. launchHome builds
 * HomeActivity and reads its private homeResources field; the other helpers run the main looper,
 * click, lay out views and reach private fields by reflection. A test that needs the app server
 * calls startServer before creating the screen that loads from it, and the @After method stops the
 * server only when one was started.
 */
package com.dalvanix.sleep.relax;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalvanix.sleep.relax.host.AndroidHost;
import com.dalvanix.sleep.relax.host.AppServer;
import com.dalvanix.sleep.relax.inapputils.IabHelper;
import com.dalvanix.sleep.relax.resources.HomeResources;
import com.dalvanix.sleep.relax.services.SoundService;
import com.dalvanix.sleep.relax.settings.Utils;
import com.dalvanix.sleep.relax.ui.HomeActivity;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Starts the app as the device would: the host's media player and SoundService, then HomeActivity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HomeTestBase {
    /**
     * Returned by AndroidHost.start and, as HomeScreenTest checks, the same instance HomeActivity
     * uses.
     */
    protected SoundService service;
    protected ActivityController<HomeActivity> controller;
    protected HomeActivity home;
    protected HomeResources resources;
    /**
     * Null unless the test called startServer.
     */
    protected AppServer server;

    @Before
    public void startHost() {
        // Called with no products before every test, so a test that needs one owned must mark it
        // afterwards.
        IabHelper.setOwnedForTest();
        Utils.deleteDirectoryIfExist();
        service = AndroidHost.start();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    protected void startServer() throws IOException {
        startServer(new File("stubs/server-data"));
    }

    protected void startServer(File data) throws IOException {
        server = new AppServer(data);
    }

    protected HomeActivity launchHome() {
        // An ACTION_MAIN intent starts the screen the way a launcher does; setup runs the
        // lifecycle through resume.
        controller = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        home = controller.get();
        // homeResources is private, so it is read by reflection.
        resources = (HomeResources) field(home, "homeResources");
        idle();
        return home;
    }

    /**
     * Picks a drawer entry of a new home screen and waits until the screen that it opens is started.
     */
    protected Intent openFromDrawer(int itemId) {
        // The grant comes before launchHome, so the new home screen is created with storage read
        // access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        launchHome();
        // Clearing earlier starts makes the wait below see only what this entry starts.
        shadowOf(home).clearNextStartedActivities();
        resources.onNavigationItemSelected(new RoboMenuItem(itemId));
        // The entry may start its screen after later looper work, so the test waits for the start
        // instead of running the looper once.
        AndroidHost.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Starts the server stand-in and opens the screen of a drawer entry with what the server sent.
     */
    protected <T extends Activity> T openServerScreen(Class<T> screen, int itemId) throws IOException {
        startServer();
        // The screen gets the exact intent the drawer started, so its extras arrive.
        T activity = Robolectric.buildActivity(screen, openFromDrawer(itemId)).setup().get();
        idle();
        return activity;
    }

    /**
     * The view laid out on a 1080 x 1920 screen, so that lists have their rows.
     */
    protected static <T extends View> T laidOut(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    protected static String snackbarText(Activity activity) {
        // The id comes from the design library; the view exists only while a snackbar is shown,
        // hence the null result.
        View text = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : ((TextView) text).getText().toString();
    }

    protected static void idle() {
        // Runs main-looper tasks that are due now without moving the clock; delayed tasks need
        // idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    /**
     * The device's side of the player that SoundService keeps in the named field, or null.
     */
    protected ShadowMediaPlayer player(String serviceField) {
        // The service field holds either a MediaPlayer or an object that keeps one in its own
        // "mediaPlayer" field; the second case is unwrapped once.
        Object mediaPlayer = field(service, serviceField);
        if (mediaPlayer != null && !(mediaPlayer instanceof MediaPlayer)) {
            mediaPlayer = field(mediaPlayer, "mediaPlayer");
        }
        return mediaPlayer == null ? null : shadowOf((MediaPlayer) mediaPlayer);
    }

    protected static DataSource raw(int resId) {
        // Builds the android.resource URI of a raw resource from the package name and the numeric
        // id.
        return DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + resId);
    }

    protected static Object field(Object owner, String name) {
        try {
            Class<?> type = owner.getClass();
            // Walks up from the runtime class to the first class declaring the name, so private
            // fields of superclasses are found too.
            while (!hasField(type, name)) {
                type = type.getSuperclass();
            }
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            // Reflection failures become unchecked so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    private static boolean hasField(Class<?> type, String name) {
        // getDeclaredFields lists only this class's own fields, which is why the caller walks the
        // superclasses.
        for (Field field : type.getDeclaredFields()) {
            if (field.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }
}
