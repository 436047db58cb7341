/*
 * Fills a RecyclerView of other apps from a list of MoreAppsModel entries, binding name, feature
 * text, a price label and an icon loaded with Ion from KeysString.appIconURL plus the icon name.
 * Each bind stores the position in the card's tag. On a click the holder reads that position back
 * and checks with the PackageManager whether the app is installed before choosing between
 * launching it and Utils.openAppOnGooglePlayStore. The same installed check also decides the price
 * label at bind time.
 */
package com.dalvanix.sleep.relax.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.dalvanix.sleep.relax.Keys.KeysString;
import com.dalvanix.sleep.relax.R;
import com.dalvanix.sleep.relax.helper.Fonts;
import com.dalvanix.sleep.relax.models.MoreAppsModel;
import com.dalvanix.sleep.relax.settings.Utils;

import java.util.ArrayList;

/**
 * Adapter Class for More Apps; each item opens the app if installed, otherwise its Play Store page.
 **/

public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.MyVeiwHolder> {

    Activity context;
    ArrayList<MoreAppsModel> moreAppsModelList;

    public MoreAppsAdapter(Activity context, ArrayList<MoreAppsModel> moreAppsModelList) {
        this.context = context;
        this.moreAppsModelList = moreAppsModelList;
    }

    @Override
    public MyVeiwHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_more_apps_item, parent, false);
        return new MyVeiwHolder(convertView);

    }


    @Override
    public void onBindViewHolder(MyVeiwHolder holder, int position) {
        MoreAppsModel appsModel = moreAppsModelList.get(position);
        holder.txtView_appName.setText(appsModel.getAppName());
        holder.txtView_appfeature.setText(appsModel.getAppFeature());

        // The installed check comes first, so "Installed" replaces any price; otherwise "free" in
        // any case is shown as given, and any other price gets "$" appended, so "1.99" shows as
        // "1.99$".
        if (holder.appInstalledOrNot(appsModel.getApppackage())) {

            holder.txtView_price.setText("Installed");
        } else if (appsModel.getAppPrice().equalsIgnoreCase("free")) {
            holder.txtView_price.setText(appsModel.getAppPrice());
        } else {
            holder.txtView_price.setText(appsModel.getAppPrice()+"$");
        }
        String imgPath = KeysString.appIconURL+appsModel.getAppIcon();
        // The same dummy icon is shown while loading and if the load fails, so a recycled card
        // never keeps the previous app's icon.
        Ion.with(context).load(imgPath).withBitmap().placeholder(R.drawable.icon_dummy).error(R.drawable.icon_dummy).intoImageView(holder.imgView_appIcon);

        //Setting tag in on View
        holder.carView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return moreAppsModelList.size();
    }


    /**
     * A non-static inner class so the click handler can reach the adapter's context and list.
     */
    public class MyVeiwHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CardView carView;
        public ImageView imgView_appIcon;
        public TextView txtView_appName, txtView_price,txtView_appfeature;

        /**
         * Fonts and the click listener are set once per holder; only the text, icon and tag change
         * on each bind.
         */
        public MyVeiwHolder(View view) {
            super(view);
            carView = view.findViewById(R.id.carView);
            imgView_appIcon = view.findViewById(R.id.imgView_appIcon);
            txtView_appName = view.findViewById(R.id.txtView_appName);
            txtView_price = view.findViewById(R.id.txtView_price);
            txtView_appfeature = view.findViewById(R.id.txtView_appfeature);
            // Changing the fonts for the view
            txtView_appName.setTypeface(Fonts.getNIRMALAS());
            txtView_price.setTypeface(Fonts.getNIRMALAS());
            txtView_appfeature.setTypeface(Fonts.getNIRMALAS());
            // Setting Click Listener
            carView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The tag holds the Integer set in onBindViewHolder, and because it is rewritten on
            // every bind it always matches the app the recycled card currently shows.
            final int position = (int) v.getTag();
            String packageName = moreAppsModelList.get(position).getApppackage();
            if (appInstalledOrNot(packageName)) {
                Intent LaunchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                context.startActivity(LaunchIntent);
            } else {
                Utils.openAppOnGooglePlayStore(packageName);
            }
        }


        /**
         * Installed means getPackageInfo finds the package; NameNotFoundException is treated as
         * not installed, and it runs on every bind and click so the label follows installs made
         * while the app is open.
         */
        private boolean appInstalledOrNot(String uri) {
            PackageManager packageManager = context.getPackageManager();
            boolean app_installed = false;
            try {
                packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
                app_installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                app_installed = false;
            }
            return app_installed;
        }

    }
}
