/*
 * Lists gallery music entries given as path strings, showing only the file part of each one, and
 * marks the row that matches the saved gallery music index. Row views are recycled through a
 * ViewHolderList attached as the view's tag when the row is first inflated. setSelectedPosition
 * moves the marker, but the list must be refreshed by the caller for the change to show.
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
import com.dalvanix.sleep.relax.SharedPrefrences.SharedPreference;
import com.dalvanix.sleep.relax.helper.Fonts;

public class ListViewGallAdapter extends BaseAdapter {

    Activity context;

    SharedPreference preference;
    LayoutInflater layoutInflater;
    /**
     * Full paths; getItem returns these unchanged, and only getView trims them for display.
     */
    String[] gallMusicNames;
    int selectedPosition;

    public ListViewGallAdapter(Activity context, String[] gallMusicNames) {
        this.context = context;
        this.preference = new SharedPreference();
        this.layoutInflater = context.getLayoutInflater();
        this.gallMusicNames = gallMusicNames;
        // The starting marker comes from preferences, so it survives the dialog being closed and
        // opened again.
        this.selectedPosition = preference.getGalleryMusicIndex(context);
    }

    @Override
    public int getCount() {
        return gallMusicNames.length;
    }

    @Override
    public Object getItem(int position) {
        return gallMusicNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderList holderList;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.listview_item_dialog_all_gallery_music, parent, false);
            holderList = new ViewHolderList(convertView);
            // The tag is set only on first inflation, because later calls get the same holder back
            // from the recycled view.
            convertView.setTag(holderList);
        } else {
            holderList = (ViewHolderList) convertView.getTag();
        }


        //Work for giving music name
        String name = gallMusicNames[position].substring(gallMusicNames[position].lastIndexOf("/") + 1);
        // The name shown is everything after the last "/", so "/music/rain.mp3" shows "rain.mp3";
        // with no "/" lastIndexOf gives -1 and the whole string is shown.
        holderList.txtView_gallMusicName.setText(name);

        // Setting INVISIBLE instead of GONE keeps the row layout the same width whether or not the
        // marker is shown.
        if (selectedPosition == position) {
            holderList.imgView_gallMusicSelect.setVisibility(View.VISIBLE);
        } else {
            holderList.imgView_gallMusicSelect.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Stores the new index only; the caller must call notifyDataSetChanged to redraw the marker.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    static class ViewHolderList {
        ImageView imgView_gallMusicSelect;
        public TextView txtView_gallMusicName;

        public ViewHolderList(View view) {
            imgView_gallMusicSelect = view.findViewById(R.id.imgView_gallMusicSelect);
            txtView_gallMusicName = view.findViewById(R.id.txtView_gallMusicName);
            //Changing the textView fonts
            txtView_gallMusicName.setTypeface(Fonts.getNIRMALAS());
        }
    }
}
