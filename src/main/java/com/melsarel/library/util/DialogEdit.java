package com.melsarel.library.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.melsarel.library.R;

/**
 * A dialog with one text field. The left button hands the click to the config's listener, which
 * reads the text with getNewInputText(); the right button closes the dialog.
 */
public class DialogEdit extends Dialog implements View.OnClickListener {

    private DialogEditConfig mConfig;
    private EditText mEditText;

    public DialogEdit(Context context, DialogEditConfig config) {
        super(context);
        mConfig = config;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_edit);

        ((TextView) findViewById(R.id.txt_dialog_edit_title)).setText(config.title);
        mEditText = (EditText) findViewById(R.id.edit_dialog_edit);
        // The label (the current name) is the hint; the given text is what the field starts with.
        mEditText.setHint(config.label);
        mEditText.setText(config.text);
        if (config.text != null) {
            mEditText.setSelection(mEditText.length());
        }
        findViewById(R.id.img_edit_dialog_clear).setOnClickListener(this);
        findViewById(R.id.btn_dialog_edit_left).setOnClickListener(this);
        findViewById(R.id.btn_dialog_edit_right).setOnClickListener(this);
    }

    public String getNewInputText() {
        return mEditText.getText().toString();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_edit_dialog_clear) {
            mEditText.setText("");
        } else if (id == R.id.btn_dialog_edit_left && mConfig.listener != null) {
            mConfig.listener.onClick(v);
        } else {
            dismiss();
        }
    }

    public static class DialogEditConfig {
        private String title;
        private String label;
        private String text;
        private View.OnClickListener listener;

        public DialogEditConfig(String title, String label, String text, View.OnClickListener listener) {
            this.title = title;
            this.label = label;
            this.text = text;
            this.listener = listener;
        }
    }
}
