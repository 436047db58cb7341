/*
 * Runs a home screen that shows a pager of wallpaper pages and a footer of timer, music and
 * play/pause controls, and turns taps, swipes, seek bar moves and drawer picks into calls on the
 * activity's sound service. The constructor has to run after the activity's layout is set, because
 * every step finds its views through that activity. It then restores the saved page, tracks,
 * volumes and header title from SharedPreference, so the screen reopens where the user left it.
 * Handlers share state in three places: saved preference indices, the footer play/pause label
 * (which also serves as the "playing" flag), and a BlurObservable whose only observer is the
 * visible page's fragment. Replies to the server wallpaper and music requests come back through
 * getResponse, and a deleted server wallpaper comes back through update.
 */
package com.dalvanix.sleep.relax.resources;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatTextView;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvanix.sleep.relax.Adapters.ListViewCustomMusicAdapter;
import com.dalvanix.sleep.relax.Adapters.ListViewGallAdapter;
import com.dalvanix.sleep.relax.Adapters.TimerGridAdapter;
import com.dalvanix.sleep.relax.Adapters.ViewPagerAdapter;
import com.dalvanix.sleep.relax.Adapters.WallpaperMusicListAdapter;
import com.dalvanix.sleep.relax.Adds.InterestialAdHelper;
import com.dalvanix.sleep.relax.Keys.KeysBoolean;
import com.dalvanix.sleep.relax.Keys.KeysInteger;
import com.dalvanix.sleep.relax.Keys.KeysString;
import com.dalvanix.sleep.relax.Networks.NetworkCall;
import com.dalvanix.sleep.relax.Networks.NetworkCallSecure;
import com.dalvanix.sleep.relax.Networks.ResultCodes;
import com.dalvanix.sleep.relax.R;
import com.dalvanix.sleep.relax.ServerMusic.Models.ServerMusic;
import com.dalvanix.sleep.relax.ServerMusic.ServerMusicActivity;
import com.dalvanix.sleep.relax.ServerWallpaper.Helpers.ServerDataSQliteHeler;
import com.dalvanix.sleep.relax.ServerWallpaper.Interfaces.ResponseListener;
import com.dalvanix.sleep.relax.ServerWallpaper.Models.ServerWallpaper;
import com.dalvanix.sleep.relax.ServerWallpaper.Observer.DeleteWallpaperObserver;
import com.dalvanix.sleep.relax.ServerWallpaper.UI.ServerWallpaperActivity;
import com.dalvanix.sleep.relax.SharedPrefrences.SharedPreference;
import com.dalvanix.sleep.relax.application.MyApplication;
import com.dalvanix.sleep.relax.fragments.RainSoundFragment;
import com.dalvanix.sleep.relax.helper.BlurObservable;
import com.dalvanix.sleep.relax.helper.Fonts;
import com.dalvanix.sleep.relax.models.Timer;
import com.dalvanix.sleep.relax.models.WallpaperMusicsModel;
import com.dalvanix.sleep.relax.ratioresolver.CustomViewHandler;
import com.dalvanix.sleep.relax.settings.Utils;
import com.dalvanix.sleep.relax.transformer.FadingTransformer;
import com.dalvanix.sleep.relax.ui.HomeActivity;
import com.dalvanix.sleep.relax.ui.MoreAppsActivity;
import com.dalvanix.sleep.relax.ui.SettingActivity;
import com.dalvanix.sleep.relax.ui.WebViewActivity;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object is registered for page changes, view clicks, network replies, wallpaper-deletion
 * notices and drawer items, so all those events reach methods that share the views and fields
 * below.
 */
public class HomeResources implements ViewPager.OnPageChangeListener, View.OnClickListener, ResponseListener, Observer, NavigationView.OnNavigationItemSelectedListener {
    public AppCompatTextView txt_homeactivity_header_bg_name;
    public ImageView imgView_wallpaperHelperSound;
    public TextView txtView_wallpaperHelperSound;
    public ImageView imgView_addFromGall;
    public LinearLayout linLayout_galleryTab;
    public TextView txtView_rainVolume;
    public FrameLayout layout_footerPlayPause;
    public ImageView img_homeactivity_footer_timer;
    public ImageView img_homeactivity_footer_play_pause;
    /**
     * Besides being shown, this label stores the play state: "Pause" is shown while sounds play.
     * onPageSelected and the play/pause click compare it case-insensitively with "pause" to decide
     * whether sound should run.
     */
    public TextView txt_homeactivity_footer_play_pause;
    TextView txt_homeactivity_footer_sound;
    LinearLayout linLayout_footerMusic;
    LinearLayout linLayout_footerTimer;
    public ImageView img_homeactivity_footer_sound;
    TextView txt_homeactivity_footer_timer;
    public ViewPager viewpager_homeactivity;
    public View container_homeactivity_tutorial;
    public LinearLayout linLayout_musicLists;
    public View container_homeactivity_blur;
    public ListView listView_customeMusic;
    public LinearLayout containerWallpaperMusic;
    public GridView grid_homeactivity_timer;
    TimerGridAdapter timerGridAdapterObj;
    LinearLayout linLayout_customGalleryLists;
    public SeekBar seekBar_volWallpaperMus;
    public TextView txtView_volWallpaperMus;
    public TextView txtView_volDesireMus;
    public TextView txt_sound_screen_music;
    public TextView txt_sounds_screen_helper_sounds;
    public SeekBar seekBar_volDesMus;
    /**
     * Pager pages in display order, built-in wallpapers first and downloaded server wallpapers
     * after them. wallpaperNamesList holds their titles at the same indices.
     */
    ArrayList<Fragment> allViewsForRain;
    ViewPagerAdapter viewPagerAdapterObj;
    public TextView txtView_timerCountDown;
    public ImageView imgView_customMusic;
    public TextView txtView_customMusic;
    public FrameLayout frameLayout_topHeading;
    public ListViewCustomMusicAdapter musicAdapter;
    /**
     * Filled on a background thread by initTimer and handed to TimerGridAdapter the first time the
     * timer grid is opened.
     */
    ArrayList<Timer> timerArrayList;
    ListViewGallAdapter gallAdapter;
    WallpaperMusicListAdapter wallpaperMusicListAdapter;
    ListView listView_galleryMusic;
    LinearLayout linLayout_wallpaperList;
    NetworkCall networkCall;
    ResponseListener responseListener;
    LinearLayout layout_playPause;
    DrawerLayout drawer_layout;
    ImageView imgView_app1;
    ImageView imgView_serverWallpaper_download;
    SharedPreferences sharedPref;
    public ImageView img_ninja_shop_new_status;
    ImageView imgView_app2;
    /**
     * Carries "blur" and "unblur" messages to pager fragments. setViewPager registers page 0, and
     * each onPageSelected swaps in the newly visible page, so a panel blurs only the page on
     * screen.
     */
    public BlurObservable blurObservable;
    private NavigationView nav_view_home;
    /*
    *To call the server delete wallpaper based on observere pattern
    * */
    DeleteWallpaperObserver deleteWallpaperObserver;
    ServerDataSQliteHeler serverDataSQliteHeler;
    /**
     * Downloaded server wallpapers, read from SQLite once in initResources. The sound code reaches
     * entry i as pager position i + 8, so page 10 maps to index 2.
     */
    ArrayList<ServerWallpaper> serverWallpapers;
    /**
     * Page titles in pager order; setHeaderText and screen tracking index it by pager position.
     */
    ArrayList<String> wallpaperNamesList;
    String[] wallpaperMusicsNames, customMusicsNames, wallPaperNames;
    /*
    * Wallpaper And Custom music default count(count only xml costom music)
    * */
    int defaultMusicCount = 4;

    ImageView img_upgrade_to_pro, img_monthly_subscription;
    SharedPreference preferenceHomeResource;
    /**
     * Copies of the saved page and helper-sound indices. Most handlers reread the preferences just
     * before using them, so the preferences stay the source of truth.
     */
    int lastPositionForWallpaper = 0, lastPositionForHelper = 0;
    SharedPreference sharedPreference;
    /**
     * Gallery track paths, loaded on the first gallery-tab tap that has storage permission. The
     * field stays null, and loading is tried again on the next tap, if the activity returns null.
     */
    public String[] gallMusicNames = null;
    /**
     * Downloaded server music from SQLite. A saved custom-music index n at or above
     * defaultMusicCount refers to entry n - defaultMusicCount.
     */
    private ArrayList<ServerMusic> serverMusicListForAdapter;
    /**
     * Directory of server wallpaper sound files; a page's sound path is this prefix plus that
     * wallpaper's getSoundUrl().
     */
    String pathToSound = KeysString.PHONE_DIRECTORY + "com.ninjatech.waterfall.waterflow/";
    /**
     * True when any of the three stored purchase flags is set; the ad runnable then does nothing
     * at all, not even advance its counter.
     */
    boolean isInAppSuccess = false;
    /**
     * Created in the constructor, so it posts to the looper of the thread that builds this object.
     */
    Handler handlerForInterestialAd;
    /**
     * Posted one second after each page change by onPageSelected, so swiping alone paces how often
     * the interstitial helper is created.
     */
    Runnable interstialAdRunable = new Runnable() {
        @Override
        public void run() {
            if (!isInAppSuccess) {
                // With the counter starting at 9, calls 1 to 4 see 9 to 12 and skip. Call 5 sees
                // 13, resets to 0, creates the helper, then increments to 1. After that every 13th
                // call creates it again.
                if (counterForAdShow % 13 == 0) {
                    counterForAdShow = 0;
                    if (KeysBoolean.enableAds) {
                        new InterestialAdHelper(context, context.getString(R.string.full_add));
                    }

                }
                counterForAdShow++;
            }
        }
    };


    /**
     * The starting value sets how soon the first ad comes: 9 puts it on the fifth page change, as
     * traced in the runnable above.
     */
    int counterForAdShow = 9;
    CustomViewHandler grid_homeactivity_timer_handler;

    public View container_upgrade_to_pro;
    public View container_homeactivity_blur_inapp;
    /**
     * Owning activity. All view lookups, resources, preferences, permission checks, purchase calls
     * and the sound service go through it.
     */
    HomeActivity context;


    /**
     * Setup order matters. Purchase state and observers come first, then the views and their saved
     * values, then listeners and fonts that dereference those views, and finally the pager, which
     * needs the names, server wallpapers and saved page index loaded by initResources.
     */
    public HomeResources(HomeActivity context) {
        this.context = context;
        handlerForInterestialAd = new Handler();
        responseListener = this;
        sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreference = new SharedPreference();
        // The non-short-circuit "|" reads all three purchase flags every time; the result is true
        // if any one of them is set.
        isInAppSuccess = sharedPreference.getInAppStatusForAd(context) | sharedPreference.getInAppStatusForSubscribe(context) | sharedPreference.getInAppStatusForUpgradePro(context);
        blurObservable = new BlurObservable();
        // creating deletewallpaper observer from observer object
        deleteWallpaperObserver = DeleteWallpaperObserver.getObserver();
        // Registers this object so that deleting a server wallpaper calls update() here, which
        // moves the pager back to page 0.
        deleteWallpaperObserver.addObserver(this);
        initTimer();
        initResources();
        // Has to follow initResources: it attaches listeners to views and seek bars that
        // initResources just looked up.
        addViewListner();
        initTypeFace();

        setCustomHandler();

        // Runs after initResources because it needs wallPaperNames, serverWallpapers and
        // lastPositionForWallpaper, which initResources and initWallpaperMusic fill.
        setViewPager();

        startTutorialAnim();
    }

    /**
     * Wraps the timer grid in a CustomViewHandler and gives it a fixed width value; the handler's
     * use of that width is not shown here.
     */
    private void setCustomHandler() {
        grid_homeactivity_timer_handler = new CustomViewHandler(grid_homeactivity_timer);
        grid_homeactivity_timer_handler.setWidth(1129);
    }


    /**
     * Builds one Timer per entry of the R.array.Time string array, each holding the entry's text,
     * off the UI thread; the list is used later when the timer grid opens.
     */
    private void initTimer() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                timerArrayList = new ArrayList<>();
                String[] mTimeListArray = context.getResources().getStringArray(R.array.Time);
                for (int i = 0; i < mTimeListArray.length; i++) {
                    Timer timer = new Timer();
                    timer.time = mTimeListArray[i];
                    timerArrayList.add(timer);
                }
            }
        }).start();
    }

    /**
     * Opens or closes the timer grid. Closing restores the header to the saved wallpaper title
     * written by setHeaderText. Opening shows "Timer" in the header.
     */
    public void setAdapterForTimer(boolean isTimerToShow) {
        if (!isTimerToShow) {
            grid_homeactivity_timer.setVisibility(View.GONE);
            String titleText = preferenceHomeResource.getWallpaperTitleValue(context);

            txt_homeactivity_header_bg_name.setText(titleText);
        } else {
            // The adapter is created once and reused, so later opens only change visibility.
            if (timerGridAdapterObj == null) {
                timerGridAdapterObj = new TimerGridAdapter(context, timerArrayList);
                grid_homeactivity_timer.setAdapter(timerGridAdapterObj);
            }
            grid_homeactivity_timer.setVisibility(View.VISIBLE);
            txt_homeactivity_header_bg_name.setText("Timer");
        }
    }

    /**
     * Same pattern as setAdapterForTimer for the custom music list: closing restores the saved
     * wallpaper title, opening shows "Music" and creates the adapter once from the downloaded
     * music list.
     */
    public void setCustomMusicAdapter(boolean isCustomMusicShown) {
        if (!isCustomMusicShown) {
            linLayout_musicLists.setVisibility(View.GONE);
            String titleText = preferenceHomeResource.getWallpaperTitleValue(context);
            txt_homeactivity_header_bg_name.setText(titleText);
        } else {
            if (musicAdapter == null) {
                musicAdapter = new ListViewCustomMusicAdapter(context, serverMusicListForAdapter);
                listView_customeMusic.setAdapter(musicAdapter);
            }
            linLayout_musicLists.setVisibility(View.VISIBLE);
            txt_homeactivity_header_bg_name.setText("Music");
        }

    }

    /**
     * Fades the tutorial overlay out over 3000 ms after a 400 ms delay. Because fill-after is set,
     * the overlay stays at its faded end state instead of popping back.
     */
    private void startTutorialAnim() {
        if (container_homeactivity_tutorial != null) {
            Animation animationObj = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
            animationObj.setDuration(3000);
            animationObj.setFillAfter(true);
            animationObj.setStartOffset(400);
            animationObj.setZAdjustment(50);
            container_homeactivity_tutorial.setAnimation(animationObj);
        }
    }

    /**
     * Looks up every view the screen needs, loads wallpaper names and downloaded server
     * wallpapers, builds the helper-sound list adapter, and then restores the saved music
     * selections and volumes.
     */
    private void initResources() {
        nav_view_home = context.findViewById(R.id.nav_view_home);
        imgView_app1 = context.findViewById(R.id.imgView_app1);
        imgView_app2 = context.findViewById(R.id.imgView_app2);
        drawer_layout = context.findViewById(R.id.drawer_layout);
        // Has to be created before initWallpaperMusic and initDesireMusic below, which read every
        // saved index and volume through it.
        preferenceHomeResource = new SharedPreference();

        img_ninja_shop_new_status = context.findViewById(R.id.img_ninja_shop_new_status);
        wallPaperNames = context.getResources().getStringArray(R.array.wallpapers_name);
        wallpaperNamesList = new ArrayList<>();

        //database object to fetch data frok sqlite

        serverDataSQliteHeler = new ServerDataSQliteHeler(context);

        // Read once here. Wallpapers downloaded later only show up when a new HomeResources builds
        // the pager again.
        serverWallpapers = serverDataSQliteHeler.getAllWallpapers();

        txtView_rainVolume = context.findViewById(R.id.txtView_rainVolume);
        layout_footerPlayPause = context.findViewById(R.id.layout_footerPlayPause);
        img_homeactivity_footer_timer = context.findViewById(R.id.img_homeactivity_footer_timer);
        img_homeactivity_footer_play_pause = context.findViewById(R.id.img_homeactivity_footer_play_pause);
        linLayout_footerMusic = context.findViewById(R.id.linLayout_footerMusic);
        img_homeactivity_footer_sound = context.findViewById(R.id.img_homeactivity_footer_sound);
        imgView_addFromGall = context.findViewById(R.id.imgView_addFromGall);
        listView_galleryMusic = context.findViewById(R.id.listView_galleryMusic);
        txtView_gallery = context.findViewById(R.id.txtView_gallery);
        linLayout_galleryTab = context.findViewById(R.id.linLayout_galleryTab);
        txt_homeactivity_footer_play_pause = context.findViewById(R.id.txt_homeactivity_footer_play_pause);
        txt_homeactivity_footer_sound = context.findViewById(R.id.txt_homeactivity_footer_sound);
        linLayout_footerTimer = context.findViewById(R.id.linLayout_footerTimer);
        txt_homeactivity_footer_timer = context.findViewById(R.id.txt_homeactivity_footer_timer);
        viewpager_homeactivity = context.findViewById(R.id.viewpager_homeactivity);
        container_homeactivity_tutorial = context.findViewById(R.id.container_homeactivity_tutorial);
        container_homeactivity_blur = context.findViewById(R.id.container_homeactivity_blur);
        containerWallpaperMusic = context.findViewById(R.id.containerWallpaperMusic);
        grid_homeactivity_timer = context.findViewById(R.id.grid_homeactivity_timer);
        txtView_timerCountDown = context.findViewById(R.id.txtView_timerCountDown);
        layout_playPause = context.findViewById(R.id.layout_playPause);
        linLayout_musicLists = context.findViewById(R.id.linLayout_musicLists);
        listView_customeMusic = context.findViewById(R.id.listView_customeMusic);
        txt_homeactivity_header_bg_name = context.findViewById(R.id.txt_homeactivity_header_bg_name);
        frameLayout_topHeading = context.findViewById(R.id.frameLayout_topHeading);
        imgView_serverWallpaper_download = context.findViewById(R.id.imgView_serverWallpaper_download);
        txt_sound_screen_music = context.findViewById(R.id.txt_sound_screen_music);
        txt_sounds_screen_helper_sounds = context.findViewById(R.id.txt_sounds_screen_helper_sounds);
        linLayout_wallpaperList = context.findViewById(R.id.linLayout_wallpaperList);
        linLayout_customGalleryLists = context.findViewById(R.id.linLayout_customGalleryLists);
        listView_wallpaperMusic = context.findViewById(R.id.listView_wallpaperMusic);
        ArrayList<WallpaperMusicsModel> wallpaperMusicsModels = populateWallpaperList();
        // Built now but attached to its list only when the helper-sounds tab is tapped in onClick;
        // onPageSelected still updates its selection before then.
        wallpaperMusicListAdapter = new WallpaperMusicListAdapter(context, wallpaperMusicsModels);
        container_upgrade_to_pro = context.findViewById(R.id.container_upgrade_to_pro);
        container_homeactivity_blur_inapp = context.findViewById(R.id.container_homeactivity_blur_inapp);
        img_upgrade_to_pro = context.findViewById(R.id.img_upgrade_to_pro);
        img_monthly_subscription = context.findViewById(R.id.img_monthly_subscription);


        // These calls depend on the lookups above: they fill the helper and custom-music labels
        // and seek bars, and setTypeFace styles txtView_gallery.
        initWallpaperMusic();
        initDesireMusic();
        setTypeFace();


    }

    ListView listView_wallpaperMusic;

    /**
     * Pairs entry i of the R.array.wallpaperMusicsNames string array with icon i of
     * KeysInteger.wallpaperMusicImages. The icon array must be at least as long as the names
     * array, or the loop throws ArrayIndexOutOfBoundsException.
     */
    ArrayList<WallpaperMusicsModel> populateWallpaperList() {

        ArrayList<WallpaperMusicsModel> wallpaperMusicsModels = new ArrayList<>();
        String[] wallpaperMusicsName = context.getResources().getStringArray(R.array.wallpaperMusicsNames);
        for (int i = 0; i < wallpaperMusicsName.length; i++) {
            WallpaperMusicsModel wallpaperMusicsModel = new WallpaperMusicsModel();
            wallpaperMusicsModel.setWallpaperIcon(KeysInteger.wallpaperMusicImages[i]);
            wallpaperMusicsModel.setWallpaperName(wallpaperMusicsName[i]);
            wallpaperMusicsModels.add(wallpaperMusicsModel);
        }
        return wallpaperMusicsModels;
    }


    /**
     * Restores the helper-sound label, icon and volume from saved preferences, and also loads the
     * saved page index that setViewPager later opens on.
     */
    public void initWallpaperMusic() {
        lastPositionForWallpaper = preferenceHomeResource.getWallpaperSoundIndex(context);
        //init for internal wallpaper music
        lastPositionForHelper = preferenceHomeResource.getWallpaperHelperIndex(context);


        imgView_wallpaperHelperSound = context.findViewById(R.id.imgView_wallpaperHelperSound);
        txtView_wallpaperHelperSound = context.findViewById(R.id.txtView_wallpaperHelperSound);
        wallpaperMusicsNames = context.getResources().getStringArray(R.array.wallpaperMusicsNames);
        // The saved helper index indexes both the names array and the icon array, so it has to be
        // valid for both.
        txtView_wallpaperHelperSound.setText(wallpaperMusicsNames[lastPositionForHelper]);
        imgView_wallpaperHelperSound.setImageResource(KeysInteger.wallpaperMusicImages[lastPositionForHelper]);
        //bydeafual set the music tab selected
        txt_sound_screen_music.setSelected(true);

        seekBar_volWallpaperMus = context.findViewById(R.id.seekBar_volWallpaperMus);
        // The progress is restored before addViewListner attaches the change listener, so this
        // restore neither changes the service volume nor saves the value again.
        seekBar_volWallpaperMus.setProgress(preferenceHomeResource.getWallpaperSeekBar(context));
        txtView_volWallpaperMus = context.findViewById(R.id.txtView_volWallpaperMus);
        txtView_volWallpaperMus.setText("" + preferenceHomeResource.getWallpaperSeekBar(context));


    }


    /**
     * Shows the name of the last chosen custom track. A saved index of -1 means a gallery track,
     * an index below defaultMusicCount means a built-in track, and any higher index means a
     * downloaded server track.
     */
    private void initDesireMusic() {
        serverMusicListForAdapter = serverDataSQliteHeler.getAllServerDownloadedMusic();
        //custom music init here
        txtView_customMusic = context.findViewById(R.id.txtView_customMusic);
        customMusicsNames = context.getResources().getStringArray(R.array.customMusicsNames);

        if (preferenceHomeResource.getCustomMusicIndex(context) != -1) {
            // this is for default sound

            if (preferenceHomeResource.getCustomMusicIndex(context) < defaultMusicCount) {
                txtView_customMusic.setText(customMusicsNames[preferenceHomeResource.getCustomMusicIndex(context)]);
            } else {
                // Server tracks come after the built-in ones in the index space. With
                // defaultMusicCount at 4, a saved index of 6 reads serverMusicListForAdapter entry
                // 2.
                txtView_customMusic.setText(serverMusicListForAdapter.get(preferenceHomeResource.getCustomMusicIndex(context) - defaultMusicCount).getMusicNameHeading());
            }


        } else {
            //this is for gall sound
            //need to show custom music name
            String text = preferenceHomeResource.getGallMusicName(context);
            // Shows only the file name. "/music/rain.mp3" becomes "rain.mp3"; a string with no "/"
            // gives lastIndexOf -1, so substring(0) keeps it whole.
            text = text.substring(text.lastIndexOf("/") + 1);
            txtView_customMusic.setText(text);
        }
        imgView_customMusic = context.findViewById(R.id.imgView_customMusic);

        seekBar_volDesMus = context.findViewById(R.id.seekBar_volDesMus);

        // Like the helper seek bar, this is restored before its listener is attached.
        seekBar_volDesMus.setProgress(preferenceHomeResource.getDesireSeekBar(context));
        txtView_volDesireMus = context.findViewById(R.id.txtView_volDesireMus);
        txtView_volDesireMus.setText("" + preferenceHomeResource.getDesireSeekBar(context));


    }

    /**
     * Builds one RainSoundFragment per built-in wallpaper resource and then one per downloaded
     * server wallpaper URL, keeping titles in the same order, and opens the pager on the saved
     * page.
     */
    private void setViewPager() {

        allViewsForRain = new ArrayList<>();
        // Reads wallPaperNames[i] for every built-in wallpaper, so the names array must be at
        // least as long as KeysInteger.wallpaper.
        for (int i = 0; i < KeysInteger.wallpaper.length; i++) {
            wallpaperNamesList.add(wallPaperNames[i]);
            Fragment fragmentObj = RainSoundFragment.newInstance(KeysInteger.wallpaper[i]);
            allViewsForRain.add(fragmentObj);

        }
        // the list size is the number of downloaded server wallpapers
        int listSize = serverWallpapers.size();
        // Server pages follow the built-in ones: with 8 built-in pages, server wallpaper 0 becomes
        // page 8.
        for (int i = 0; i < listSize; i++) {
            wallpaperNamesList.add(serverWallpapers.get(i).getWallpaperName());
            Fragment fragmentObj = RainSoundFragment.newInstance(serverWallpapers.get(i).getWallpaperUrl());
            allViewsForRain.add(fragmentObj);
        }
        viewPagerAdapterObj = new ViewPagerAdapter(context, context.getSupportFragmentManager(), allViewsForRain);
        viewpager_homeactivity.setPageTransformer(true, new FadingTransformer());
        viewpager_homeactivity.setAdapter(viewPagerAdapterObj);
        viewpager_homeactivity.addOnPageChangeListener(this);
        // The cast requires every page fragment to implement Observer. Only the first page is
        // registered until a page change swaps observers.
        blurObservable.addObserver((Observer) viewPagerAdapterObj.getItem(0));
        // The page change listener is already attached at this point; setHeaderText is called
        // directly as well, so the header shows the restored title.
        viewpager_homeactivity.setCurrentItem(lastPositionForWallpaper);
        setHeaderText(lastPositionForWallpaper);
    }

    TextView txtView_gallery;


    /**
     * Applies the Fonts.getNIRMALAS() typeface to the gallery tab label, which initTypeFace does
     * not cover.
     */
    private void setTypeFace() {
        txtView_gallery.setTypeface(Fonts.getNIRMALAS());
    }

    /**
     * Routes clicks to onClick and drawer picks to onNavigationItemSelected, and sets up seek bar,
     * scroll and list-item listeners that drive the sound service and keep the fade-out timer of
     * the activity alive.
     */
    private void addViewListner() {
        nav_view_home.setNavigationItemSelectedListener(this);
        imgView_app1.setOnClickListener(this);
        imgView_app2.setOnClickListener(this);
        imgView_serverWallpaper_download.setOnClickListener(this);
        linLayout_footerMusic.setOnClickListener(this);
        layout_playPause.setOnClickListener(this);
        linLayout_footerTimer.setOnClickListener(this);
        imgView_wallpaperHelperSound.setOnClickListener(this);
        imgView_customMusic.setOnClickListener(this);
        imgView_addFromGall.setOnClickListener(this);
        linLayout_galleryTab.setOnClickListener(this);
        // Touches on the blur overlay and the pager go to the activity itself, which must
        // implement View.OnTouchListener.
        container_homeactivity_blur.setOnTouchListener(context);
        txt_sound_screen_music.setOnClickListener(this);
        txt_sounds_screen_helper_sounds.setOnClickListener(this);
        img_monthly_subscription.setOnClickListener(this);
        img_upgrade_to_pro.setOnClickListener(this);
        viewpager_homeactivity.setOnTouchListener(context);


        // Volume is pushed to the service on every move, but saved only when the drag ends, using
        // the last progress kept in this listener's own field.
        seekBar_volWallpaperMus.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                context.restartTimerForFadeOutViews();
                this.progress = progress;
                context.soundService.setHelperSoundVolume(progress);
                txtView_volWallpaperMus.setText("" + progress);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                preferenceHomeResource.saveWallpaperSeekBar(context, progress);
            }
        });
        // One slider drives both the custom music player and the gallery player, so whichever of
        // them is playing gets the same volume.
        seekBar_volDesMus.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                context.restartTimerForFadeOutViews();
                this.progress = progress;
                context.soundService.setCustomMusicVolume(progress);
                context.soundService.setGalleryPlayerVolume(progress);
                txtView_volDesireMus.setText("" + progress);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                preferenceHomeResource.saveDesireSeekBar(context, progress);
            }
        });


        // Any scroll state change in any of the three lists restarts the fade-out timer, so the
        // panels stay visible while the user browses.
        listView_customeMusic.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                context.restartTimerForFadeOutViews();
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        listView_galleryMusic.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                context.restartTimerForFadeOutViews();
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        listView_wallpaperMusic.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                context.restartTimerForFadeOutViews();
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });


        // Picking a custom track updates the selection, label and saved index, starts playback,
        // and then clears the gallery selection, so only one of the two lists ever holds the saved
        // choice.
        listView_customeMusic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                context.restartTimerForFadeOutViews();
                musicAdapter.setSelectedPosition(position);
                musicAdapter.notifyDataSetChanged();
                ServerMusic serverMusic = (ServerMusic) parent.getItemAtPosition(position);
                txtView_customMusic.setText(serverMusic.getMusicNameHeading());
                preferenceHomeResource.setCustomMusicIndex(context, position);
                imgView_customMusic.setSelected(true);
                context.soundService.showPauseSoundNotification();
                // With defaultMusicCount 4, positions 0 to 3 play built-in tracks by position;
                // position 5 plays the downloaded file at STORAGE_MEMORY_SOUND_PATH plus that
                // item's download URL.
                if (position < defaultMusicCount) {
                    context.soundService.startCustomMusic(position);
                } else {
                    String musicPath = KeysString.STORAGE_MEMORY_SOUND_PATH + serverMusic.getMusicUrlToDownload();

                    context.soundService.startMusicPlayerWithUri(Uri.parse(musicPath));

                }
                // now make sure gall player adapter should reset
                if (gallAdapter != null) {
                    gallAdapter.setSelectedPosition(-1);
                    gallAdapter.notifyDataSetChanged();
                }
                //now reset the gall music position.
                preferenceHomeResource.setGalleryMusicIndex(context, -1);

            }
        });

        // Picking a gallery track stores its full path and list index and sets the custom index to
        // -1. That -1 is what later makes initDesireMusic and the custom-music button use the
        // gallery path.
        listView_galleryMusic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                context.restartTimerForFadeOutViews();
                gallAdapter.setSelectedPosition(position);
                gallAdapter.notifyDataSetChanged();
                String text = (String) parent.getItemAtPosition(position);
                // Same file-name trimming as in initDesireMusic; the full path is what gets played
                // and saved.
                text = text.substring(text.lastIndexOf("/") + 1);
                txtView_customMusic.setText(text);
                imgView_customMusic.setSelected(true);
                context.soundService.showPauseSoundNotification();
                context.soundService.startGalleryPlayer((String) parent.getItemAtPosition(position));
                preferenceHomeResource.setGalleryMusicName(context, (String) parent.getItemAtPosition(position));
                preferenceHomeResource.setGalleryMusicIndex(context, position);
                preferenceHomeResource.setCustomMusicIndex(context, -1);
                musicAdapter.setSelectedPosition(-1);
                musicAdapter.notifyDataSetChanged();

            }
        });
        //internal wallpaper music start
        listView_wallpaperMusic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The saved helper index is what the helper button and onPageSelected read later
                // to restart this sound.
                preferenceHomeResource.setWallpaperHelperSoundIndex(context, position);
                WallpaperMusicsModel wallpaperMusicsModel = (WallpaperMusicsModel) parent.getItemAtPosition(position);
                imgView_wallpaperHelperSound.setImageResource(wallpaperMusicsModel.getWallpaperIcon());
                imgView_wallpaperHelperSound.setSelected(true);
                txtView_wallpaperHelperSound.setText(wallpaperMusicsModel.getWallpaperName());
                wallpaperMusicListAdapter.setSelectedPosition(position);
                wallpaperMusicListAdapter.notifyDataSetChanged();
                context.soundService.showPauseSoundNotification();
                context.soundService.startHelperSound(position);
            }
        });
        //internal music end


    }

    /**
     * Gives the same Fonts.getNIRMALAS() typeface to the footer, header, volume and music labels;
     * every view used here is already looked up by initResources.
     */
    private void initTypeFace() {


        txtView_rainVolume.setTypeface(Fonts.getNIRMALAS());
        txt_homeactivity_header_bg_name.setTypeface(Fonts.getNIRMALAS());
        txtView_timerCountDown.setTypeface(Fonts.getNIRMALAS());
        txtView_customMusic.setTypeface(Fonts.getNIRMALAS());
        txtView_wallpaperHelperSound.setTypeface(Fonts.getNIRMALAS());
        txt_homeactivity_footer_timer.setTypeface(Fonts.getNIRMALAS());
        txt_homeactivity_footer_play_pause.setTypeface(Fonts.getNIRMALAS());
        txt_homeactivity_footer_sound.setTypeface(Fonts.getNIRMALAS());
        txt_sounds_screen_helper_sounds.setTypeface(Fonts.getNIRMALAS());
        txt_sound_screen_music.setTypeface(Fonts.getNIRMALAS());
        txtView_volWallpaperMus.setTypeface(Fonts.getNIRMALAS());
        txtView_volDesireMus.setTypeface(Fonts.getNIRMALAS());


    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Keeps sound, helper selection, header and stored state in step with the visible page, and
     * schedules the ad check for each page change.
     */
    @Override
    public void onPageSelected(int position) {
        //change header name in header bar of apps
        blurObservable.deleteObservers();
        // Deleting all observers first means blur messages reach only the page now on screen and
        // not fragments that were swiped away.
        blurObservable.addObserver((Observer) viewPagerAdapterObj.getItem(position));
        setHeaderText(position);
        // the first 8 pages are built-in wallpapers, the rest come from the server
        if (txt_homeactivity_footer_play_pause.getText().toString().equalsIgnoreCase("pause")) {
            // Positions 0 to 7 use the built-in players by index. A higher position plays the
            // server wallpaper's file; position 9, for example, plays pathToSound plus
            // serverWallpapers entry 1's sound URL.
            if (position < 8) {
                context.soundService.startSoundPlayer(position);
            } else {
                String soundPath = pathToSound + serverWallpapers.get(position - 8).getSoundUrl();
                context.soundService.startSoundPlayerWithUri(Uri.parse(soundPath));
            }
        }


        // Saved for every page; the play/pause handler and the next launch read this to know which
        // wallpaper sound to use.
        preferenceHomeResource.setWallpaperSoundIndex(context, position);
        // On a built-in page the helper sound follows the page: page 3 saves helper index 3 and
        // restarts that sound if the helper button is active.
        if (position < 8) {
            preferenceHomeResource.setWallpaperHelperSoundIndex(context, position);
            if (imgView_wallpaperHelperSound.isSelected()) {
                context.soundService.startHelperSound(position);
            }

            txtView_wallpaperHelperSound.setText(wallpaperMusicsNames[position]);
            imgView_wallpaperHelperSound.setImageResource(KeysInteger.wallpaperMusicImages[position]);
            if (wallpaperMusicListAdapter != null) {
                wallpaperMusicListAdapter.setSelectedPosition(position);
                wallpaperMusicListAdapter.notifyDataSetChanged();
            }
        } else {

            // Server pages keep the user's previous helper choice, but still update the label,
            // icon and list selection from the saved index.
            KeysString.currentWallpaperNameToSetWallpaper = serverWallpapers.get(position - 8).getWallpaperUrl();
            lastPositionForHelper = preferenceHomeResource.getWallpaperHelperIndex(context);

            if (imgView_wallpaperHelperSound.isSelected()) {
                context.soundService.startHelperSound(lastPositionForHelper);
            }
            txtView_wallpaperHelperSound.setText(wallpaperMusicsNames[lastPositionForHelper]);
            imgView_wallpaperHelperSound.setImageResource(KeysInteger.wallpaperMusicImages[lastPositionForHelper]);
            if (wallpaperMusicListAdapter != null) {
                wallpaperMusicListAdapter.setSelectedPosition(lastPositionForHelper);
                wallpaperMusicListAdapter.notifyDataSetChanged();
            }

        }
        // Reports a screen view named after the page's title, indexed the same way as the pager.
        MyApplication.getInstance().trackScreenView(wallpaperNamesList.get(position));
        // Posting the ad runnable with a one-second delay lets the page change finish before the
        // counter is checked.
        handlerForInterestialAd.postDelayed(interstialAdRunable, 1000);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Shows the page title and saves it; closing the timer or music panel reads the saved title
     * back to restore the header.
     */
    public void setHeaderText(int position) {
        txt_homeactivity_header_bg_name.setText(wallpaperNamesList.get(position));
        preferenceHomeResource.saveWallpaperTitleName(context, wallpaperNamesList.get(position));
    }

    @Override
    public void onClick(View v) {
        // Purchase buttons are left out of the fade-out timer restart; every other click keeps the
        // overlay controls visible.
        if (v.getId() != R.id.img_upgrade_to_pro && v.getId() != R.id.img_monthly_subscription) {
            context.restartTimerForFadeOutViews();
        }
        switch (v.getId()) {
            // The two sound tabs swap between the helper-sound list and the custom/gallery lists,
            // keeping exactly one tab selected.
            case R.id.txt_sounds_screen_helper_sounds:
                txt_sounds_screen_helper_sounds.setSelected(true);

                // need to set the adapter over here.
                txt_sound_screen_music.setSelected(false);
                linLayout_wallpaperList.setVisibility(View.VISIBLE);
                //need to add sound list here.
                listView_wallpaperMusic.setAdapter(wallpaperMusicListAdapter);
                linLayout_customGalleryLists.setVisibility(View.GONE);
                break;
            case R.id.txt_sound_screen_music:
                txt_sound_screen_music.setSelected(true);
                txt_sounds_screen_helper_sounds.setSelected(false);
                linLayout_customGalleryLists.setVisibility(View.VISIBLE);
                linLayout_wallpaperList.setVisibility(View.GONE);

                break;

            case R.id.linLayout_galleryTab:
                // On Android M and above, the first tap without read-storage permission only asks
                // for it; the user has to tap again after granting it.
                if (!context.permissionHandler.isPermissionAvailable(Manifest.permission.READ_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    context.permissionHandler.requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE);

                } else {
                    // Reads the gallery once and caches the paths; a null result is read again on
                    // the next tap.
                    if (gallMusicNames == null) {
                        gallMusicNames = context.getGalleryMusicNames();
                    }
                    if (gallMusicNames != null && gallMusicNames.length > 0) {
                        // Each tap flips between the custom music list and the gallery list.
                        if (listView_customeMusic.getVisibility() == View.VISIBLE) {
                            listView_customeMusic.setVisibility(View.GONE);
                            listView_galleryMusic.setVisibility(View.VISIBLE);
                        } else {

                            listView_customeMusic.setVisibility(View.VISIBLE);
                            listView_galleryMusic.setVisibility(View.GONE);
                        }
                        if (gallAdapter == null) {
                            gallAdapter = new ListViewGallAdapter(context, gallMusicNames);
                        }
                        listView_galleryMusic.setAdapter(gallAdapter);

                    } else {
                        // Shown when the gallery gives no paths, whether the result is null or an
                        // empty array.
                        Toast.makeText(context, "No Songs Available In Phone", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.imgView_serverWallpaper_download:
                drawer_layout.openDrawer(GravityCompat.START, true);
                break;
            case R.id.img_monthly_subscription:
                // Posting defers the purchase call until the current click has finished
                // dispatching.
                v.post(new Runnable() {
                    @Override
                    public void run() {
                        context.inAppHandler.purchaseSKU(context.inAppHandler.inappIdForSubscribe);
                    }
                });
                break;
            case R.id.img_upgrade_to_pro:
                v.post(new Runnable() {
                    @Override
                    public void run() {
                        context.inAppHandler.purchaseSKU(context.inAppHandler.inappIdForPro);
                    }
                });
                break;

            // Toggles the timer panel. Opening blurs the current page, hides the wallpaper-music
            // container and music list, and moves footer selection to the timer. Closing reverses
            // the blur and visibility.
            case R.id.linLayout_footerTimer:
                if (grid_homeactivity_timer != null && grid_homeactivity_timer.getVisibility() == View.GONE) {
                    blurObservable.notifyObserversForChange("blur");
                    setAdapterForTimer(true);
                    if (containerWallpaperMusic.getVisibility() == View.VISIBLE) {

                        containerWallpaperMusic.setVisibility(View.GONE);
                    }
                    // Need to deselect all view and select required view
                    img_homeactivity_footer_sound.setSelected(false);
                    linLayout_footerMusic.setSelected(false);

                    img_homeactivity_footer_timer.setSelected(true);

                    linLayout_musicLists.setVisibility(View.GONE);
                    container_homeactivity_blur.setVisibility(View.VISIBLE);

                } else {
                    container_homeactivity_blur.setVisibility(View.GONE);

                    /**
                     * When come back to main screen then removew blr effect by
                     * posting blr operation to observer
                     * */
                    blurObservable.notifyObserversForChange("unblur");
                    setAdapterForTimer(false);

                    if (containerWallpaperMusic.getVisibility() == View.GONE) {
                        containerWallpaperMusic.setVisibility(View.VISIBLE);
                    }
                    img_homeactivity_footer_timer.setSelected(false);
                }
                break;
            // The label acts as the play state. Pausing stops every sound and clears both music
            // buttons. Playing restarts only the wallpaper sound of the saved page; helper and
            // custom music have to be restarted from their own buttons.
            case R.id.layout_playPause:

                lastPositionForWallpaper = preferenceHomeResource.getWallpaperSoundIndex(context);
                if (txt_homeactivity_footer_play_pause.getText().toString().equalsIgnoreCase("pause")) {
                    txt_homeactivity_footer_play_pause.setText("Play");
                    context.soundService.stopAllSounds();
                    imgView_customMusic.setSelected(false);
                    imgView_wallpaperHelperSound.setSelected(false);
                    img_homeactivity_footer_play_pause.setImageResource(R.drawable.img_play);


                } else {
                    txt_homeactivity_footer_play_pause.setText("Pause");
                    // Same split as onPageSelected: saved index 9 would play pathToSound plus
                    // serverWallpapers entry 1's sound URL.
                    if (lastPositionForWallpaper < 8) {
                        context.soundService.startSoundPlayer(lastPositionForWallpaper);
                    } else {
                        String soundPath = pathToSound + serverWallpapers.get(lastPositionForWallpaper - 8).getSoundUrl();
                        context.soundService.startSoundPlayerWithUri(Uri.parse(soundPath));
                    }


                    context.soundService.showPauseSoundNotification();
                    img_homeactivity_footer_play_pause.setImageResource(R.drawable.img_pause);

                }
                break;
            // Toggles the music panel the same way the timer panel toggles, hiding the timer grid
            // when the music panel opens.
            case R.id.linLayout_footerMusic:
                if (linLayout_musicLists.getVisibility() == View.GONE) {
                    blurObservable.notifyObserversForChange("blur");
                    setCustomMusicAdapter(true);
                    if (containerWallpaperMusic.getVisibility() == View.VISIBLE) {
                        containerWallpaperMusic.setVisibility(View.GONE);
                    }
                    // Need to deselect all view and select required view
                    img_homeactivity_footer_timer.setSelected(false);
                    linLayout_footerTimer.setSelected(false);
                    grid_homeactivity_timer.setVisibility(View.GONE);

                    container_homeactivity_blur.setVisibility(View.VISIBLE);


                    img_homeactivity_footer_sound.setSelected(true);


                } else {
                    linLayout_musicLists.setVisibility(View.GONE);

                    /**
                     * When come back to main screen then removew blr effect by
                     * posting blr operation to observer
                     * */
                    blurObservable.notifyObserversForChange("unblur");

                    setCustomMusicAdapter(false);
                    container_homeactivity_blur.setVisibility(View.GONE);


                    if (containerWallpaperMusic.getVisibility() == View.GONE) {
                        containerWallpaperMusic.setVisibility(View.VISIBLE);
                    }
                    img_homeactivity_footer_sound.setSelected(false);

                }

                break;
            // The button's selected state tracks whether the helper sound plays; the saved helper
            // index chooses which sound starts.
            case R.id.imgView_wallpaperHelperSound:
                lastPositionForHelper = preferenceHomeResource.getWallpaperHelperIndex(context);
                if (v.isSelected()) {
                    context.soundService.stopHelperSound();
                } else {
                    context.soundService.showPauseSoundNotification();
                    context.soundService.startHelperSound(lastPositionForHelper);
                }
                v.setSelected(!v.isSelected());
                break;

            // Stopping stops both custom and gallery players. Starting follows the saved index: -1
            // plays the saved gallery path, below defaultMusicCount plays a built-in track,
            // anything higher plays the downloaded server file at index minus defaultMusicCount.
            case R.id.imgView_customMusic:
                if (v.isSelected()) {
                    context.soundService.stopCustomMusic();
                    context.soundService.stopGallerySound();
                } else {
                    int customMusicPos = preferenceHomeResource.getCustomMusicIndex(context);
                    if (customMusicPos != -1) {
                        if (customMusicPos < defaultMusicCount) {
                            context.soundService.startCustomMusic(customMusicPos);
                        } else {
                            ServerMusic serverMusicObj = serverMusicListForAdapter.get(customMusicPos - defaultMusicCount);
                            context.soundService.startMusicPlayerWithUri(Uri.parse(KeysString.STORAGE_MEMORY_SOUND_PATH + serverMusicObj.getMusicUrlToDownload()));
                        }

                    } else {
                        context.soundService.startGalleryPlayer(preferenceHomeResource.getGallMusicName(context));
                    }
                    context.soundService.showPauseSoundNotification();
                }
                v.setSelected(!v.isSelected());
                break;
            // Both tiles open a fixed store listing through openAppOnPlayStore.
            case R.id.imgView_app1:
                openAppOnPlayStore("com.ninjatech.nature.sounds.sleep.meditation");
                break;
            case R.id.imgView_app2:

                openAppOnPlayStore("com.relaxationmode.latefoss.powerful.twin.waterfall");

                break;

        }
    }

    /**
     * Open a specific app on Google Play.
     *
     * @param appPackageName the application package name.
     */

    public void openAppOnPlayStore(String appPackageName) {
        // Tries the market: scheme first. If no app handles it, startActivity throws, and the
        // catch opens the same listing in the Google Play web page.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (Exception e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }

    }

    /**
     * Reads the "prefWakeScreen" setting (false when unset) and keeps the screen on while the
     * pager is showing if it is true.
     */
    public void setWakeScreen() {
        boolean isAutoLock = sharedPref.getBoolean("prefWakeScreen", false);
        viewpager_homeactivity.setKeepScreenOn(isAutoLock);
    }

    /**
     * Handles replies to the two requests sent from the drawer. A good reply opens the matching
     * list screen and finishes this activity; a bad code or unparsable JSON shows a failure
     * snackbar.
     */
    @Override
    public void getResponse(String respons, ResultCodes code) {
        int statusCode = -1;
        String responseDescription = "";
        switch (code) {
            case wallpaperCall: {
                try {
                    JSONObject resultJsonObject = new JSONObject(respons);
                    // This branch compares the code as a string, and the music branch reads it as
                    // an int; org.json turns a number into its text and a numeric string into an
                    // int, so either form of 200 passes.
                    if (resultJsonObject.getString(KeysString.responseCode).equals("200")) {
                        // "getDownloadWallpaperCalled" success now making recyclerview for showing list of wallpapers
                        callServerWallpaperActivity(resultJsonObject.toString());

                    } else {
                        Utils.showFailureSnackBar(resultJsonObject.getString(KeysString.responseDescription));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.showFailureSnackBar("Invalid server response");
                }

            }
            break;
            case serverMusic: {
                try {

                    JSONObject serverMusicJsonObj = new JSONObject(respons);
                    // Music needs both code 200 and the expected description; if either is
                    // missing, the server's own description is shown.
                    statusCode = serverMusicJsonObj.getInt(KeysString.responseCode);
                    responseDescription = serverMusicJsonObj.getString(KeysString.responseDescription);
                    // Both a 200 code and the expected description are required before opening the
                    // music screen. Any other result shows the server's description, and a parse
                    // error a failure notice.
                    if (statusCode == 200) {
                        if ((responseDescription.equals(KeysString.responseDescriptionValue))) {
                            Intent serverMusicIntent = new Intent(context, ServerMusicActivity.class);
                            serverMusicIntent.putExtra(KeysString.serverMusicActivityIntentParameter, respons);
                            context.startActivity(serverMusicIntent);
                            // Finishing this activity after starting the music screen means its
                            // sound and pager state are rebuilt when the user comes back.
                            context.finish();

                        } else {
                            Utils.showFailureSnackBar(responseDescription);
                        }
                    } else {
                        Utils.showFailureSnackBar(responseDescription);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.showFailureSnackBar("Invalid server response");
                }
            }

            break;
        }
    }

    /**
     * Hands the whole wallpaper-list JSON to ServerWallpaperActivity; the receiving screen has to
     * read the extra under this exact key.
     */
    private void callServerWallpaperActivity(String data) {
        Intent intent = new Intent(context, ServerWallpaperActivity.class);
        intent.putExtra("wallpaerList", data);
        context.startActivity(intent);
        context.finish();
    }

    /**
     * Most items first clear the in-app blur and hide the upgrade panel; "subscribe" does the
     * opposite. Settings leaves both alone, and any unknown id throws. Returning false means the
     * tapped item is not shown as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_download) {
            blurBackgroundForInApp(false);
            container_upgrade_to_pro.setVisibility(View.GONE);
            // Without read-storage permission on M and above, only the permission request is made;
            // the user has to pick the item again after granting it.
            if (!context.permissionHandler.isPermissionAvailable(Manifest.permission.READ_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                context.permissionHandler.requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE);

            } else {
                // On the first download ever, Utils.deleteDirectoryIfExist runs once and the
                // first-time flag is cleared so it is not repeated.
                if (sharedPreference.getIsAppFirstTime(context)) {
                    Utils.deleteDirectoryIfExist();
                    sharedPreference.setIsAppFirstTime(context, false);
                }
                // The reply comes back through getResponse tagged wallpaperCall, with this app's
                // package name as the request parameter.
                networkCall = new NetworkCall(context, responseListener, ResultCodes.wallpaperCall);
                String parameterString = context.getPackageName();
                networkCall.execute("apis.php?action=wallpaperList", parameterString);
            }
        } else if (id == R.id.nav_musicDownload) {
            blurBackgroundForInApp(false);
            container_upgrade_to_pro.setVisibility(View.GONE);
            if (!context.permissionHandler.isPermissionAvailable(Manifest.permission.READ_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                context.permissionHandler.requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE);

            } else {

                if (sharedPreference.getIsAppFirstTime(context)) {
                    Utils.deleteDirectoryIfExist();
                    sharedPreference.setIsAppFirstTime(context, false);
                }
                // The reply comes back through getResponse tagged serverMusic; the body is a JSON
                // object with a fixed package name under KeysString.packageName.
                NetworkCallSecure networkCallSecure = new NetworkCallSecure(context, responseListener, ResultCodes.serverMusic);
                JSONObject requestBodyJson = new JSONObject();
                try {
                    requestBodyJson.put(KeysString.packageName, "com.ninjatech.waterfall.waterflow");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                networkCallSecure.execute(KeysString.SERVER_MUSIC_END_POINTS, requestBodyJson.toString());
            }
        } else if (id == R.id.nav_more_apps) {
            blurBackgroundForInApp(false);
            container_upgrade_to_pro.setVisibility(View.GONE);
            context.startActivity(new Intent(context, MoreAppsActivity.class));
        } else if (id == R.id.nav_blog) {
            blurBackgroundForInApp(false);
            container_upgrade_to_pro.setVisibility(View.GONE);

            Intent webViewIntent = new Intent(context, WebViewActivity.class);
            webViewIntent.putExtra("webViewActivityParameter", "http://relax-apps.example/blog/");
            context.startActivity(webViewIntent);
        } else if (id == R.id.nav_subscribe) {
            // Blurs the background and shows the upgrade panel; its purchase buttons are handled
            // in onClick.
            blurBackgroundForInApp(true);
            container_upgrade_to_pro.setVisibility(View.VISIBLE);

        } else if (id == R.id.nav_rate_us) {
            blurBackgroundForInApp(false);
            container_upgrade_to_pro.setVisibility(View.GONE);
            String packageName = context.getPackageName();
            Utils.openAppOnGooglePlayStore(packageName);
        } else if (id == R.id.nav_share_app) {
            blurBackgroundForInApp(false);
            container_upgrade_to_pro.setVisibility(View.GONE);
            shareApp();

        } else if (id == R.id.nav_setting) {
            context.startActivity(new Intent(context, SettingActivity.class));
        } else {
            // Every drawer id has to be handled above; a new menu item without a branch makes this
            // throw.
            throw new IllegalArgumentException("Navigation click not handle");
        }

        context.setTitle(item.getTitle());
        drawer_layout.closeDrawers();
        return false;
    }


    /**
     * Shares a text with this app's store link, using the app name as the chooser title.
     */
    public void shareApp() {
        String shareBody = "just found this great relaxing app! Find it here https://play.google.com/store/apps/details?id=" + context.getPackageName();
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.shareSubject));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        // Checks for an app that can handle plain-text ACTION_SEND first, so startActivity is
        // never called when no app can handle the share.
        if (sharingIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(Intent.createChooser(sharingIntent, context.getResources().getString(R.string.app_name)));

        }
    }

    /**
     * Called by DeleteWallpaperObserver when a server wallpaper is deleted. Its arguments are
     * ignored: the pager moves to page 0, which is saved, and if anything is playing the first
     * wallpaper sound starts.
     */
    @Override
    public void update(Observable observable, Object data) {
        // a server wallpaper was deleted, go back to the first page
        viewpager_homeactivity.setCurrentItem(0);
        preferenceHomeResource.setWallpaperSoundIndex(context, 0);
        if (context.soundService.isAnySoundPlaying()) {
            context.soundService.startSoundPlayer(0);
        }
    }

    /**
     * Shows or clears the blur used behind the upgrade panel. Blurring hides the music container,
     * timer grid and play/pause footer. Clearing closes the timer and music panels (which also
     * restores the header title), hides the upgrade panel and shows the footer again.
     */
    public void blurBackgroundForInApp(boolean isToBlur) {
        // Nothing happens, neither blur nor unblur, if the layout has no in-app blur container.
        if (container_homeactivity_blur_inapp != null) {
            if (isToBlur) {
                blurObservable.notifyObserversForChange("blur");
                if (containerWallpaperMusic.getVisibility() == View.VISIBLE) {
                    containerWallpaperMusic.setVisibility(View.GONE);
                }
                img_homeactivity_footer_timer.setSelected(false);
                linLayout_footerTimer.setSelected(false);
                grid_homeactivity_timer.setVisibility(View.GONE);
                container_homeactivity_blur.setVisibility(View.VISIBLE);
                img_homeactivity_footer_sound.setSelected(false);
                layout_footerPlayPause.setVisibility(View.GONE);


            } else {
                container_homeactivity_blur.setVisibility(View.GONE);

                /**
                 * When come back to main screen then removew blr effect by
                 * posting blr operation to observer
                 * */
                blurObservable.notifyObserversForChange("unblur");
                // Closing both panels here also resets the header to the saved wallpaper title,
                // even when neither panel was open.
                setAdapterForTimer(false);
                setCustomMusicAdapter(false);
                container_upgrade_to_pro.setVisibility(View.GONE);

                if (containerWallpaperMusic.getVisibility() == View.GONE) {
                    containerWallpaperMusic.setVisibility(View.VISIBLE);
                }

                layout_footerPlayPause.setVisibility(View.VISIBLE);


            }
        }
    }

}
