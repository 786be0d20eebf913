package com.melsarel.library.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.melsarel.library.R;

/**
 * A one-button alert dialog. Without a listener its button closes it.
 */
public class DialogAlert extends Dialog implements View.OnClickListener {

    private Config mConfig;

    public DialogAlert(Context context, Config config) {
        super(context);
        mConfig = config;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_alert);

        TextView tvTitle = (TextView) findViewById(R.id.txt_dialog_alert_title);
        if (TextUtils.isEmpty(config.title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(config.title);
        }
        ((TextView) findViewById(R.id.txt_dialog_alert_message)).setText(config.message);
        findViewById(R.id.lly_not_remind).setVisibility(config.showNotRemind ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_dialog_alert).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mConfig.listener != null) {
            mConfig.listener.onClick(v);
        } else {
            dismiss();
        }
    }

    /**
     * Texts and listener of a DialogAlert; read when the dialog is created.
     */
    public static class Config {
        private String title;
        private String message;
        private boolean showNotRemind;
        private View.OnClickListener listener;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setShowNotRemind(boolean showNotRemind) {
            this.showNotRemind = showNotRemind;
        }

        public void setListener(View.OnClickListener listener) {
            this.listener = listener;
        }
    }
}
