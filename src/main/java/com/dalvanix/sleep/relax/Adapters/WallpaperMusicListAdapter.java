/*
 * Lists wallpaper music names from WallpaperMusicsModel entries in the same row layout as the
 * custom music list, with a marker on the selected row. The selection starts at 0, is read through
 * getSelectedPosition and changed through setSelectedPosition, and is kept only in this adapter,
 * not in preferences. Row views are recycled through a ViewHolderList stored as each view's tag.
 */
package com.dalvanix.sleep.relax.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvanix.sleep.relax.R;
import com.dalvanix.sleep.relax.helper.Fonts;
import com.dalvanix.sleep.relax.models.WallpaperMusicsModel;

import java.util.ArrayList;

public class WallpaperMusicListAdapter extends BaseAdapter {

    Activity context;


    LayoutInflater layoutInflater;
    ArrayList<WallpaperMusicsModel> wallpaperMusicsModels;
    int selectedPosition;


    public int getSelectedPosition() {
        return selectedPosition;
    }

    public WallpaperMusicListAdapter(Activity context, ArrayList<WallpaperMusicsModel> wallpaperMusicsModels) {
        this.context = context;
        this.layoutInflater = context.getLayoutInflater();
        this.wallpaperMusicsModels = wallpaperMusicsModels;
        // Starting at 0 marks the first row whenever the list is not empty; with an empty list no
        // row is drawn, so nothing is marked.
        this.selectedPosition = 0;
    }

    @Override
    public int getCount() {
        return wallpaperMusicsModels.size();
    }

    @Override
    public Object getItem(int position) {
        return wallpaperMusicsModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolderList viewHolderList;
        if (convertView == null) {
            // Reuses the custom music row layout, so the holder finds the same view ids as in the
            // custom music adapter.
            convertView = layoutInflater.inflate(R.layout.listview_item_custom_music, parent, false);
            viewHolderList = new ViewHolderList(convertView);
        } else {
            viewHolderList = (ViewHolderList) convertView.getTag();
        }

        String musicName = wallpaperMusicsModels.get(position).getWallpaperName();
        viewHolderList.txtView_customMusicName.setText(musicName);
        // Both visibility states are set so a recycled row drops the marker it showed for another
        // position.
        if (selectedPosition == position) {
            viewHolderList.imgView_musicSelect.setVisibility(View.VISIBLE);
        } else {
            viewHolderList.imgView_musicSelect.setVisibility(View.INVISIBLE);
        }
        convertView.setTag(viewHolderList);
        return convertView;
    }

    /**
     * Changes the stored index only; a list refresh by the caller is needed before the marker
     * moves.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    static class ViewHolderList {

        public TextView txtView_customMusicName;
        public ImageView imgView_musicSelect;


        public ViewHolderList(View view) {
            this.txtView_customMusicName = view.findViewById(R.id.txtView_customMusicName);
            this.imgView_musicSelect = view.findViewById(R.id.imgView_musicSelect);
            txtView_customMusicName.setTypeface(Fonts.getNIRMALAS());
        }
    }
}
