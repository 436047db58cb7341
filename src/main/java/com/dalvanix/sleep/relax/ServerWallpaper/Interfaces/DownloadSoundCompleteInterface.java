package com.dalvanix.sleep.relax.ServerWallpaper.Interfaces;

import com.dalvanix.sleep.relax.Networks.ResultCodes;

public interface DownloadSoundCompleteInterface {
    /**
     * Called when a download ends: true if the file was stored, with the download's result code.
     */
    void upDateUIForSoundDownload(Boolean isDownloaded, ResultCodes resultCode);
}
