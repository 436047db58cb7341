/*
 * Drives the home screen's navigation drawer by calling resources.onNavigationItemSelected
 * directly and checks the intent each entry starts, then opens some of those screens. It covers
 * the more-apps list loaded from the app server, the two preferences that the home screen and the
 * countdown read, and the upgrade flow with its effect on interstitial logging and wallpaper
 * locks. The helpers pick, upgrade and swipePages read the home and resources fields, so each test
 * calls launchHome before using them.
 */
package com.dalvanix.sleep.relax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalvanix.sleep.relax.ServerWallpaper.UI.ServerWallpaperActivity;
import com.dalvanix.sleep.relax.SharedPrefrences.SharedPreference;
import com.dalvanix.sleep.relax.host.AndroidHost;
import com.dalvanix.sleep.relax.inapputils.IabHelper;
import com.dalvanix.sleep.relax.ui.HomeActivity;
import com.dalvanix.sleep.relax.ui.MoreAppsActivity;
import com.dalvanix.sleep.relax.ui.SettingActivity;
import com.dalvanix.sleep.relax.ui.WebViewActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;

public class DrawerTest extends HomeTestBase {

    /**
     * Runs the main looper after the selection so work the entry posts has finished, then pops the
     * next started intent; the result is null when nothing was started.
     */
    Intent pick(int itemId) {
        resources.onNavigationItemSelected(new RoboMenuItem(itemId));
        idle();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void entriesOpenTheirScreens() {
        // A text/plain ACTION_SEND handler is registered on the package manager before the home
        // screen starts, so the share entry has an app to resolve to.
        ResolveInfo shareApp = new ResolveInfo();
        shareApp.activityInfo = new ActivityInfo();
        shareApp.activityInfo.packageName = "com.example.share";
        shareApp.activityInfo.name = "Share";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), shareApp);
        // pick needs home and resources, which only launchHome sets.
        launchHome();
        assertEquals(MoreAppsActivity.class.getName(), pick(R.id.nav_more_apps).getComponent().getClassName());
        Intent blog = pick(R.id.nav_blog);
        assertEquals(WebViewActivity.class.getName(), blog.getComponent().getClassName());
        assertEquals("http://relax-apps.example/blog/", blog.getStringExtra("webViewActivityParameter"));
        assertEquals(SettingActivity.class.getName(), pick(R.id.nav_setting).getComponent().getClassName());
        assertEquals("market://details?id=com.dalvanix.sleep.relax", pick(R.id.nav_rate_us).getData().toString());
        // The share entry starts a chooser-style intent whose EXTRA_INTENT holds the actual share
        // intent with subject and text.
        Intent share = pick(R.id.nav_share_app).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(home.getString(R.string.shareSubject), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.dalvanix.sleep.relax"));
        // The subscribe entry is checked through the upgrade container's visibility, not through a
        // started intent.
        pick(R.id.nav_subscribe);
        assertEquals(View.VISIBLE, resources.container_upgrade_to_pro.getVisibility());

        // The activity is built from the blog intent the drawer started, so the extra is read from
        // it; the WebView is the first child of android.R.id.content because onCreate passes it to
        // setContentView.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, blog).setup().get();
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://relax-apps.example/blog/", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void moreAppsListsTheServersAppsButThisOne() throws Exception {
        // The server must be up before the activity is created, since MoreAppsResource starts
        // loading during onCreate.
        startServer();
        MoreAppsActivity screen = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView_moreApps);
        // The adapter is set only once the load finishes, so the test waits for it instead of
        // running the looper a single time.
        AndroidHost.idleUntil(() -> list.getAdapter() != null);
        // Without measure and layout the RecyclerView has no child rows and getChildAt returns
        // null.
        laidOut(list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Nature Sounds", ((TextView) list.getChildAt(0).findViewById(R.id.txtView_appName)).getText().toString());
        assertEquals("1.99$", ((TextView) list.getChildAt(1).findViewById(R.id.txtView_price)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.txtView_noAppsAvailable).getVisibility());
        // Clicking the second row must open that app's market page, checked through the data of
        // the next started intent.
        click(list.getChildAt(1));
        assertEquals("market://details?id=com.dalvanix.sleep.stories", shadowOf(screen).getNextStartedActivity().getData().toString());
    }

    @Test
    public void moreAppsShowsTheEmptyTextWhenTheLoadFails() {
        // No server is started here, so the load fails and the screen reports it with a snackbar
        // and the empty text.
        MoreAppsActivity screen = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        AndroidHost.idleUntil(() -> snackbarText(screen) != null);
        assertEquals("Internet Problem", snackbarText(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtView_noAppsAvailable).getVisibility());
    }

    @Test
    public void settingsChangeWhatHomeAndTimerRead() {
        // Both preferences are stored before launchHome, so the home screen and the countdown read
        // the checked values.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((CheckBoxPreference) settings.findPreference("prefWakeScreen")).setChecked(true);
        ((CheckBoxPreference) settings.findPreference("prefSilent")).setChecked(true);
        Context app = RuntimeEnvironment.getApplication();
        // Notification policy access is granted before the countdown starts, so switching the
        // ringer to silent is allowed on the emulated device.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(true);
        launchHome();
        assertTrue(resources.viewpager_homeactivity.getKeepScreenOn());
        // A 60000 ms countdown, one minute, is enough to make the service apply prefSilent to the
        // ringer mode.
        service.startCountDownTime(60000);
        assertEquals(AudioManager.RINGER_MODE_SILENT, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
    }

    /**
     * Moves the pager to pages 1 through 5, advancing the main looper clock one second after each
     * change so delayed work posted by a page switch runs.
     */
    void swipePages(HomeActivity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager_homeactivity);
        for (int page = 1; page <= 5; page++) {
            pager.setCurrentItem(page);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /**
     * Opens the upgrade panel, taps the upgrade image, answers the purchase request with RESULT_OK
     * and empty data, and runs the looper so the result is handled; whether this counts as bought
     * depends on what IabHelper.setOwnedForTest last marked.
     */
    void upgrade() {
        pick(R.id.nav_subscribe);
        click(resources.container_upgrade_to_pro.findViewById(R.id.img_upgrade_to_pro));
        Intent purchase = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(IabHelper.PURCHASE_ACTION, purchase.getAction());
        shadowOf(home).receiveResult(purchase, Activity.RESULT_OK, new Intent());
        idle();
    }

    @Test
    public void unpaidPurchaseKeepsAdsAndLocks() {
        launchHome();
        upgrade();
        assertFalse(new SharedPreference().getInAppStatusForUpgradePro(home));
        swipePages(home);
        // Five page changes produce exactly one log line under the InterestialAdHelper tag.
        assertEquals(1, ShadowLog.getLogsForTag("InterestialAdHelper").size());
    }

    @Test
    public void testMarkedPurchaseTurnsAdsOffAndUnlocks() throws Exception {
        // Marking the upgrade product owned runs after the base setup's empty setOwnedForTest
        // call, so it is not cleared before the purchase.
        IabHelper.setOwnedForTest(RuntimeEnvironment.getApplication().getString(R.string.inappupgradepro));
        launchHome();
        upgrade();
        assertTrue(new SharedPreference().getInAppStatusForUpgradePro(home));
        // A new HomeActivity reads the stored pro status at creation, which the already running
        // home screen was created without.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        swipePages(again);
        assertEquals(0, ShadowLog.getLogsForTag("InterestialAdHelper").size());

        ServerWallpaperActivity screen = openServerScreen(ServerWallpaperActivity.class, R.id.nav_download);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView_wallpaperAvailable);
        laidOut(list);
        // With the status stored, the third wallpaper row reads Unlocked.
        assertEquals("Unlocked", ((TextView) list.getChildAt(2).findViewById(R.id.txt_wallpaperItem_free_paid)).getText().toString());
    }
}
