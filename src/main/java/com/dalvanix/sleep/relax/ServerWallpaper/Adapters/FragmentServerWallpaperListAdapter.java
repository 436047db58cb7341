/*
 * Lists wallpapers offered by the server, each paired with a sound, and downloads both files for a
 * row when its download icon is tapped. Binding decides for each row whether the download icon,
 * the new badge and the free, unlocked or locked label show, using file presence and the purchase
 * flags from SharedPreference. A click starts two NetworkCallDownload tasks that report back to
 * the holder through DownloadSoundCompleteInterface. When the sound and then the wallpaper
 * succeed, the wallpaper is saved with ServerDataSQliteHeler and announced through
 * DownloadWallpaperObserver.
 */
package com.dalvanix.sleep.relax.ServerWallpaper.Adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.ion.Ion;
import com.dalvanix.sleep.relax.Networks.NetworkCallDownload;
import com.dalvanix.sleep.relax.Networks.ResultCodes;
import com.dalvanix.sleep.relax.R;
import com.dalvanix.sleep.relax.ServerWallpaper.Helpers.ServerDataSQliteHeler;
import com.dalvanix.sleep.relax.ServerWallpaper.Interfaces.DownloadSoundCompleteInterface;
import com.dalvanix.sleep.relax.ServerWallpaper.Models.ServerWallpaper;
import com.dalvanix.sleep.relax.ServerWallpaper.Observer.DownloadWallpaperObserver;
import com.dalvanix.sleep.relax.SharedPrefrences.SharedPreference;
import com.dalvanix.sleep.relax.helper.Fonts;
import com.dalvanix.sleep.relax.settings.Utils;

import java.util.ArrayDeque;
import java.util.ArrayList;

public class FragmentServerWallpaperListAdapter extends RecyclerView.Adapter<FragmentServerWallpaperListAdapter.ViewHolder> {

    Activity context;
    private SharedPreference sharedPreference;
    ArrayList<ServerWallpaper> wallpaperList;
    View rootView;
    private DownloadWallpaperObserver downloadWallpaperObserver;
    ServerDataSQliteHeler wallpaperSQliteHeler;

    /**
     * Computed once in the constructor from the upgrade and subscription flags, so a purchase made
     * while this adapter lives does not change the row labels; the click handler reads the flags
     * again instead.
     */
    boolean isFeesDeductedInApp=false;
    public FragmentServerWallpaperListAdapter(Activity context, ArrayList<ServerWallpaper> wallpaperList) {
        this.context = context;
        this.wallpaperList = wallpaperList;
        wallpaperSQliteHeler = new ServerDataSQliteHeler(context);
        sharedPreference=new SharedPreference();

        if(sharedPreference.getInAppStatusForUpgradePro(context) || sharedPreference.getInAppStatusForSubscribe(context))
        {
            isFeesDeductedInApp=true;
        }
        Utils.context=context;
        downloadWallpaperObserver=DownloadWallpaperObserver.getObserver();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_server_wallpaper_list_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(rootView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        // Either file on disk hides the download icon, so a row with only its sound or only its
        // wallpaper saved is treated as downloaded too.
        if (Utils.isFileAvailable(wallpaperList.get(i).getSoundUrl()) || Utils.isFileAvailable(wallpaperList.get(i).getWallpaperUrl())) {
            viewHolder.imgView_download.setVisibility(View.GONE);
        } else {
            viewHolder.imgView_download.setVisibility(View.VISIBLE);
        }

        if(wallpaperList.get(i).isNewLabel()) {
            viewHolder.img_wallpaperitem_newlabel.setVisibility(View.VISIBLE);
        } else {
            viewHolder.img_wallpaperitem_newlabel.setVisibility(View.GONE);
        }

        // A value of 1 marks a free wallpaper. A paid one (0) reads Unlocked if either purchase
        // flag was set at construction. Every other case, including values other than 0 or 1,
        // shows the lock and clears the label.
        if(wallpaperList.get(i).getIsFreeWallpaper()==1) {
            viewHolder.txt_wallpaperItem_free_paid.setText("Free");
            viewHolder.img_availability_lock.setVisibility(View.GONE);
        } else if (isFeesDeductedInApp==true && wallpaperList.get(i).getIsFreeWallpaper()==0) {
            viewHolder.txt_wallpaperItem_free_paid.setText("Unlocked");
            viewHolder.img_availability_lock.setVisibility(View.GONE);
        } else {
            viewHolder.txt_wallpaperItem_free_paid.setText("");
            viewHolder.img_availability_lock.setVisibility(View.VISIBLE);
        }

        viewHolder.txtView_wallpaperName.setText(wallpaperList.get(i).getWallpaperName());
        String imageUrl = Utils.getImageBaseURL() + wallpaperList.get(i).getWallpaperThumbUrl();

        Ion.with(context).load(imageUrl).withBitmap().placeholder(R.drawable.wp_thumbnail).error(R.drawable.wp_thumbnail).intoImageView(viewHolder.imgView_wpThumbnail);
        // The download click reads the row position from this tag.
        viewHolder.imgView_wpThumbnail.setTag(i);
    }

    @Override
    public int getItemCount() {
        return wallpaperList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadSoundCompleteInterface {
        private ImageView imgView_wpThumbnail;
        private ImageView imgView_download;
        ProgressBar progressBar_download;

        TextView txt_wallpaperItem_free_paid;
        private TextView txtView_wallpaperName;
        private ImageView img_availability_lock;

        private ImageView img_wallpaperitem_newlabel;

        /**
         * Set by a successful sound result and read by the wallpaper result, and cleared only
         * after a successful save. It belongs to the holder, so every download this holder starts
         * shares it.
         */
        boolean bothSoundWallpaperDownloaded = false;
        DownloadSoundCompleteInterface downloadCompleteCallback = this;
        /**
         * The rows whose downloads this holder started, oldest first. Results arrive in that
         * order, even after the holder is bound to another row.
         */
        final ArrayDeque<Integer> downloadPositions = new ArrayDeque<>();


        public ViewHolder(View view) {
            super(view);
            imgView_wpThumbnail = view.findViewById(R.id.imgView_wpThumbnail);
            imgView_download = view.findViewById(R.id.imgView_download);
            progressBar_download = view.findViewById(R.id.progressBar_download);

            txt_wallpaperItem_free_paid = view.findViewById(R.id.txt_wallpaperItem_free_paid);

            txtView_wallpaperName = view.findViewById(R.id.txtView_wallpaperName);
            txtView_wallpaperName.setTypeface(Fonts.getNIRMALAS());
            img_availability_lock= view.findViewById(R.id.img_availability_lock);
            img_wallpaperitem_newlabel = view.findViewById(R.id.img_wallpaperitem_newlabel);

            txtView_wallpaperName.setTypeface(Fonts.getNIRMALAS());
            txt_wallpaperItem_free_paid.setTypeface(Fonts.getNIRMALAS());

            imgView_download.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.imgView_download:
                    // The row index comes from the thumbnail tag set in onBindViewHolder, so the
                    // click acts on whatever row this holder currently shows.
                    int position = (int) imgView_wpThumbnail.getTag();
                    SharedPreference sharedPreference=new SharedPreference();

                    // Entitlement is checked again here with fresh flag reads, so a purchase made
                    // after the adapter was built allows the download even while the row still
                    // shows a lock.
                    if(wallpaperList.get(position).getIsFreeWallpaper()==1 || sharedPreference.getInAppStatusForSubscribe(context) || sharedPreference.getInAppStatusForUpgradePro(context))
                    {
                        imgView_download.setVisibility(View.GONE);
                        progressBar_download.setVisibility(View.VISIBLE);
                        // Queued before either task starts so the wallpaper callback can poll it;
                        // each click adds one entry, and the matching wallpaper result removes it.
                        downloadPositions.add(position);

                        // The sound and wallpaper files download as two separate tasks that share
                        // this holder as callback. Each task gets its URL and a kind string, and
                        // its result code tells upDateUIForSoundDownload which file finished.
                        NetworkCallDownload networkCallDownload = new NetworkCallDownload(context, downloadCompleteCallback, ResultCodes.soundDownloaded);
                        networkCallDownload.execute(wallpaperList.get(position).getSoundUrl(), "sound");

                        NetworkCallDownload networkCallDownload1 = new NetworkCallDownload(context, downloadCompleteCallback, ResultCodes.wallpaperDownloaded);
                        networkCallDownload1.execute(wallpaperList.get(position).getWallpaperUrl(), "wallpaper");
                    }
                    else
                    {
                        Toast.makeText(context,"Sorry You need to subscribe before download these locked wallpapers",Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }

        @Override
        public void upDateUIForSoundDownload(Boolean data, ResultCodes resultCodes) {
            switch (resultCodes) {
                case soundDownloaded:
                    // A failed sound download brings the download icon back. Success only sets the
                    // flag and leaves the progress bar up until the wallpaper result arrives.
                    if (!data) {
                        imgView_download.setVisibility(View.VISIBLE);
                    } else {
                        bothSoundWallpaperDownloaded = true;
                    }
                    break;

                case wallpaperDownloaded:
                    // Each wallpaper result, success or failure, removes the oldest queued
                    // position, which keeps the queue in line with the clicks that started the
                    // downloads.
                    int position = downloadPositions.poll();
                    // The wallpaper is saved only when this result succeeded and a sound success
                    // was already recorded. Otherwise the icon returns, the progress bar hides and
                    // nothing is written to the database.
                    if (data && bothSoundWallpaperDownloaded) {
                        ServerWallpaper wallpaper = wallpaperList.get(position);
                        wallpaperSQliteHeler.insertWallpaper(wallpaper);
                        // Notifying the shared observer makes listeners such as the
                        // downloaded-list adapter reload from the database, so the insert must
                        // come first.
                        downloadWallpaperObserver.updateObserver(wallpaper);
                        Toast.makeText(context, wallpaper.getWallpaperName()+" Download Complete", Toast.LENGTH_SHORT).show();
                        progressBar_download.setVisibility(View.GONE);
                        bothSoundWallpaperDownloaded = false;
                    } else {
                        imgView_download.setVisibility(View.VISIBLE);
                        progressBar_download.setVisibility(View.GONE);
                    }
                    break;

                default:

            }
        }
    }
}
