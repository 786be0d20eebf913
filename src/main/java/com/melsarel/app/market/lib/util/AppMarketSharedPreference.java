/*
 * Static accessors for the market's stored settings: an incrementing identity counter, the token,
 * the password crypt key and a connected flag. Each key is read and written through
 * SharedPreferenceUtil with the defaults 0, "", "" and false.
 */
package com.melsarel.app.market.lib.util;

import android.content.Context;

import com.melsarel.base.utils.SharedPreferenceUtil;

public class AppMarketSharedPreference {

    /**
     * These are preference key names. Each pair of accessors below uses one of them.
     */
    private static final String MARKET_Id = "market_id";

    private static final String MARKET_TOKEN = "market_token";

    private static final String MARKET_PASSWORD_CRYPT_KEY = "market_password_crypt_key";

    private static final String MARKET_IS_CONNECTED = "market_is_connected";

    /**
     * Increments the stored counter and returns the new value.
     *
     * @return the next identity id as a string
     */
    public static String getIdentityId(Context context) {
        // This is a read, increment and write with no locking. With nothing stored the first call
        // returns "1", then "2", and so on.
        int id = getId(context);
        id++;
        setId(context, id);
        return id + "";
    }

    public static void setId(Context context, int ID) {
        SharedPreferenceUtil.setIntValue(context, MARKET_Id, ID);
    }

    private static int getId(Context context) {
        // Returns 0 when no counter has been stored yet.
        return SharedPreferenceUtil.getInt(context, MARKET_Id, 0);
    }

    public static void setTokenStringValue(Context context, String token) {
        SharedPreferenceUtil.setStringValue(context, MARKET_TOKEN, token);
        // Logs only that a token was set, not its value.
        System.out.println("AppMarket token set");
    }

    public static String getTokenStringValue(Context context) {
        // Returns an empty string when no token is stored.
        return SharedPreferenceUtil.getString(context, MARKET_TOKEN, "");
    }

    public static void setPasswordCryptkey(Context context, String password) {
        SharedPreferenceUtil.setStringValue(context, MARKET_PASSWORD_CRYPT_KEY, password);
    }

    public static String getPasswordCryptkey(Context context) {
        return SharedPreferenceUtil.getString(context, MARKET_PASSWORD_CRYPT_KEY, "");
    }

    public static void setIsConnected(Context context, boolean isConneted) {
        SharedPreferenceUtil.setBooleanValue(context, MARKET_IS_CONNECTED, isConneted);
    }

    public static boolean isConnected(Context context) {
        // Defaults to false when never set.
        return SharedPreferenceUtil.getBoolean(context, MARKET_IS_CONNECTED, false);
    }
}
