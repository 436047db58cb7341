/*
 * Binds a list of ServerMusic items into recycler rows showing name, description, a lock icon and
 * a new badge, and highlights one selected row. The constructor hands the same list object to the
 * ServerMusicToPlayInterface callback, and row clicks report their position back through that
 * callback. Lock state is read from SharedPreference on every bind, so a purchase shows once rows
 * are rebound.
 */
package com.dalvanix.sleep.relax.ServerMusic.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvanix.sleep.relax.R;
import com.dalvanix.sleep.relax.ServerMusic.Models.ServerMusic;
import com.dalvanix.sleep.relax.SharedPrefrences.SharedPreference;

import java.util.ArrayList;

public class ServerMusicAdapter  extends RecyclerView.Adapter<ServerMusicAdapter.ViewHolder> {
    Activity context;
    ArrayList<ServerMusic> serverMusicArrayList;
    SharedPreference sharedPreference;
    ServerMusicToPlayInterface serverMusicToPlayInterface;
    /**
     * Adapter position of the highlighted row; -1 matches no position, so no row is highlighted
     * until one is chosen.
     */
    int selectedItemPosition=-1;




    public ServerMusicAdapter(Activity context, ServerMusicToPlayInterface serverMusicToPlayInterface, ArrayList<ServerMusic> serverMusicList) {
        this.context = context;
        sharedPreference=new SharedPreference();
        this.serverMusicToPlayInterface=serverMusicToPlayInterface;
        this.serverMusicArrayList=serverMusicList;
        // Called during construction, so the callback must be ready to take the list before the
        // adapter is attached. Both sides hold the same list object, so later changes to it are
        // seen by both.
        serverMusicToPlayInterface.forwardArrayListToActivity(serverMusicArrayList);

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtView_musicNameServer;
        TextView txtView_musicDescriptionServer;
        ImageView imgView_musicLockServer;
        ImageView imgView_musicNew;
        LinearLayout serverMusic_parentView;
        public ViewHolder(View view) {
            super(view);
            serverMusic_parentView= view.findViewById(R.id.serverMusic_parentView);
            txtView_musicNameServer= view.findViewById(R.id.txtView_musicNameServer);
            txtView_musicDescriptionServer= view.findViewById(R.id.txtView_musicDescriptionServer);
            imgView_musicLockServer= view.findViewById(R.id.imgView_musicLockServer);
            imgView_musicNew= view.findViewById(R.id.imgView_musicNew);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.server_music_layout_item, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,final int position) {
        ServerMusic serverMusic=serverMusicArrayList.get(position);
        holder.txtView_musicNameServer.setText(serverMusic.getMusicNameHeading());
        holder.txtView_musicDescriptionServer.setText(serverMusic.getMusicDescription());

        // Locks a paid track only when neither the upgrade nor the subscription purchase flag is
        // set; either flag unlocks every row.
        if(!serverMusic.getMusicFree() && !sharedPreference.getInAppStatusForUpgradePro(context) && !sharedPreference.getInAppStatusForSubscribe(context))
        {
            holder.imgView_musicLockServer.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.imgView_musicLockServer.setVisibility(View.INVISIBLE);
        }


        if(serverMusic.getNewLabel())
        {
            holder.imgView_musicNew.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.imgView_musicNew.setVisibility(View.INVISIBLE);
        }

        holder.txtView_musicNameServer.setTag(position);

        // Rows are recycled, so both branches must set the background; otherwise a reused row
        // could keep the highlight color of another position.
        if(selectedItemPosition==position)
        {
            holder.serverMusic_parentView.setBackgroundColor(context.getResources().getColor(R.color.color_sounds_selected));
        }
        else
        {
            holder.serverMusic_parentView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }


        holder.serverMusic_parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the one captured at bind time. Recording it here does not
                // repaint, so the highlight moves only after itemSelectedPosition or another
                // rebind.
                serverMusicToPlayInterface.onItemClick(position);
                selectedItemPosition=position;
            }
        });

    }

    public void itemSelectedPosition(int position)
    {
        // Storing the position and then calling notifyDataSetChanged rebinds every visible row,
        // which moves the highlight; passing -1 clears it.
        selectedItemPosition=position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return serverMusicArrayList.size();
    }


    public interface ServerMusicToPlayInterface
    {
        public void onItemClick(int position);

        public void forwardArrayListToActivity(ArrayList<ServerMusic> arrayList);
    }

}
