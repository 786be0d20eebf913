package com.melsarel.library.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;

import com.melsarel.base.utils.SharedPreferenceUtil;
import com.melsarel.library.R;

/**
 * Before the login goes on over mobile data, warns that it uses the data plan. Once the user goes
 * on (or when not on mobile data, or after "do not remind" was ticked), the bind check is asked
 * for with the broadcast the login screen listens to.
 */
public class Show3gRemindDialog {

    /** Heard by the login screen, which then checks whether this device is bound. */
    public static final String ACTION_CHECK_BIND = "com.txtws.action.checkbind";
    private static final String KEY_NOT_REMIND = "show_3g_remind_not_remind";

    private Dialog mDialog;

    public void show3GNetDialog(final Context context) {
        if (!isMobileNetwork(context) || SharedPreferenceUtil.getBoolean(context, KEY_NOT_REMIND, false)) {
            sendCheckBind(context);
            return;
        }
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_3g_remind);
        final CheckBox cbNotRemind = (CheckBox) dialog.findViewById(R.id.cb_3g_not_remind);
        dialog.findViewById(R.id.btn_dialog_confirm_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferenceUtil.setBooleanValue(context, KEY_NOT_REMIND, cbNotRemind.isChecked());
                dialog.dismiss();
                sendCheckBind(context);
            }
        });
        dialog.findViewById(R.id.btn_dialog_confirm_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        mDialog = dialog;
        dialog.show();
    }

    private static void sendCheckBind(Context context) {
        context.sendBroadcast(new Intent(ACTION_CHECK_BIND));
    }

    private static boolean isMobileNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
