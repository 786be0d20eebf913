package com.melsarel.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.melsarel.library.R;

/**
 * A ring that fills clockwise with the progress, with "prefix progress suffix" in its middle.
 */
public class DonutProgress extends View {

    private final Paint mFinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mUnfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mInnerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mFinishedRect = new RectF();
    private final RectF mUnfinishedRect = new RectF();

    private int mProgress;
    private int mMax;
    private float mFinishedStrokeWidth;
    private float mUnfinishedStrokeWidth;
    private String mPrefixText;
    private String mSuffixText;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float dp = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DonutProgress, defStyleAttr, 0);
        mMax = a.getInt(R.styleable.DonutProgress_donut_max, 100);
        mProgress = a.getInt(R.styleable.DonutProgress_donut_progress, 0);
        mFinishedPaint.setColor(a.getColor(R.styleable.DonutProgress_donut_finished_color, Color.rgb(66, 145, 241)));
        mUnfinishedPaint.setColor(a.getColor(R.styleable.DonutProgress_donut_unfinished_color, Color.rgb(204, 204, 204)));
        mFinishedStrokeWidth = a.getDimension(R.styleable.DonutProgress_donut_finished_stroke_width, 10 * dp);
        mUnfinishedStrokeWidth = a.getDimension(R.styleable.DonutProgress_donut_unfinished_stroke_width, 10 * dp);
        mTextPaint.setTextSize(a.getDimension(R.styleable.DonutProgress_donut_text_size,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics())));
        mTextPaint.setColor(a.getColor(R.styleable.DonutProgress_donut_text_color, Color.rgb(66, 145, 241)));
        mPrefixText = a.getString(R.styleable.DonutProgress_donut_prefix_text);
        mSuffixText = a.getString(R.styleable.DonutProgress_donut_suffix_text);
        mInnerPaint.setColor(a.getColor(R.styleable.DonutProgress_donut_background_color, Color.TRANSPARENT));
        a.recycle();
        if (mPrefixText == null) {
            mPrefixText = "";
        }
        if (mSuffixText == null) {
            mSuffixText = "%";
        }
        mFinishedPaint.setStyle(Paint.Style.STROKE);
        mFinishedPaint.setStrokeWidth(mFinishedStrokeWidth);
        mUnfinishedPaint.setStyle(Paint.Style.STROKE);
        mUnfinishedPaint.setStrokeWidth(mUnfinishedStrokeWidth);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Clamped to 0..max. */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int fallback = (int) (100 * getResources().getDisplayMetrics().density);
        int w = resolveSize(fallback, widthMeasureSpec);
        int h = resolveSize(fallback, heightMeasureSpec);
        int size = Math.min(w, h);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.max(mFinishedStrokeWidth, mUnfinishedStrokeWidth);
        mFinishedRect.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        mUnfinishedRect.set(mFinishedRect);
        float inner = (getWidth() - stroke * 2) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.max(inner, 0), mInnerPaint);
        float sweep = mMax > 0 ? mProgress * 360f / mMax : 0;
        canvas.drawArc(mFinishedRect, -90, sweep, false, mFinishedPaint);
        canvas.drawArc(mUnfinishedRect, -90 + sweep, 360 - sweep, false, mUnfinishedPaint);
        String text = mPrefixText + mProgress + mSuffixText;
        float y = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
        canvas.drawText(text, getWidth() / 2f, y, mTextPaint);
    }
}
