package com.dalvanix.sleep.relax.helper;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * A non-cancelable progress dialog shown while the app waits for the server or the player.
 */
public class CustomProgressDialog {
    ProgressDialog progressDialog;

    public CustomProgressDialog(Activity context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
    }

    public void showProgressDialog() {
        showProgressDialogString("Loading...");
    }

    public void showProgressDialogString(String message) {
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
