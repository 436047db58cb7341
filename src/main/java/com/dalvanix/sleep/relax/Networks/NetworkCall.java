package com.dalvanix.sleep.relax.Networks;

import android.app.Activity;
import android.os.AsyncTask;

import com.dalvanix.sleep.relax.Keys.KeysString;
import com.dalvanix.sleep.relax.ServerWallpaper.Interfaces.ResponseListener;
import com.dalvanix.sleep.relax.helper.CustomProgressDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts to an endpoint of the app's server off the main thread and hands the answer to the
 * listener on the main thread, with the result code it was given. execute(endpoint, packageName).
 * A call that fails hands on a JSON answer of its own with the HTTP status (-1 when the server was
 * not reached) as responseCode, so the listener takes its failure branch.
 */
public class NetworkCall extends AsyncTask<String, Void, String> {

    ResponseListener responseListener;
    ResultCodes resultCode;
    CustomProgressDialog customProgressDialog;

    public NetworkCall(Activity context, ResponseListener responseListener, ResultCodes resultCode) {
        this.responseListener = responseListener;
        this.resultCode = resultCode;
        customProgressDialog = new CustomProgressDialog(context);
    }

    @Override
    protected void onPreExecute() {
        customProgressDialog.showProgressDialog();
    }

    @Override
    protected String doInBackground(String... params) {
        int statusCode = -1;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(KeysString.BASE_URL + params[0]).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType());
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(requestBody(params[1]).getBytes("UTF-8"));
            outputStream.close();
            statusCode = connection.getResponseCode();
            if (statusCode == HttpURLConnection.HTTP_OK) {
                return readAll(connection.getInputStream());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONObject failure = new JSONObject();
            failure.put(KeysString.responseCode, statusCode);
            failure.put(KeysString.responseDescription, statusCode == -1 ? "Internet Problem" : "Server error " + statusCode);
            return failure.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void onPostExecute(String response) {
        customProgressDialog.dismissProgressDialog();
        responseListener.getResponse(response, resultCode);
    }

    String contentType() {
        return "application/x-www-form-urlencoded";
    }

    String requestBody(String parameter) throws Exception {
        return KeysString.packageName + "=" + URLEncoder.encode(parameter, "UTF-8");
    }

    static String readAll(InputStream inputStream) throws Exception {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        copy(inputStream, outputStream);
        return outputStream.toString("UTF-8");
    }

    /**
     * Copies the stream to its end and closes both.
     */
    static void copy(InputStream inputStream, OutputStream outputStream) throws Exception {
        byte[] buffer = new byte[8192];
        for (int read; (read = inputStream.read(buffer)) != -1; ) {
            outputStream.write(buffer, 0, read);
        }
        outputStream.close();
        inputStream.close();
    }
}
