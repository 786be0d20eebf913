package com.pelmetia.txtw.launcher.util;

import java.util.Locale;

/**
 * File-type helpers of the download lists.
 */
public class FileInfoUtil {

    /**
     * The lower-case text after the last '.', or "" when there is none.
     */
    public static String getExtensionName(String fileName) {
        if (fileName == null) {
            return "";
        }
        int slash = fileName.lastIndexOf('/');
        int dot = fileName.lastIndexOf('.');
        if (dot < 0 || dot < slash || dot == fileName.length() - 1) {
            return "";
        }
        return fileName.substring(dot + 1).toLowerCase(Locale.ENGLISH);
    }

    /**
     * The icon shown for a file of the given extension.
     */
    public static int getDrawableId(String extensionName) {
        String ext = extensionName == null ? "" : extensionName.toLowerCase(Locale.ENGLISH);
        if (ext.equals("mp3") || ext.equals("wav") || ext.equals("amr") || ext.equals("ogg")
                || ext.equals("aac") || ext.equals("wma") || ext.equals("m4a") || ext.equals("mid")) {
            return com.melsarel.child.R.drawable.ic_music;
        }
        if (ext.equals("mp4") || ext.equals("3gp") || ext.equals("avi") || ext.equals("rmvb")
                || ext.equals("mkv") || ext.equals("flv") || ext.equals("wmv") || ext.equals("mov")) {
            return com.melsarel.child.R.drawable.image_video;
        }
        if (ext.equals("apk")) {
            return com.melsarel.child.R.drawable.app_logo_child;
        }
        return com.melsarel.child.R.drawable.image_file;
    }
}
