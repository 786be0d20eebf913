package com.pelmetia.txtw.launcher.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.BatteryManager;
import android.provider.Settings;

import com.pelmetia.txtw.launcher.view.AboutTelephoneActivity;

/**
 * Device settings helper of the launcher: openers for the system Settings screens, brightness,
 * volume, battery, GPS, auto sync and Bluetooth, and the icons of the preset desk entries.
 */
public class CommonUtil {

    /** Icons of the preset entries, in the order of SystemInfo.TeenagerPrefabricatedResourcesIDArr. */
    private static final int[] TeenagerPrefabricatedIconArr = {com.melsarel.library.R.drawable.ic_widget_app_market_folder,
            com.melsarel.library.R.drawable.ic_menus_app_market,
            com.melsarel.library.R.drawable.ic_action_download,
            com.melsarel.library.R.drawable.set_persional,
            com.melsarel.library.R.drawable.ic_menus_classic_reading,
            com.melsarel.library.R.drawable.ic_wisdom_teach_logo,
            com.melsarel.library.R.drawable.img_message};

    /** Icons of the preset entries, in the order of SystemInfo.ChildPrefabricatedResourcesIDArr. */
    private static final int[] ChildPrefabricatedIconArr = {com.melsarel.library.R.drawable.ic_music,
            com.melsarel.library.R.drawable.simulation,
            com.melsarel.library.R.drawable.image_video,
            com.melsarel.library.R.drawable.ic_dog,
            com.melsarel.library.R.drawable.audio_tutorials,
            com.melsarel.library.R.drawable.ic_menus_teacher_forum,
            com.melsarel.library.R.drawable.ic_widget_app_market_folder};

    private static void startSettings(Context context, String action) {
        Intent intent = new Intent(action);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent settings = new Intent(Settings.ACTION_SETTINGS);
            settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(settings);
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }

    public static void startActivityForNetworkSetting(Context context) {
        startSettings(context, Settings.ACTION_DATA_ROAMING_SETTINGS);
    }

    public static void startActivityForWifiSetting(Context context) {
        startSettings(context, Settings.ACTION_WIFI_SETTINGS);
    }

    public static void startActivityForBluetoothSetting(Context context) {
        startSettings(context, Settings.ACTION_BLUETOOTH_SETTINGS);
    }

    public static void startActivityForSoundSetting(Context context) {
        startSettings(context, Settings.ACTION_SOUND_SETTINGS);
    }

    /** Opens the ringtone picker; the chosen ringtone comes back to the activity's onActivityResult. */
    public static void startActivityForRingtoneSetting(Activity activity, int requestCode) {
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
                RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    public static void startActivityForLanguageAndKeyboardSetting(Context context) {
        startSettings(context, Settings.ACTION_LOCALE_SETTINGS);
    }

    public static void startActivityForScreenPwdLock(Context context) {
        startSettings(context, "android.app.action.SET_NEW_PASSWORD");
    }

    public static void startActivityForCallSetting(Context context) {
        startSettings(context, "android.telecom.action.SHOW_CALL_SETTINGS");
    }

    /** The app's own about screen, with its update check. */
    public static void startActivityForAboutSoft(Context context) {
        context.startActivity(new Intent(context, AboutTelephoneActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void startActivityForSecuritySettings(Context context) {
        startSettings(context, Settings.ACTION_SECURITY_SETTINGS);
    }

    public static void startActivityForLocationSettings(Context context) {
        startSettings(context, Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    }

    public static void startActivityForAriplaneModeSettings(Context context) {
        startSettings(context, Settings.ACTION_AIRPLANE_MODE_SETTINGS);
    }

    public static void startActivityForDisplaySettings(Context context) {
        startSettings(context, Settings.ACTION_DISPLAY_SETTINGS);
    }

    public static void startActivityForStorageSettings(Context context) {
        startSettings(context, Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
    }

    public static void startActivityForApplicationSettings(Context context) {
        startSettings(context, Settings.ACTION_APPLICATION_SETTINGS);
    }

    public static void startActivityForDateSettings(Context context) {
        startSettings(context, Settings.ACTION_DATE_SETTINGS);
    }

    public static void startActivityForDevelopmentSettings(Context context) {
        startSettings(context, Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
    }

    public static void startActivityForSetAssist(Context context) {
        startSettings(context, Settings.ACTION_ACCESSIBILITY_SETTINGS);
    }

    public static void startActivityForAboutPhone(Context context) {
        startSettings(context, Settings.ACTION_DEVICE_INFO_SETTINGS);
    }

    /** The vendor settings screen of the HS models (reached after the child password). */
    public static void startHisActivity(Activity activity) {
        startSettings(activity, Settings.ACTION_SETTINGS);
    }

    /** The vendor settings screen of all other models (reached after the child password). */
    public static void startZteActivity(Activity activity) {
        startSettings(activity, Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
    }

    /** The system factory-reset screen, used on custom machines to leave the child side. */
    public static void startNewMasterClear(Activity activity) {
        startSettings(activity, Settings.ACTION_PRIVACY_SETTINGS);
    }

    // ---- brightness

    public static int getScreenBrightnessValue(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 102);
    }

    public static void setScreenBrightnessValue(Context context, int value) {
        try {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, value);
        } catch (SecurityException ignored) {
        }
    }

    public static boolean isAutoBrightnessMode(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    public static void setAutoBrightnessMode(Context context, boolean auto) {
        try {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                    auto ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        } catch (SecurityException ignored) {
        }
    }

    // ---- volume

    private static AudioManager audio(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static int getRingerMaxVolume(Context context) {
        return audio(context).getStreamMaxVolume(AudioManager.STREAM_RING);
    }

    public static int getCurrentRingerVolume(Context context) {
        return audio(context).getStreamVolume(AudioManager.STREAM_RING);
    }

    public static int getMultiMediaMaxVolume(Context context) {
        return audio(context).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public static int getCurrentMultiMediaVolume(Context context) {
        return audio(context).getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static void setRingerMode(Context context, int mode) {
        try {
            audio(context).setRingerMode(mode);
        } catch (SecurityException ignored) {
        }
    }

    public static void setStreamVolume(Context context, int streamType, int value, int flags) {
        try {
            audio(context).setStreamVolume(streamType, value, flags);
        } catch (SecurityException ignored) {
        }
    }

    // ---- battery, GPS, sync, Bluetooth

    /** Battery level in percent (0-100) from the sticky battery broadcast. */
    public static int getBatteryPercent(Context context) {
        Intent battery = context.getApplicationContext().registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return 0;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        if (scale <= 0) {
            return 0;
        }
        return level * 100 / scale;
    }

    /** 1 when the GPS provider is on, 0 otherwise. */
    public static int getGpsStatus(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ? 1 : 0;
    }

    /** Apps may not switch GPS themselves: opens the location settings. */
    public static void openGps(Context context) {
        startActivityForLocationSettings(context);
    }

    public static boolean isSyncAutomatically() {
        return ContentResolver.getMasterSyncAutomatically();
    }

    public static void setSyncAutomatically(Context context, boolean sync) {
        try {
            ContentResolver.setMasterSyncAutomatically(sync);
        } catch (SecurityException ignored) {
        }
    }

    public static boolean isBluetoothExists(Context context) {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    public static boolean isAvailableBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            return adapter != null && adapter.isEnabled();
        } catch (SecurityException e) {
            return false;
        }
    }

    // ---- preset desk entries

    /**
     * Returns the icon of a preset desk entry whose title is the given one, or null. An entry with an
     * intent is a preset only when the intent points into this app (or nowhere).
     */
    public static Drawable isPrefabricatedAppIcon(Context context, String title, Intent intent) {
        if (title == null) {
            return null;
        }
        if (intent != null) {
            String pkg = intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getPackage();
            if (pkg != null && !pkg.equals(context.getPackageName())) {
                return null;
            }
        }
        Drawable d = findPrefabricatedIcon(context, title, SystemInfo.TeenagerPrefabricatedResourcesIDArr, TeenagerPrefabricatedIconArr);
        if (d == null) {
            d = findPrefabricatedIcon(context, title, SystemInfo.ChildPrefabricatedResourcesIDArr, ChildPrefabricatedIconArr);
        }
        return d;
    }

    private static Drawable findPrefabricatedIcon(Context context, String title, int[] titles, int[] icons) {
        for (int i = 0; i < titles.length && i < icons.length; i++) {
            if (title.trim().equals(context.getString(titles[i]))) {
                return context.getResources().getDrawable(icons[i]);
            }
        }
        return null;
    }
}
