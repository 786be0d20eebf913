package com.melsarel.library.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.melsarel.library.R;

/**
 * A two-button confirm dialog. The left button submits, the right one cancels.
 * A button without its own listener just closes the dialog.
 */
public class DialogConfirm extends Dialog implements View.OnClickListener {

    private DialogConfirmConfig mConfig;

    public DialogConfirm(Context context, DialogConfirmConfig config) {
        super(context);
        mConfig = config;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);

        TextView tvTitle = (TextView) findViewById(R.id.txt_dialog_confirm_title);
        TextView tvMessage = (TextView) findViewById(R.id.txt_dialog_confirm_message);
        Button btnLeft = (Button) findViewById(R.id.btn_dialog_confirm_left);
        Button btnRight = (Button) findViewById(R.id.btn_dialog_confirm_right);

        if (TextUtils.isEmpty(config.title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(config.title);
        }
        tvMessage.setText(config.message);
        if (!TextUtils.isEmpty(config.leftButtonText)) {
            btnLeft.setText(config.leftButtonText);
        }
        if (!TextUtils.isEmpty(config.rightButtonText)) {
            btnRight.setText(config.rightButtonText);
        }
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        View.OnClickListener listener = v.getId() == R.id.btn_dialog_confirm_left
                ? mConfig.onSubmitClickListener : mConfig.onCancelClickListener;
        if (listener != null) {
            listener.onClick(v);
        } else {
            dismiss();
        }
    }

    /**
     * Texts and listeners of a DialogConfirm; read when the dialog is created.
     */
    public static class DialogConfirmConfig {
        private String title;
        private String message;
        private View.OnClickListener onSubmitClickListener;
        private View.OnClickListener onCancelClickListener;
        private String leftButtonText;
        private String rightButtonText;

        public DialogConfirmConfig(String title, String message, View.OnClickListener onSubmitClickListener) {
            this.title = title;
            this.message = message;
            this.onSubmitClickListener = onSubmitClickListener;
        }

        public DialogConfirmConfig(String title, String message, View.OnClickListener onSubmitClickListener,
                                   View.OnClickListener onCancelClickListener, String leftButtonText, String rightButtonText) {
            this(title, message, onSubmitClickListener);
            this.onCancelClickListener = onCancelClickListener;
            this.leftButtonText = leftButtonText;
            this.rightButtonText = rightButtonText;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setLeftButtonText(String leftButtonText) {
            this.leftButtonText = leftButtonText;
        }

        public void setRightButtonText(String rightButtonText) {
            this.rightButtonText = rightButtonText;
        }

        public void setOnSubmitClickListener(View.OnClickListener onSubmitClickListener) {
            this.onSubmitClickListener = onSubmitClickListener;
        }
    }
}
