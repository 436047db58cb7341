/*
 * Shows the wallpapers saved in the local SQLite store and lets the user remove one. The list is
 * loaded from the database at construction and is reloaded through update() whenever
 * DownloadWallpaperObserver reports a completed download. Removing a row deletes its database
 * entry and both its sound and wallpaper files. It then notifies DeleteWallpaperObserver before
 * dropping the row from the in-memory list.
 */
package com.dalvanix.sleep.relax.ServerWallpaper.Adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.dalvanix.sleep.relax.R;
import com.dalvanix.sleep.relax.ServerWallpaper.Helpers.ServerDataSQliteHeler;
import com.dalvanix.sleep.relax.ServerWallpaper.Models.ServerWallpaper;
import com.dalvanix.sleep.relax.ServerWallpaper.Observer.DeleteWallpaperObserver;
import com.dalvanix.sleep.relax.ServerWallpaper.Observer.DownloadWallpaperObserver;
import com.dalvanix.sleep.relax.helper.Fonts;
import com.dalvanix.sleep.relax.settings.Utils;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class FragmentServerDownloadedWallpaperListAdapter extends RecyclerView.Adapter<FragmentServerDownloadedWallpaperListAdapter.ViewHolder> implements Observer {

    Activity context;
    ArrayList<ServerWallpaper> wallpaperList;
    /**
     * Holds the most recently inflated row view; each onCreateViewHolder call overwrites it.
     */
    View rootView;
    private DownloadWallpaperObserver downloadWallpaperObserver;
    ServerDataSQliteHeler serverDataSQliteHeler;
    DeleteWallpaperObserver deleteWallpaperObserver;

    public FragmentServerDownloadedWallpaperListAdapter(Activity context) {
        this.context = context;
        serverDataSQliteHeler = new ServerDataSQliteHeler(context);
        this.wallpaperList = serverDataSQliteHeler.getAllWallpapers();
        downloadWallpaperObserver = DownloadWallpaperObserver.getObserver();
        // Registering with the shared observer makes update() run after every completed download,
        // until the fragment's view is destroyed.
        downloadWallpaperObserver.addObserver(this);
        deleteWallpaperObserver=DeleteWallpaperObserver.getObserver();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_server_downloaded_wallpaper_list_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(rootView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.txtView_wallpaperNameDownloaded.setText(wallpaperList.get(i).getWallpaperName());
        // The thumbnail path is appended to the base URL from Utils. Ion shows the wp_thumbnail
        // drawable while loading and again if the load fails.
        String imageUrl = Utils.getImageBaseURL() + wallpaperList.get(i).getWallpaperThumbUrl();
        Ion.with(context).load(imageUrl).withBitmap().placeholder(R.drawable.wp_thumbnail).error(R.drawable.wp_thumbnail).intoImageView(viewHolder.imgView_wpThumbnailDownloaded);
        // The remove click reads the row index back from this tag, so the tag must be reset on
        // every bind as holders are recycled.
        viewHolder.imgView_wpThumbnailDownloaded.setTag(i);
    }

    @Override
    public int getItemCount() {
        return wallpaperList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imgView_wpThumbnailDownloaded;
        private ImageView imgView_remove;
        private TextView txtView_wallpaperNameDownloaded;

        public ViewHolder(View view) {
            super(view);
            imgView_wpThumbnailDownloaded = view.findViewById(R.id.imgView_wpThumbnailDownloaded);
            imgView_remove = view.findViewById(R.id.imgView_remove);
            txtView_wallpaperNameDownloaded = view.findViewById(R.id.txtView_wallpaperNameDownloaded);
            txtView_wallpaperNameDownloaded.setTypeface(Fonts.getNIRMALAS());
            imgView_remove.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.imgView_remove:
                    // The tag holds the position from the last bind. Because notifyDataSetChanged
                    // rebinds all rows, tags stay in step after a removal: deleting row 2 of 5
                    // leaves 4 rows, tagged 0 to 3.
                    int position = (int) imgView_wpThumbnailDownloaded.getTag();
                    ServerWallpaper serverWallpaper = wallpaperList.get(position);
                    // The database row is matched by the sound URL, not the wallpaper URL, so the
                    // sound URL acts as the entry's key here.
                    serverDataSQliteHeler.deleteWallpaperBySoundName(serverWallpaper.getSoundUrl());
                    Utils.deleteFileIfEsixt(serverWallpaper.getWallpaperUrl());
                    Utils.deleteFileIfEsixt(serverWallpaper.getSoundUrl());
                    // Listeners are told before the local list shrinks. The in-memory list is then
                    // trimmed directly rather than reloaded from the database.
                    deleteWallpaperObserver.updateObserver();
                    wallpaperList.remove(position);
                    notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void update(Observable observable, Object o) {
                // Ignores the observable and its argument and replaces the whole list with a fresh
                // database query, so a newly saved wallpaper appears without tracking which one
                // changed.
                wallpaperList= serverDataSQliteHeler.getAllWallpapers();
                notifyDataSetChanged();
    }
}
