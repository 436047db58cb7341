package com.dalvanix.sleep.relax.ServerWallpaper.Interfaces;

import com.dalvanix.sleep.relax.Networks.ResultCodes;

public interface DownloadSoundCompleteInterface {
    /**
     * Called when a sound download ends, with an error flag and result code.
     */
    void upDateUIForSoundDownload(Boolean errorCodeFound, ResultCodes resultCode);
}
