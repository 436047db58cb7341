/*
 * Shows downloaded wallpapers in a three-column grid, backed by a
 * FragmentServerDownloadedWallpaperListAdapter that is built from the host activity alone, with no
 * fragment arguments read. Every call to onCreateView inflates a fresh layout and builds a new
 * adapter. onDestroyView removes that view's adapter from the DownloadWallpaperObserver singleton
 * when the view goes away.
 */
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
import com.dalvanix.sleep.relax.ServerWallpaper.Adapters.FragmentServerDownloadedWallpaperListAdapter;
import com.dalvanix.sleep.relax.ServerWallpaper.Observer.DownloadWallpaperObserver;

public class FragmentDownloadedWallpaper extends Fragment {
    View rootView;

    RecyclerView recyclerView_wallpaperDownloaded;
    /**
     * Replaced on every onCreateView; onDestroyView reads it to detach the adapter belonging to
     * the view being destroyed.
     */
    FragmentServerDownloadedWallpaperListAdapter fragmentSDWPListAdapter;

    Activity context;


    public FragmentDownloadedWallpaper() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated anew on every call, so the previous view's grid and adapter are discarded
        // rather than reused.
        rootView = inflater.inflate(R.layout.fragment_downloaded_wallpaper, container, false);
        context = getActivity();

        initResource();
        setTextViewText();
        addViewListener();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter of this view stops listening; the next view builds a new one.
        DownloadWallpaperObserver.getObserver().deleteObserver(fragmentSDWPListAdapter);
    }

    /**
     * Must run after rootView is set, since the RecyclerView is looked up inside it; the adapter
     * receives only the activity and no list.
     */
    private void initResource() {
        fragmentSDWPListAdapter = new FragmentServerDownloadedWallpaperListAdapter(context);

        recyclerView_wallpaperDownloaded = rootView.findViewById(R.id.recyclerView_wallpaperDownloaded);
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip
        // relayout of the grid itself.
        recyclerView_wallpaperDownloaded.setHasFixedSize(true);

        int numberOfColumns = 3;
        recyclerView_wallpaperDownloaded.setLayoutManager(new GridLayoutManager(context, numberOfColumns));
        recyclerView_wallpaperDownloaded.setAdapter(fragmentSDWPListAdapter);
    }

    private void setTextViewText() {

    }

    private void addViewListener() {

    }
}
