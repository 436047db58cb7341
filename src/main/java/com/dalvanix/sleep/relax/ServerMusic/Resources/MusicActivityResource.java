/*
 * Builds the music list screen from a JSON payload passed in the activity's intent, then drives
 * playback, track navigation and downloads for it. The parsed ServerMusic entries feed a
 * ServerMusicAdapter, which reports row clicks through onItemClick and hands its own list back
 * through forwardArrayListToActivity. Play and download read that forwarded list, while next,
 * previous and the file checks read the parsed list, both indexed by serverMusicSoundPosition.
 * Each play creates a fresh MediaPlayer that is prepared asynchronously, and once started a
 * Handler loop polls its position into the seek bar. Download results come back through
 * upDateUIForSoundDownload and are matched against a queue; ServerMusicActivity calls onStop to
 * release the player.
 */
package com.dalvanix.sleep.relax.ServerMusic.Resources;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvanix.sleep.relax.Keys.KeysString;
import com.dalvanix.sleep.relax.Networks.NetworkCallDownload;
import com.dalvanix.sleep.relax.Networks.ResultCodes;
import com.dalvanix.sleep.relax.R;
import com.dalvanix.sleep.relax.ServerMusic.CustomComponent.CustomRecyclerView;
import com.dalvanix.sleep.relax.ServerMusic.Models.ServerMusic;
import com.dalvanix.sleep.relax.ServerMusic.adapters.ServerMusicAdapter;
import com.dalvanix.sleep.relax.ServerWallpaper.Helpers.ServerDataSQliteHeler;
import com.dalvanix.sleep.relax.ServerWallpaper.Interfaces.DownloadSoundCompleteInterface;
import com.dalvanix.sleep.relax.SharedPrefrences.SharedPreference;
import com.dalvanix.sleep.relax.helper.CustomProgressDialog;
import com.dalvanix.sleep.relax.settings.Utils;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the adapter callback, the click listener, the download callback and, in
 * playServerMusic, every MediaPlayer listener.
 */
public class MusicActivityResource implements ServerMusicAdapter.ServerMusicToPlayInterface,View.OnClickListener,DownloadSoundCompleteInterface,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,MediaPlayer.OnErrorListener,
        MediaPlayer.OnSeekCompleteListener,MediaPlayer.OnInfoListener,MediaPlayer.OnBufferingUpdateListener{


    private ImageView imgView_prevServerMusic,imgView_serverMusicPlay,imgView_nextServerMusic,imgView_btnDownloadMusic;
    /**
     * The activity whose intent, views and UI thread this class uses.
     */
    Activity context;
    private ArrayList<ServerMusic> serverMusicArrayList;
    /**
     * -1 means no entry is selected yet; prev, next, play and download check for it before
     * indexing.
     */
    private int serverMusicSoundPosition=-1;
    private ServerMusicAdapter serverMusicAdapter;
    private SeekBar seekBar_serverMus;
    /**
     * Replaced by a new instance on each play and set to null by stopServerMusicPlayer, so code
     * that reads it checks for null first.
     */
    private MediaPlayer serverMusicMediaPlayer = new MediaPlayer();
    /**
     * Duration of the current track in milliseconds; it also becomes the seek bar maximum.
     */
    private int finalTime;
    private TextView txtView_musRunningDuration,txtView_musTotalDuration;
    /**
     * The list handed over by the adapter; play and download index it with the same position as
     * serverMusicArrayList.
     */
    private ArrayList<ServerMusic> serverMusicArrayListFrmAdapter;
    /**
     * Prefix that is concatenated with each entry's play URL to form the URI handed to the player.
     */
    private String pathToSound = KeysString.SOUND_SERVER_DIRECTORY;
    /**
     * Runs the 100 ms polling loop; clearing all of its callbacks ends that loop.
     */
    private Handler mHandler = new Handler();
    /**
     * Holds this object and is passed to each NetworkCallDownload as its completion callback.
     */
    DownloadSoundCompleteInterface serverMusicDownloadCallBack;
    private ServerDataSQliteHeler serverDataSQliteHeler;
    SharedPreference sharedPreference;
    private CustomProgressDialog customProgressDialog;
    /**
     * The entries whose downloads are running, oldest first; results arrive in that order.
     */
    private final ArrayDeque<ServerMusic> downloadingServerMusic = new ArrayDeque<>();

    /**
     * Order matters: the list is parsed before initResources because the adapter is built from it.
     * Views are looked up there before the listeners are attached, so the layout with these ids
     * must already be set on the activity.
     */
    public MusicActivityResource(Activity context){
        this.context = context;
        sharedPreference = new SharedPreference();
        customProgressDialog = new CustomProgressDialog(context);
        getResponseDataFromIntent();
        initResources();
        setTextViewText();
        setTypeFace();
        addViewListener();


    }

    /**
     * Each of the seven keys is required. A missing key or a wrong type throws JSONException,
     * which is only printed, so the list keeps the entries parsed before the failing one.
     */
    private void getResponseDataFromIntent(){
        JSONObject jsonObj;
        serverMusicArrayList = new ArrayList<>();
        String responseData = context.getIntent().getStringExtra(KeysString.serverMusicActivityIntentParameter);
        try {

            JSONArray jsonArrayObj = new JSONObject(responseData).getJSONArray("data");

            int jsonArrayLength = jsonArrayObj.length();

            for (int n = 0; n < jsonArrayLength; n++) {
                jsonObj = jsonArrayObj.getJSONObject(n);
                ServerMusic serverMusicModelObj = new ServerMusic();
                serverMusicModelObj.setMusicId(jsonObj.getInt("musicId"));
                serverMusicModelObj.setMusicNameHeading(jsonObj.getString("musicNameHeading"));
                serverMusicModelObj.setMusicDescription(jsonObj.getString("musicDescription"));
                serverMusicModelObj.setMusicUrlToPlay(jsonObj.getString("musicUrlToPlay"));
                serverMusicModelObj.setMusicUrlToDownload(jsonObj.getString("musicUrlToDownload"));
                serverMusicModelObj.setMusicFree(jsonObj.getBoolean("isMusicFree"));
                serverMusicModelObj.setNewLabel(jsonObj.getBoolean("isNewLabel"));
                serverMusicArrayList.add(serverMusicModelObj);
            }



        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the adapter with this object as its callback and attaches it with a vertical linear
     * layout. It also looks up the player controls and creates the SQLite helper that records
     * finished downloads.
     */
    private void initResources() {

        serverMusicDownloadCallBack = this;
        serverMusicAdapter = new ServerMusicAdapter(context,this,serverMusicArrayList);
        CustomRecyclerView serverMusic_recyclerView = context.findViewById(R.id.serverMusic_recyclerView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        serverMusic_recyclerView.setLayoutManager(mLayoutManager);
        serverMusic_recyclerView.setAdapter(serverMusicAdapter);

        txtView_musRunningDuration = context.findViewById(R.id.txtView_musRunningDuration);
        txtView_musTotalDuration = context.findViewById(R.id.txtView_musTotalDuration);

        //Image View
        this.imgView_prevServerMusic = context.findViewById(R.id.imgView_prevServerMusic);
        this.imgView_nextServerMusic = context.findViewById(R.id.imgView_nextServerMusic);
        this.imgView_serverMusicPlay = context.findViewById(R.id.imgView_serverMusicPlay);
        this.imgView_btnDownloadMusic = context.findViewById(R.id.imgView_btnDownloadMusic);
        seekBar_serverMus = context.findViewById(R.id.seekBar_serverMus);
        serverDataSQliteHeler = new ServerDataSQliteHeler(context);
    }

    /**
     * Attaches this object as the click listener for the play and download buttons; the prev and
     * next buttons are wired in addViewListener.
     */
    private void setTextViewText(){



        imgView_serverMusicPlay.setOnClickListener(this);
        imgView_btnDownloadMusic.setOnClickListener(this);


    }

    private void  setTypeFace(){}

    private void addViewListener() {
        imgView_prevServerMusic.setOnClickListener(this);
        imgView_nextServerMusic.setOnClickListener(this);

        // Only user drags seek the player. The polling loop's own setProgress calls arrive with
        // fromUser false, so they do not feed back into seekTo. Progress is in milliseconds,
        // because playMedia sets the maximum to the track duration.
        seekBar_serverMus.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser){
                    if (serverMusicMediaPlayer!=null){
                        serverMusicMediaPlayer.seekTo(progress);
                        seekBar.setProgress(progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }


    @Override
    public void onItemClick(int position) {
        if (serverMusicSoundPosition!=position && imgView_serverMusicPlay.isSelected()){
            imgView_serverMusicPlay.setSelected(false);
            stopServerMusicPlayer();
        }
        serverMusicSoundPosition = position;
        if (Utils.isFileAvailable(serverMusicArrayList.get(serverMusicSoundPosition).getMusicUrlToDownload())){
            imgView_btnDownloadMusic.setVisibility(View.GONE);
        }else {
            imgView_btnDownloadMusic.setVisibility(View.VISIBLE);
        }

        serverMusicAdapter.itemSelectedPosition(serverMusicSoundPosition);
    }


    @Override
    public void forwardArrayListToActivity(ArrayList<ServerMusic> serverMusicArrayList) {
        this.serverMusicArrayListFrmAdapter = serverMusicArrayList;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.imgView_prevServerMusic:
                if (serverMusicSoundPosition!=-1){
                    // Wraps backwards: at 0 the position is first set to the size, so subtracting
                    // one lands on the last entry. With 5 entries, 0 becomes 5 and then (5-1)%5 =
                    // 4, while 3 simply becomes 2.
                    if (serverMusicSoundPosition==0){
                        serverMusicSoundPosition=serverMusicArrayList.size();
                    }
                    this.serverMusicSoundPosition = (serverMusicSoundPosition - 1) % serverMusicArrayList.size();
                    serverMusicAdapter.itemSelectedPosition(serverMusicSoundPosition);
                    if (Utils.isFileAvailable(serverMusicArrayList.get(serverMusicSoundPosition).getMusicUrlToDownload())){
                        imgView_btnDownloadMusic.setVisibility(View.GONE);
                    }else {
                        imgView_btnDownloadMusic.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.imgView_serverMusicPlay:
                if (serverMusicSoundPosition!=-1){
                    // The play button's selected state doubles as the playing flag. When selected,
                    // a tap stops playback; otherwise it builds the URI from pathToSound plus the
                    // entry's play URL and starts playing.
                    if(imgView_serverMusicPlay.isSelected()){
                        imgView_serverMusicPlay.setSelected(false);
                        stopServerMusicPlayer();
                    }else {
                        imgView_serverMusicPlay.setSelected(true);
                        String soundPath = pathToSound+serverMusicArrayListFrmAdapter.get(serverMusicSoundPosition).getMusicUrlToPlay();
                        playServerMusic(Uri.parse(soundPath));
                    }
                }else {
                    Utils.showFailureSnackBar("Please select any music from list !");
                }
                break;
            case R.id.imgView_nextServerMusic:
                if (serverMusicSoundPosition!=-1){
                    // Wraps forwards: with 5 entries, position 4 becomes 5%5 = 0.
                    this.serverMusicSoundPosition = (serverMusicSoundPosition + 1) % serverMusicArrayList.size();
                    serverMusicAdapter.itemSelectedPosition(serverMusicSoundPosition);
                    if (Utils.isFileAvailable(serverMusicArrayList.get(serverMusicSoundPosition).getMusicUrlToDownload())){
                        imgView_btnDownloadMusic.setVisibility(View.GONE);
                    }else {
                        imgView_btnDownloadMusic.setVisibility(View.VISIBLE);
                    }

                }
                break;
            case R.id.imgView_btnDownloadMusic:
                if (serverMusicSoundPosition!=-1){
                    ServerMusic serverMusicObj = serverMusicArrayListFrmAdapter.get(serverMusicSoundPosition);
                    // A download is allowed when the entry is free or either in-app purchase flag
                    // is set. The entry is queued before the download starts, so the result
                    // callback can take it from the head of the queue.
                    if (serverMusicObj.getMusicFree() || sharedPreference.getInAppStatusForUpgradePro(context) || sharedPreference.getInAppStatusForSubscribe(context)){
                        downloadingServerMusic.add(serverMusicObj);
                        NetworkCallDownload networkCallDownload = new NetworkCallDownload(context, serverMusicDownloadCallBack, ResultCodes.soundDownloaded);
                        networkCallDownload.execute(serverMusicObj.getMusicUrlToDownload(), "sound");
                    }else {
                        Utils.showFailureSnackBar("Subscribe please !");
                    }


                }else {
                    Utils.showFailureSnackBar("Please select any music !");
                }
                break;
        }
    }


    @Override
    public void upDateUIForSoundDownload(Boolean result,ResultCodes code) {
        ServerMusic downloadedServerMusic = downloadingServerMusic.poll();
        if (result){
            Utils.showSuccessSnackBar("Downlaod complete");
            serverDataSQliteHeler.insertServerMusic(downloadedServerMusic);
            if (downloadedServerMusic == serverMusicArrayListFrmAdapter.get(serverMusicSoundPosition))
                imgView_btnDownloadMusic.setVisibility(View.GONE);


        }else {
            Utils.deleteFileIfEsixt(downloadedServerMusic.getMusicUrlToDownload());
            Utils.showFailureSnackBar("Downlaod failed");
        }

    }


    /**
     * Releases any previous player, then builds a new looping one with this object as every
     * listener. A fresh player is not playing, so the branch runs: prepareAsync shows a buffering
     * dialog that onPrepared dismisses. An IOException from setDataSource clears the play button
     * and skips preparing.
     */
    private void playServerMusic(Uri soundUri){
        stopServerMusicPlayer();
        serverMusicMediaPlayer = new MediaPlayer();
        serverMusicMediaPlayer.setOnCompletionListener(this);
        serverMusicMediaPlayer.setOnErrorListener(this);
        serverMusicMediaPlayer.setOnPreparedListener(this);
        serverMusicMediaPlayer.setOnBufferingUpdateListener(this);
        serverMusicMediaPlayer.setOnSeekCompleteListener(this);
        serverMusicMediaPlayer.setOnInfoListener(this);
        serverMusicMediaPlayer.setLooping(true);
        if (!serverMusicMediaPlayer.isPlaying()){
            try {
                serverMusicMediaPlayer.setDataSource(context,soundUri);
                customProgressDialog.showProgressDialogString("Buffering.");
                serverMusicMediaPlayer.prepareAsync();

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                imgView_serverMusicPlay.setSelected(false);
                Utils.showFailureSnackBar("Unable to play this music");
            }
        }
    }

    /**
     * Splits the milliseconds into hours, minutes and seconds. Hours appear only when nonzero and
     * seconds are padded to two digits, but minutes are not. For example, 65000 gives "1:05". For
     * 3725000: 1 hour, then the remainder 125000 gives 2 minutes and 5 seconds, so "1:2:05".
     */
    public String milliSecondsToTimer(long milliseconds){
        String finalTimerString = "";
        String secondsString = "";

        // Convert total duration into time
        int hours = (int)( milliseconds / (1000*60*60));
        int minutes = (int)(milliseconds % (1000*60*60)) / (1000*60);
        int seconds = (int) ((milliseconds % (1000*60*60)) % (1000*60) / 1000);
        // Add hours if there
        if(hours > 0){
            finalTimerString = hours + ":";
        }

        // Prepending 0 to seconds if it is one digit
        if(seconds < 10){
            secondsString = "0" + seconds;
        }else{
            secondsString = "" + seconds;}

        finalTimerString = finalTimerString + minutes + ":" + secondsString;

        // return timer string
        return finalTimerString;
    }

    /**
     * Can be called repeatedly. It stops only a playing player, then resets, releases and nulls
     * it, and ends the polling of the seek bar.
     */
    public void stopServerMusicPlayer(){
        mHandler.removeCallbacksAndMessages(null);
        if (serverMusicMediaPlayer!=null){
           if (serverMusicMediaPlayer.isPlaying()){
               serverMusicMediaPlayer.stop();
           }
            serverMusicMediaPlayer.reset();
            serverMusicMediaPlayer.release();
            serverMusicMediaPlayer=null;
        }
    }

    /**
     * Called by ServerMusicActivity.onStop, so playback and polling end once the screen stops.
     */
    public void onStop(){
        stopServerMusicPlayer();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {

    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
         imgView_serverMusicPlay.setSelected(false);
         stopServerMusicPlayer();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                Toast.makeText(context, "MEDIA ERROR NOT VALID FOR PROGRESSIVE PLAYBACK " + extra, Toast.LENGTH_SHORT).show();
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Toast.makeText(context, "MEDIA ERROR SERVER DIED " + extra, Toast.LENGTH_SHORT).show();
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Toast.makeText(context, "MEDIA ERROR UNKNOWN " + extra, Toast.LENGTH_SHORT).show();
                break;
        }
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        customProgressDialog.dismissProgressDialog();
        playMedia();
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        if (!mediaPlayer.isPlaying()) {
            playMedia();
            Toast.makeText(context, "SeekComplete", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Acts only when not already playing. It starts the player, stores the duration in finalTime,
     * shows it, and uses it as the seek bar maximum. The runnable then refreshes the seek bar and
     * elapsed time, and the null check skips the refresh once the player has been released.
     */
    public void playMedia() {
        if (!serverMusicMediaPlayer.isPlaying()) {

            serverMusicMediaPlayer.start();

            finalTime = serverMusicMediaPlayer.getDuration();
            txtView_musTotalDuration.setText("" + milliSecondsToTimer(finalTime));
            seekBar_serverMus.setMax(finalTime);

            // Polls the player every 100 ms to update the seek bar and elapsed time; a loop
            // already running is ended first.
            mHandler.removeCallbacksAndMessages(null);
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                 if (serverMusicMediaPlayer!=null){
                    int timeElapsed = serverMusicMediaPlayer.getCurrentPosition();

                    seekBar_serverMus.setProgress(timeElapsed);

                     txtView_musRunningDuration.setText(""+milliSecondsToTimer(timeElapsed));


                    }

                    // stopServerMusicPlayer removes this when the player is released.
                    mHandler.postDelayed(this, 100);
                }
            });

        }
    }
}
