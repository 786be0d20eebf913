package com.melsarel.library.view.dialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melsarel.library.R;

/**
 * A material-style dialog built with {@link Builder}: title, content, an optional custom view and
 * positive/negative buttons, or (progress mode) a spinner beside the content.
 */
public class MaterialDialog extends Dialog implements View.OnClickListener {

    private final Builder mBuilder;
    private View mCustomView;
    private Application.ActivityLifecycleCallbacks mParentCallbacks;

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        mBuilder = builder;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(builder.context);
        View root = inflater.inflate(builder.progressMode
                ? R.layout.view_material_dialog_progress : R.layout.view_material_dialog, null);
        setContentView(root);

        TextView tvContent = (TextView) root.findViewById(R.id.dialog_message);
        setText(tvContent, builder.content);

        if (builder.progressMode) {
            ProgressBar progressBar = (ProgressBar) root.findViewById(R.id.progress_bar);
            if (builder.themeColor != 0) {
                progressBar.setIndeterminateTintList(ColorStateList.valueOf(builder.themeColor));
            }
        } else {
            TextView tvTitle = (TextView) root.findViewById(R.id.dialog_title);
            setText(tvTitle, builder.title);

            FrameLayout container = (FrameLayout) root.findViewById(R.id.framelayout);
            if (builder.customView == null && builder.customViewRes != 0) {
                builder.customView = inflater.inflate(builder.customViewRes, container, false);
            }
            mCustomView = builder.customView;
            if (mCustomView != null) {
                if (mCustomView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mCustomView.getParent()).removeView(mCustomView);
                }
                container.addView(mCustomView);
            } else {
                container.setVisibility(View.GONE);
            }

            Button btnPositive = (Button) root.findViewById(R.id.btn_positive);
            Button btnNegative = (Button) root.findViewById(R.id.btn_negative);
            // The positive button is always there; without a text of its own it reads "confirm".
            btnPositive.setText(builder.positiveTxt != null ? builder.positiveTxt
                    : builder.context.getString(R.string.str_confirm));
            btnPositive.setOnClickListener(this);
            if (builder.negativeTxt != null) {
                btnNegative.setText(builder.negativeTxt);
                btnNegative.setOnClickListener(this);
            } else {
                btnNegative.setVisibility(View.GONE);
            }
            if (builder.themeColor != 0) {
                tvTitle.setTextColor(builder.themeColor);
                btnPositive.setTextColor(builder.themeColor);
            }
        }

        // A loading dialog is not closed by a stray touch unless asked for.
        setCanceledOnTouchOutside(builder.cancelOnTouchOutside != null
                ? builder.cancelOnTouchOutside : !builder.progressMode);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mBuilder.callback != null) {
                    mBuilder.callback.onPreClose(MaterialDialog.this);
                }
            }
        });
    }

    private static void setText(TextView tv, CharSequence text) {
        if (text == null) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setText(text);
            tv.setVisibility(View.VISIBLE);
        }
    }

    public View getCustomView() {
        return mCustomView;
    }

    public Builder getBuilder() {
        return mBuilder;
    }

    @Override
    public void onClick(View v) {
        BtnClickCallback callback = mBuilder.callback;
        if (v.getId() == R.id.btn_positive) {
            if (callback != null) {
                callback.onPositive(this);
            }
        } else if (callback != null) {
            callback.onNegative(this);
        }
        if (mBuilder.autoDismiss) {
            dismiss();
        }
    }

    @Override
    public void show() {
        Context context = mBuilder.context;
        if (mBuilder.cancelWithParent && mParentCallbacks == null && context instanceof Activity) {
            // Closes the dialog when the Activity that owns it is destroyed, so its window does not leak.
            final Activity parent = (Activity) context;
            mParentCallbacks = new SimpleLifecycleCallbacks() {
                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (activity == parent) {
                        dismiss();
                    }
                }
            };
            parent.getApplication().registerActivityLifecycleCallbacks(mParentCallbacks);
        }
        super.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mParentCallbacks != null && mBuilder.context instanceof Activity) {
            ((Activity) mBuilder.context).getApplication().unregisterActivityLifecycleCallbacks(mParentCallbacks);
            mParentCallbacks = null;
        }
    }

    /**
     * Button callbacks; override the ones needed. onPreClose runs when the dialog is cancelled
     * (back key or a touch outside) rather than closed by a button.
     */
    public static abstract class BtnClickCallback {
        public void onPositive(MaterialDialog dialog) {
        }

        public void onNegative(MaterialDialog dialog) {
        }

        public void onPreClose(MaterialDialog dialog) {
        }
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveTxt;
        private CharSequence negativeTxt;
        private View customView;
        private int customViewRes;
        private int themeColor;
        private boolean progressMode;
        private boolean cancelWithParent;
        private Boolean cancelOnTouchOutside;
        private boolean autoDismiss = true;
        private BtnClickCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int resId) {
            return title(context.getString(resId));
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(int resId) {
            return content(context.getString(resId));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveTxt(int resId) {
            return positiveTxt(context.getString(resId));
        }

        public Builder positiveTxt(CharSequence text) {
            this.positiveTxt = text;
            return this;
        }

        public Builder negativeTxt(int resId) {
            return negativeTxt(context.getString(resId));
        }

        public Builder negativeTxt(CharSequence text) {
            this.negativeTxt = text;
            return this;
        }

        public Builder customView(View view) {
            this.customView = view;
            return this;
        }

        public Builder customView(int layoutRes) {
            this.customViewRes = layoutRes;
            return this;
        }

        /** A colour (not a resource id); 0 keeps the default look. */
        public Builder themeColor(int color) {
            this.themeColor = color;
            return this;
        }

        public Builder ableProgressMode(boolean progressMode) {
            this.progressMode = progressMode;
            return this;
        }

        public Builder cancelWithParent(boolean cancelWithParent) {
            this.cancelWithParent = cancelWithParent;
            return this;
        }

        public Builder cancelOnTouchOutside(boolean cancel) {
            this.cancelOnTouchOutside = cancel;
            return this;
        }

        public Builder autoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        /** May also be called after build(); the dialog reads the callback at click time. */
        public Builder setOnBtnClickListener(BtnClickCallback callback) {
            this.callback = callback;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }

    private static class SimpleLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        public void onActivityStarted(Activity activity) {
        }

        public void onActivityResumed(Activity activity) {
        }

        public void onActivityPaused(Activity activity) {
        }

        public void onActivityStopped(Activity activity) {
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        public void onActivityDestroyed(Activity activity) {
        }
    }
}
