package com.dalvanix.sleep.relax.Networks;

import android.content.Context;
import android.os.AsyncTask;

import com.dalvanix.sleep.relax.Keys.KeysString;
import com.dalvanix.sleep.relax.ServerWallpaper.Interfaces.DownloadSoundCompleteInterface;
import com.dalvanix.sleep.relax.settings.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one server file into KeysString.STORAGE_MEMORY_SOUND_PATH under its server name,
 * where Utils.isFileAvailable looks for it. execute(fileName, kind): kind "wallpaper" is fetched
 * from the image folder of the server, anything else from its sound folder. Tasks run one after
 * another, so results arrive in the order the downloads were started. A failed download leaves no
 * file behind and reports false.
 */
public class NetworkCallDownload extends AsyncTask<String, Void, Boolean> {

    DownloadSoundCompleteInterface downloadCompleteInterface;
    ResultCodes resultCode;

    public NetworkCallDownload(Context context, DownloadSoundCompleteInterface downloadCompleteInterface, ResultCodes resultCode) {
        this.downloadCompleteInterface = downloadCompleteInterface;
        this.resultCode = resultCode;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        String fileName = params[0];
        String folderUrl = "wallpaper".equals(params[1]) ? Utils.getImageBaseURL() : KeysString.SOUND_SERVER_DIRECTORY;
        File file = new File(KeysString.STORAGE_MEMORY_SOUND_PATH + fileName);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(folderUrl + fileName).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            file.getParentFile().mkdirs();
            NetworkCall.copy(connection.getInputStream(), new FileOutputStream(file));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        downloadCompleteInterface.upDateUIForSoundDownload(result, resultCode);
    }
}
