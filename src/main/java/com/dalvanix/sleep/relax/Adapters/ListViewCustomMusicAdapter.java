/*
 * Builds the rows for the custom music list, which holds the local names from the
 * customMusicsNames resource array first, followed by the server music passed in. Each row shows a
 * name and a select marker, and only the row whose index equals selectedPosition shows the marker.
 * The first selection comes from the saved custom music index. Callers change it through
 * setSelectedPosition and must then refresh the list themselves. Rows are recycled through a
 * ViewHolderList stored as the row view's tag.
 */
package com.dalvanix.sleep.relax.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvanix.sleep.relax.R;
import com.dalvanix.sleep.relax.ServerMusic.Models.ServerMusic;
import com.dalvanix.sleep.relax.SharedPrefrences.SharedPreference;
import com.dalvanix.sleep.relax.helper.CustomProgressDialog;
import com.dalvanix.sleep.relax.helper.Fonts;
import com.dalvanix.sleep.relax.ui.HomeActivity;

import java.util.ArrayList;

public class ListViewCustomMusicAdapter extends BaseAdapter {

    HomeActivity context;
    CustomProgressDialog customProgressDialog;
    SharedPreference preference;
    ArrayList<ServerMusic> serverMusicListInAdapter;

    LayoutInflater layoutInflater;
    public String[] musicNames;
    /**
     * Index into the combined list, so values 0 up to musicNames.length - 1 point at local entries
     * and higher values point at server entries.
     */
    int selectedPosition;

    public ListViewCustomMusicAdapter(HomeActivity context, ArrayList<ServerMusic> serverMusicListFrmAdapter) {
        this.context = context;
        customProgressDialog = new CustomProgressDialog(context);
        preference = new SharedPreference();
        this.layoutInflater = context.getLayoutInflater();
        this.musicNames = context.getResources().getStringArray(R.array.customMusicsNames);
        // The saved index is read against the combined order built below, so it stays valid only
        // while the local names keep coming first.
        this.selectedPosition = preference.getCustomMusicIndex(context);

        // Copying the list lets the local entries be inserted without changing the list the caller
        // passed in.
        serverMusicListInAdapter = new ArrayList<>(serverMusicListFrmAdapter);
        //Adding local music list in server list

        for (int n = 0; n < musicNames.length; n++) {
            ServerMusic serverMusic = new ServerMusic();
            serverMusic.setMusicNameHeading(musicNames[n]);
            // Inserting at index n keeps the local names in array order ahead of all server items;
            // with 3 names and 5 server items the list has 8 entries, local at 0–2 and server at
            // 3–7.
            serverMusicListInAdapter.add(n,serverMusic);
        }

    }

    @Override
    public int getCount() {
        return serverMusicListInAdapter.size();
    }

    @Override
    public Object getItem(int position) {
        return serverMusicListInAdapter.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolderList viewHolderList;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.listview_item_custom_music, parent, false);
            viewHolderList = new ViewHolderList(convertView);
        } else {
            viewHolderList = (ViewHolderList) convertView.getTag();
        }
        ServerMusic serverMusic = serverMusicListInAdapter.get(position);
        viewHolderList.txtView_customMusicName.setText(serverMusic.getMusicNameHeading());

        // Both branches are needed because a recycled row may still carry the marker state of the
        // row it last showed.
        if (selectedPosition == position) {
            viewHolderList.imgView_musicSelect.setVisibility(View.VISIBLE);
        } else {
            viewHolderList.imgView_musicSelect.setVisibility(View.INVISIBLE);
        }
        convertView.setTag(viewHolderList);
        return convertView;
    }

    /**
     * Only stores the index, so nothing redraws until the caller calls notifyDataSetChanged.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    private static class ViewHolderList {

        private TextView txtView_customMusicName;
        private ImageView imgView_musicSelect;


        private ViewHolderList(View view) {
            this.txtView_customMusicName = view.findViewById(R.id.txtView_customMusicName);
            this.imgView_musicSelect = view.findViewById(R.id.imgView_musicSelect);
            // The font is set once when the holder is created, not again when the row is rebound.
            txtView_customMusicName.setTypeface(Fonts.getNIRMALAS());
        }
    }
}
