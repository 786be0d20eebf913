package com.melsarel.library.view.imageView.polygon;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.melsarel.library.R;

/**
 * An ImageView shown inside a regular polygon (a circle below 3 vertices), optionally with rounded
 * corners and a border.
 */
public class PolygonImageView extends ImageView {

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final Path mRawPath = new Path();

    private int mVertices;
    private float mRotation;
    private float mCornerRadius;
    private boolean mBorder;
    private float mBorderWidth;

    public PolygonImageView(Context context) {
        this(context, null);
    }

    public PolygonImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolygonImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PolygonImageView, defStyleAttr, 0);
        mVertices = a.getInt(R.styleable.PolygonImageView_poly_vertices, 6);
        mRotation = a.getFloat(R.styleable.PolygonImageView_poly_rotation_angle, 0);
        mCornerRadius = a.getDimension(R.styleable.PolygonImageView_poly_corner_radius, 0);
        mBorder = a.getBoolean(R.styleable.PolygonImageView_poly_border, false);
        mBorderPaint.setColor(a.getColor(R.styleable.PolygonImageView_poly_border_color, Color.WHITE));
        mBorderWidth = a.getDimension(R.styleable.PolygonImageView_poly_border_width, 4 * getResources().getDisplayMetrics().density);
        a.recycle();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
        mCornerPaint.setStyle(Paint.Style.FILL);
        if (mCornerRadius > 0) {
            mCornerPaint.setPathEffect(new CornerPathEffect(mCornerRadius));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        buildPath(w, h);
    }

    private void buildPath(int w, int h) {
        float inset = mBorder ? mBorderWidth / 2 : 0;
        float cx = w / 2f;
        float cy = h / 2f;
        float radius = Math.min(w, h) / 2f - inset;
        mRawPath.reset();
        if (mVertices < 3) {
            mRawPath.addCircle(cx, cy, radius, Path.Direction.CW);
        } else {
            double step = 2 * Math.PI / mVertices;
            double start = Math.toRadians(mRotation) - Math.PI / 2;
            for (int i = 0; i < mVertices; i++) {
                float x = (float) (cx + radius * Math.cos(start + i * step));
                float y = (float) (cy + radius * Math.sin(start + i * step));
                if (i == 0) {
                    mRawPath.moveTo(x, y);
                } else {
                    mRawPath.lineTo(x, y);
                }
            }
            mRawPath.close();
        }
        mPath.reset();
        // Applies the rounded corners to the outline itself, so clipping follows them too.
        mCornerPaint.getFillPath(mRawPath, mPath);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPath.isEmpty()) {
            buildPath(getWidth(), getHeight());
        }
        int save = canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (mBorder) {
            canvas.drawPath(mPath, mBorderPaint);
        }
    }
}
