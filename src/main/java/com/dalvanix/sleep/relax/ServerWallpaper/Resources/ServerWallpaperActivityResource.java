/*
 * Drives the server wallpaper screen for its hosting activity. It parses the JSON string passed in
 * the launching intent into a wallpaper list and a banner list, shows the available-wallpaper
 * fragment with the parsed wallpapers as its arguments, and swaps between that fragment and the
 * downloaded-wallpaper fragment when the tab images are tapped. After a short delay it loads the
 * image of a banner whose app is not installed, and tapping the banner passes that banner's
 * package name to Utils.openAppOnGooglePlayStore. The parse fills the lists that fragment setup
 * and the click handler read, so it must finish before either runs.
 */
package com.dalvanix.sleep.relax.ServerWallpaper.Resources;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;

import com.koushikdutta.ion.Ion;
import com.dalvanix.sleep.relax.R;
import com.dalvanix.sleep.relax.ServerWallpaper.Fragments.FragmentAvailableWallpaper;
import com.dalvanix.sleep.relax.ServerWallpaper.Fragments.FragmentDownloadedWallpaper;
import com.dalvanix.sleep.relax.ServerWallpaper.Models.Banner;
import com.dalvanix.sleep.relax.ServerWallpaper.Models.ServerWallpaper;
import com.dalvanix.sleep.relax.ServerWallpaper.UI.ServerWallpaperActivity;
import com.dalvanix.sleep.relax.helper.CustomProgressDialog;
import com.dalvanix.sleep.relax.settings.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerWallpaperActivityResource implements View.OnClickListener {

    ServerWallpaperActivity context;
    ImageView btn_tab_available, btn_tab_downloaded;
    View container_server_wallpapers;
    ArrayList<Banner> serverBanners;
    FragmentManager fragmentManager;
    FragmentAvailableWallpaper fragmentAvailableWallpaper;
    FragmentDownloadedWallpaper fragmentDownloadedWallpaper;
    ArrayList<ServerWallpaper> serverWallpapersList;
    ArrayList<ServerWallpaper> dowloadedWallpaperList;
    private ImageView img_serverwallpaper_banner;
    private FragmentManager fragmentManagerObj;
    CustomProgressDialog customProgressDialog;
    CountDownTimer countDownTimer;
    final long timeForOneItem = 10000;
    /**
     * Index into serverBanners of the banner being shown. It stays 0 until the delayed banner
     * runnable picks another, and the banner click handler reads it.
     */
    int currentPositionForBanner;

    /**
     * Order matters here. initResource looks up the views and builds the first fragment from
     * serverWallpapersList, so the parse runs first, and listeners are attached only after the
     * views exist. The progress dialog is shown and dismissed on the same thread around the
     * synchronous parse.
     */
    public ServerWallpaperActivityResource(ServerWallpaperActivity context) {
        this.context = context;
        fragmentManagerObj = context.getSupportFragmentManager();
        customProgressDialog = new CustomProgressDialog(context);
        customProgressDialog.showProgressDialog();
        getIntentData();
        customProgressDialog.dismissProgressDialog();
        initResource();
        setUpBanners();
        setTextViewText();
        addViewListener();
        setTypeFace();
    }

    /**
     * The Handler is bound to the looper of the thread that builds this object, and the runnable
     * runs one second later. With an empty banner list nothing is loaded.
     */
    private void setUpBanners() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (serverBanners.size() > 0) {
                    // show the first banner whose app is not installed yet
                    for (int i = 0; i < serverBanners.size(); i++) {
                        // If every banner's app is installed, the loop never breaks and the index
                        // keeps its earlier value, which is 0 on the first run. Example: with A
                        // installed and both B and C not installed, the index becomes 1.
                        if (!appInstalledOrNot(serverBanners.get(i).getPackageName())) {
                            currentPositionForBanner = i;
                            break;
                        }
                    }

                    Banner bannerObj = serverBanners.get(currentPositionForBanner);
                    // The banner's imageUrl is appended to Utils.getImageBaseURL() to form the
                    // full address.
                    String imgPath = Utils.getImageBaseURL() + bannerObj.getImageUrl();
                    // Ion loads the bitmap asynchronously. The bundled banner drawable is shown
                    // while the image loads and again if loading fails.
                    Ion.with(context)
                            .load(imgPath)
                            .withBitmap()
                            .placeholder(R.drawable.banner)
                            .error(R.drawable.banner)
                            .intoImageView(img_serverwallpaper_banner);
                }
            }
        }, 1000);
    }

    /**
     * getPackageInfo returns normally only for an installed package and throws
     * NameNotFoundException otherwise, so that exception maps to false.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    public void getIntentData() {

        // The extra must hold a JSON object with a "data" array of wallpapers and a "banners"
        // array.
        final String jsonResponse = context.getIntent().getStringExtra("wallpaerList");
        // Both lists are created before parsing, so later code never sees null even when the parse
        // fails.
        serverWallpapersList = new ArrayList<>();
        serverBanners = new ArrayList<>();
        try {
            JSONObject jsonServerWallpaper = new JSONObject(jsonResponse);
            JSONArray jsonArrayServerWallp = jsonServerWallpaper.getJSONArray("data");

            int wallpaerArraySize = jsonArrayServerWallp.length();

            for (int n = 0; n < wallpaerArraySize; n++) {
                JSONObject jsonObjectSingleWallpaper = jsonArrayServerWallp.getJSONObject(n);
                ServerWallpaper serverWallpaper = new ServerWallpaper();

                // Every field is read with a get method, so a missing or wrongly typed key throws
                // JSONException and ends the whole parse at that item.
                serverWallpaper.setWallpaperName(jsonObjectSingleWallpaper.getString("wallpaperName"));
                serverWallpaper.setWallpaperUrl(jsonObjectSingleWallpaper.getString("wallpaperUrl"));
                serverWallpaper.setWallpaperThumbUrl(jsonObjectSingleWallpaper.getString("wallpaperThumbUrl"));
                serverWallpaper.setSoundUrl(jsonObjectSingleWallpaper.getString("soundUrl"));
                serverWallpaper.setIsFreeWallpaper(jsonObjectSingleWallpaper.getInt("isFreeWallpaper"));
                serverWallpaper.setNewLabel(jsonObjectSingleWallpaper.getBoolean("isNewLabel"));

                serverWallpapersList.add(serverWallpaper);
            }

            // Banners are parsed only after every wallpaper succeeds. A failure above leaves
            // serverBanners empty, and a failure here keeps the wallpapers already added.
            JSONArray jsonArrayServerBanner = jsonServerWallpaper.getJSONArray("banners");

            int bannerArraySize = jsonArrayServerBanner.length();

            for (int n = 0; n < bannerArraySize; n++) {
                JSONObject jsonObjectSingleBanner = jsonArrayServerBanner.getJSONObject(n);
                Banner serverBanner = new Banner();

                serverBanner.setId(jsonObjectSingleBanner.getInt("id"));
                serverBanner.setPackageName(jsonObjectSingleBanner.getString("packageName"));
                serverBanner.setImageUrl(jsonObjectSingleBanner.getString("imageUrl"));

                serverBanners.add(serverBanner);
            }
        } catch (JSONException e) {
            // The exception is only printed, and the screen still builds with whatever was parsed
            // before the failure.
            e.printStackTrace();
        }
    }

    private void initResource() {
        container_server_wallpapers = context.findViewById(R.id.container_server_wallpapers);
        btn_tab_downloaded = context.findViewById(R.id.btn_tab_downloaded);
        btn_tab_available = context.findViewById(R.id.btn_tab_available);
        img_serverwallpaper_banner = context.findViewById(R.id.img_serverwallpaper_banner);

        // Views are looked up first because initAvaialableFragment sets the tab images' selected
        // state. The available tab is the one shown at start.
        if (fragmentAvailableWallpaper == null)
            initAvaialableFragment();
        fragmentManagerObj.beginTransaction().replace(R.id.container_server_wallpapers, fragmentAvailableWallpaper)
                .commit();
    }

    private void setTextViewText() {

    }

    private void addViewListener() {
        btn_tab_available.setOnClickListener(this);
        btn_tab_downloaded.setOnClickListener(this);
        img_serverwallpaper_banner.setOnClickListener(this);
    }

    private void setTypeFace() {

    }

    @Override
    public void onClick(View v) {
        // Only the three views registered in addViewListener reach here; any other id throws
        // IllegalArgumentException.
        switch (v.getId()) {
            case R.id.img_serverwallpaper_banner:
                if (serverBanners.size() > 0) {
                    // Uses the index chosen by the delayed banner runnable, or 0 if the runnable
                    // has not run yet.
                    String packageName = serverBanners.get(currentPositionForBanner).getPackageName();
                    Utils.openAppOnGooglePlayStore(packageName);
                }
                break;
            case R.id.btn_tab_available:
                // Each fragment is created once and reused on later tab switches. The available
                // fragment needs the parsed list in its arguments, while the downloaded one is
                // created with none.
                if (fragmentAvailableWallpaper == null)
                    initAvaialableFragment();
                fragmentManagerObj.beginTransaction().replace(R.id.container_server_wallpapers, fragmentAvailableWallpaper)
                        .commit();
                btn_tab_available.setSelected(true);
                btn_tab_downloaded.setSelected(false);

                break;
            case R.id.btn_tab_downloaded:
                if (fragmentDownloadedWallpaper == null)
                    fragmentDownloadedWallpaper = new FragmentDownloadedWallpaper();
                fragmentManagerObj.beginTransaction().replace(R.id.container_server_wallpapers, fragmentDownloadedWallpaper)
                        .commit();
                // The selected state of the two tab images is flipped so that only the active tab
                // appears selected.
                btn_tab_available.setSelected(false);
                btn_tab_downloaded.setSelected(true);
                break;
            default:
                throw new IllegalArgumentException("Not implement clic listner for resourse");
        }
    }

    private void initAvaialableFragment() {
        Bundle bundle = new Bundle();
        // The parsed list goes in as a parcelable list under the same "wallpaerList" key string
        // that the intent extra uses. The available tab is marked selected because its fragment is
        // the one about to be shown.
        bundle.putParcelableArrayList("wallpaerList", serverWallpapersList);
        fragmentAvailableWallpaper = new FragmentAvailableWallpaper();
        fragmentAvailableWallpaper.setArguments(bundle);
        btn_tab_available.setSelected(true);
        btn_tab_downloaded.setSelected(false);
    }

}
