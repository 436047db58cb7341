package com.dalvanix.sleep.relax.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalvanix.sleep.relax.Keys.KeysString;
import com.dalvanix.sleep.relax.R;
import com.dalvanix.sleep.relax.helper.BlurBuilder;

import java.util.Observable;
import java.util.Observer;

/**
 * this fragment gets corresponding wallpaper according to the position of view pager
 * and set it as a background of images in main page first we set blur background if there is any Exception then we set normal
 * wallpaper as an background of image
 */

public class RainSoundFragment extends Fragment implements Observer {
    /**
     * Holds the wallpaper; the layout root must be an ImageView, because onCreateView casts the
     * inflated root to one.
     */
    public ImageView rootView;
    boolean checkWallpaperFrom;
    private int idForBackground;
    String nameForBackground;

    // get wallpaper from a drawable resource id
    public static RainSoundFragment newInstance(int idForBackground) {
        RainSoundFragment fragment = new RainSoundFragment();
        Bundle args = new Bundle();
        args.putBoolean("wallpaperFrom", false);
        args.putInt("idforbackground", idForBackground);
        fragment.setArguments(args);
        return fragment;
    }

    // get wallpapers from custom images
    public static RainSoundFragment newInstance(String name) {
        RainSoundFragment fragment = new RainSoundFragment();
        Bundle args = new Bundle();
        args.putBoolean("wallpaperFrom", true);
        args.putString("idforbackground", name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The flag chooses how "idforbackground" is read: both factories store a value under
            // that key, one as a String and one as an int.
            checkWallpaperFrom = getArguments().getBoolean("wallpaperFrom");
            if (checkWallpaperFrom)
                nameForBackground = getArguments().getString("idforbackground");
            else
                idForBackground = getArguments().getInt("idforbackground", -1);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = (ImageView) inflater.inflate(R.layout.fragment_rain_sound, container, false);
        init();

        return rootView;
    }

    //check which type of wallpapers like( wallpaper from resources or from custom images)
    //if loading a custom image fails the exception is only logged
    private void init() {
        if (rootView != null) {
            if (checkWallpaperFrom) {
                try {
                    // createFromPath returns null when the file cannot be decoded, and
                    // setBackground(null) then clears the background.
                    String pathToSave = KeysString.PHONE_DIRECTORY + "com.ninjatech.waterfall.waterflow/" + nameForBackground;
                    rootView.setBackground(Drawable.createFromPath(pathToSave));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                rootView.setBackgroundResource(idForBackground);
            }
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // String.valueOf turns null data into "null", so a null message goes to init() and
        // restores the unblurred wallpaper.
        if (String.valueOf(data).equalsIgnoreCase("blur")) {
            try {
                // The drawing cache captures the view with its current background, which is then
                // blurred.
                rootView.buildDrawingCache();
                Bitmap bitmap = rootView.getDrawingCache();
                if (bitmap != null) {
                    Drawable drawable = BlurBuilder.blur(getActivity(), bitmap);
                    if (drawable != null)
                        rootView.setBackground(drawable);
                }

            } catch (Exception e) {
                try {
                    if (checkWallpaperFrom) {
                        // A custom image has no resource to decode; it is shown unblurred.
                        init();
                    } else if (isAdded()) {
                        // The fallback shows the resource decoded at reduced size. An inSampleSize
                        // of 4 divides each side by 4, so 1080x1920 becomes 270x480. isAdded() is
                        // checked first because getResources() throws while the fragment is
                        // detached.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 4;
                        Bitmap blurTemplate = BitmapFactory.decodeResource(getResources(), idForBackground, options);
                        // setBackground exists only from API 16. Older devices use
                        // setBackgroundDrawable.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            rootView.setBackground(new BitmapDrawable(getResources(), blurTemplate));
                        } else {
                            rootView.setBackgroundDrawable(new BitmapDrawable(getResources(), blurTemplate));
                        }
                    }
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }
        } else {
            init();
        }
    }
}
