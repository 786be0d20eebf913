package com.melsarel.library.view.crop;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Reads the result of an image crop: the cropped image's Uri travels as MediaStore.EXTRA_OUTPUT.
 */
public class Crop {

    public static Uri getOutput(Intent result) {
        return (Uri) result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }
}
