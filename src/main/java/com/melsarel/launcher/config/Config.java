package com.melsarel.launcher.config;

/**
 * Build-time switches of the desktop.
 */
public class Config {

    /** Set for the SCDX operator build, whose desktop keeps its preset menus. */
    public static final boolean IsSCDX = false;

    /** Rows taken by the weather widget. */
    public static final int WeatherRows = 2;
}
