/*
 * Holds permission names as string constants in a nested permission class, so code can refer to
 * them by field.
 */
package com.lanveno.lwgj.child;

public final class Manifest {

    public static final class permission {
        /**
         * Permission names that belong to other apps.
         */
        public static final String BlockCentralService = "com.qihoo360.mobile.permission.BlockCentralService";
        public static final String EnableServiceReceiver = "com.qihoo360.mobile.permission.EnableServiceReceiver";

        // 以下为Child相关权限
        public static final String INSTALL_SHORTCUT = "com.lanveno.lwgj.child.permission.INSTALL_SHORTCUT";
        /**
         * Permission names in this app's own namespace.
         */
        public static final String UNINSTALL_SHORTCUT = "com.lanveno.lwgj.child.permission.UNINSTALL_SHORTCUT";
        public static final String WRITE_SETTINGS = "com.lanveno.lwgj.child.permission.WRITE_SETTINGS";
        public static final String READ_SETTINGS = "com.lanveno.lwgj.child.permission.READ_SETTINGS";

        // 状态栏权限
        public static final String STATUS_BAR = "android.permission.STATUS_BAR";
    }

}
