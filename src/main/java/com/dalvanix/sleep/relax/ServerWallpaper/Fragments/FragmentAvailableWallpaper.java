package com.dalvanix.sleep.relax.ServerWallpaper.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvanix.sleep.relax.R;
import com.dalvanix.sleep.relax.ServerWallpaper.Adapters.FragmentServerWallpaperListAdapter;
import com.dalvanix.sleep.relax.ServerWallpaper.Models.ServerWallpaper;
import com.dalvanix.sleep.relax.ServerWallpaper.Observer.DeleteWallpaperObserver;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class FragmentAvailableWallpaper extends Fragment implements Observer {
    View rootView;

    ArrayList<ServerWallpaper> wallpapersList;


    RecyclerView recyclerView_wallpaperAvailable;
    FragmentServerWallpaperListAdapter fragmentServerWallpaperListAdapter;
    Activity context;

    DeleteWallpaperObserver deleteWallpaperObserver;

    public FragmentAvailableWallpaper() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflated view is kept on the instance until it is destroyed, so setup and observer
        // registration run only once in that time, even when onCreateView is called again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_available_wallpaper, container, false);
            context = getActivity();

            getBundledData();
            initResource();
            setTextViewText();
            addViewListener();
        }
        return rootView;
    }

    private void getBundledData() {
        // The key must match the caller's spelling exactly. If nothing is stored under it, the
        // list becomes null.
        wallpapersList = getArguments().getParcelableArrayList("wallpaerList");
    }

    private void initResource() {

        // Registers with the shared delete observer, so any deletion reported through it triggers
        // update() below.
        deleteWallpaperObserver = DeleteWallpaperObserver.getObserver();
        deleteWallpaperObserver.addObserver(this);

        fragmentServerWallpaperListAdapter = new FragmentServerWallpaperListAdapter(context,wallpapersList);

        recyclerView_wallpaperAvailable = rootView.findViewById(R.id.recyclerView_wallpaperAvailable);
        recyclerView_wallpaperAvailable.setHasFixedSize(true);

        // Fixed three-column grid.
        int numberOfColumns = 3;
        recyclerView_wallpaperAvailable.setLayoutManager(new GridLayoutManager(context, numberOfColumns));
        recyclerView_wallpaperAvailable.setAdapter(fragmentServerWallpaperListAdapter);
    }

    private void setTextViewText() {

    }

    private void addViewListener() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A tab switch destroys this fragment and may add it again, which then sets it up anew.
        DeleteWallpaperObserver.getObserver().deleteObserver(this);
        rootView = null;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Redraws the whole grid, because the notification does not say which item changed.
        fragmentServerWallpaperListAdapter.notifyDataSetChanged();
    }
}
