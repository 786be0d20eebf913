package com.melsarel.launcher.theme;

/**
 * An installed theme package.
 */
public class Theme {

    private String title;
    private String packageName;

    public Theme(String title, String packageName) {
        this.title = title;
        this.packageName = packageName;
    }

    public String getTitle() {
        return title;
    }

    public String getPackageName() {
        return packageName;
    }
}
