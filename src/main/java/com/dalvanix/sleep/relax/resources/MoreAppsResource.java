/*
 * Fills an activity's more-apps screen. On construction it finds the list and the empty-state text
 * in the activity's layout, sets the font, and fetches a JSON array of apps over HTTP with Ion.
 * The asynchronous callback turns the array into MoreAppsModel entries and passes them to
 * callRecyclerAdapter, which shows either the list or the no-apps text. A network error instead
 * shows an indefinite snackbar whose action starts the fetch again. Both views must already be in
 * the activity's content view before construction, or findViewById returns null.
 */
package com.dalvanix.sleep.relax.resources;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.dalvanix.sleep.relax.Adapters.MoreAppsAdapter;
import com.dalvanix.sleep.relax.R;
import com.dalvanix.sleep.relax.helper.Fonts;
import com.dalvanix.sleep.relax.models.MoreAppsModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class MoreAppsResource {
    Activity context;
    RecyclerView recyclerView_moreApps;
    /**
     * Filled by the fetch callback and read by callRecyclerAdapter; its size decides whether the
     * list or the empty text is shown.
     */
    ArrayList<MoreAppsModel> appsModelList;
    MoreAppsAdapter moreAppsAdapter;
    TextView txtView_noAppsAvailable;
    /**
     * Public so its owner can reach it; it is shown at the start of each fetch and dismissed when
     * the callback runs, whether the request succeeded or failed.
     */
    public ProgressDialog progressDialog;

    public MoreAppsResource(Activity context){
        this.context = context;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");
        // The order matters: the views must be found before setTypeFace uses
        // txtView_noAppsAvailable, and callAPI runs last so its callback finds both views set.
        initResource();
        addViewListener();
        setTextViewText();
        setTypeFace();
        callAPI();
    }
    private void initResource(){
        appsModelList = new ArrayList<MoreAppsModel>();
        txtView_noAppsAvailable = context.findViewById(R.id.txtView_noAppsAvailable);
        recyclerView_moreApps = context.findViewById(R.id.recyclerView_moreApps);
    }
    /**
     * Has no body, so construction attaches no listeners.
     */
    private void addViewListener() {

    }
    private void setTextViewText() {

    }
    private void setTypeFace() {
        txtView_noAppsAvailable.setTypeface(Fonts.getNIRMALAS());
    }
    public void callAPI(){
        // Shown before the request, so the screen shows loading until onCompleted dismisses it.
        progressDialog.show();
        // noCache makes each call fetch from the network instead of using a cached response; the
        // body comes back as a raw string in onCompleted.
        Ion.with(context)
                .load("http://www.apps.example/moreapps.php")
                .noCache()
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        // Dismissed first, so the dialog closes on both success and failure.
                        if(progressDialog != null)
                            progressDialog.dismiss();
                        // A null exception means the request completed and its body is parsed; any
                        // error goes to the snackbar branch instead.
                        if(e==null){
                            try {
                                // A body that is not a JSON array throws here, so nothing is added
                                // and the no-apps text is shown.
                                JSONArray jsonArray = new JSONArray(result);
                                // The entry whose apppackage equals this app's package, ignoring
                                // case, is skipped so the app does not list itself. A missing key
                                // throws JSONException, which ends parsing; the entries read so
                                // far, or the no-apps text, are shown then.
                                for(int n=0;n<jsonArray.length();n++){
                                    MoreAppsModel appsModel = new MoreAppsModel();
                                    String packageName = context.getApplication().getPackageName();
                                    // For example, with entries A, this app and B, two models are
                                    // added, A then B, and the list shows them in that order.
                                    if(!jsonArray.getJSONObject(n).getString("apppackage").equalsIgnoreCase(packageName)){
                                        appsModel.setAppName(jsonArray.getJSONObject(n).getString("appname"));
                                        appsModel.setAppPrice(jsonArray.getJSONObject(n).getString("appprice"));
                                        appsModel.setAppIcon(jsonArray.getJSONObject(n).getString("appicon"));
                                        appsModel.setAppFeature(jsonArray.getJSONObject(n).getString("apptags"));
                                        appsModel.setApppackage(jsonArray.getJSONObject(n).getString("apppackage"));
                                        appsModelList.add(appsModel);
                                    }

                                }
                                // Reached after every entry is read; an empty array ends with the
                                // no-apps text.
                                callRecyclerAdapter();
                            } catch (JSONException e1) {
                                callRecyclerAdapter();
                            }

                        }else
                        {
                            String description = "Internet Problem";
                            // Anchored on the no-apps text view; LENGTH_INDEFINITE keeps the bar
                            // up until the user acts on it.
                            final Snackbar bar = Snackbar.make(context.findViewById(R.id.txtView_noAppsAvailable), description, Snackbar.LENGTH_INDEFINITE);
                            TextView tv = bar.getView().findViewById(android.support.design.R.id.snackbar_text);
                            tv.setTextColor(context.getResources().getColor(R.color.red));
                            bar.setActionTextColor(context.getResources().getColor(R.color.white));
                            // The action starts a fresh fetch, which shows the loading dialog
                            // again, and then closes the bar.
                            bar.setAction("try again", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    callAPI();
                                    bar.dismiss();
                                }
                            });
                            bar.show();
                        }
                    }
                });
    }
    private void callRecyclerAdapter() {
            // Only a non-empty list gets an adapter. Each branch makes one view visible and hides
            // the other, so exactly one of them shows.
            if(appsModelList.size()>0){
                // A new adapter and layout manager are built on each call, replacing any set by an
                // earlier fetch.
                moreAppsAdapter = new MoreAppsAdapter(this.context, appsModelList);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
                recyclerView_moreApps.setLayoutManager(mLayoutManager);
                recyclerView_moreApps.setItemAnimator(new DefaultItemAnimator());
                recyclerView_moreApps.setAdapter(moreAppsAdapter);
                recyclerView_moreApps.setVisibility(View.VISIBLE);
                txtView_noAppsAvailable.setVisibility(View.GONE);
            }else {
                recyclerView_moreApps.setVisibility(View.GONE);
                txtView_noAppsAvailable.setVisibility(View.VISIBLE);
            }
    }
}
