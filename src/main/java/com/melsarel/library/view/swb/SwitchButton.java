package com.melsarel.library.view.swb;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.melsarel.library.R;

/**
 * An on/off switch drawn as a rounded track with a round thumb; a tap toggles it.
 * setChecked(checked, false) changes the state without calling the OnCheckedChangeListener.
 */
public class SwitchButton extends CompoundButton {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrack = new RectF();
    private int mOnColor;
    private int mOffColor;
    private int mThumbColor;
    private float mThumbMargin;
    private float mRadius;
    private float mMeasureFactor;
    private OnCheckedChangeListener mListener;
    private boolean mSilent;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float dp = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton, defStyleAttr, 0);
        mOnColor = a.getColor(R.styleable.SwitchButton_onColor, 0xFF43A047);
        mOffColor = a.getColor(R.styleable.SwitchButton_offColor, 0xFFCCCCCC);
        mThumbColor = a.getColor(R.styleable.SwitchButton_thumbColor, 0xFFFFFFFF);
        mThumbMargin = a.getDimension(R.styleable.SwitchButton_thumb_margin, 2 * dp);
        mRadius = a.getDimension(R.styleable.SwitchButton_radius, -1);
        mMeasureFactor = a.getFloat(R.styleable.SwitchButton_measureFactor, 1.8f);
        a.recycle();
        setClickable(true);
        setFocusable(true);
        // The background and button drawable of CompoundButton are replaced by onDraw.
        setButtonDrawable(null);
        setBackground(null);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        if (changed && !mSilent && mListener != null) {
            mListener.onCheckedChanged(this, checked);
        }
    }

    /** Sets the state; the listener is told only when notify is true. */
    public void setChecked(boolean checked, boolean notify) {
        mSilent = !notify;
        try {
            setChecked(checked);
        } finally {
            mSilent = false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float dp = getResources().getDisplayMetrics().density;
        int h = resolveSize((int) (28 * dp), heightMeasureSpec);
        int w = resolveSize((int) (h * mMeasureFactor), widthMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float radius = mRadius >= 0 ? mRadius : h / 2f;
        mTrack.set(0, 0, w, h);
        mPaint.setColor(isChecked() ? mOnColor : mOffColor);
        canvas.drawRoundRect(mTrack, radius, radius, mPaint);
        float thumbRadius = h / 2f - mThumbMargin;
        float cx = isChecked() ? w - h / 2f : h / 2f;
        mPaint.setColor(mThumbColor);
        canvas.drawCircle(cx, h / 2f, thumbRadius, mPaint);
    }
}
