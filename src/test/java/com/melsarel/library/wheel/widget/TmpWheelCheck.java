package com.melsarel.library.wheel.widget;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.melsarel.library.util.DialogConfirm;
import com.melsarel.library.wheel.widget.adapters.AbstractWheelTextAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TmpWheelCheck {
    @Test
    public void check() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        WheelView w = new WheelView(a);
        w.setViewAdapter(new AbstractWheelTextAdapter(a) {
            public int getItemsCount() { return 10; }
            protected CharSequence getItemText(int i) { return "item" + i; }
        });
        w.setCurrentItem(5);
        w.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        w.layout(0, 0, 300, 500);
        android.graphics.Bitmap bm = android.graphics.Bitmap.createBitmap(300, 500, android.graphics.Bitmap.Config.ARGB_8888);
        w.draw(new android.graphics.Canvas(bm));
        long t = SystemClock.uptimeMillis();
        w.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        w.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 100, 0));
        int during = w.getCurrentItem();
        w.onTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 10, 100, 0));
        System.out.println("WHEEL during=" + during + " after=" + w.getCurrentItem());
        assertTrue(during > 5);
        assertEquals(during, w.getCurrentItem());

        final int[] clicks = {0};
        DialogConfirm d = new DialogConfirm(a, new DialogConfirm.DialogConfirmConfig("T", "M", new View.OnClickListener() {
            public void onClick(View v) { clicks[0]++; }
        }));
        d.show();
        d.findViewById(com.melsarel.library.R.id.btn_dialog_confirm_left).performClick();
        assertTrue(d.isShowing());
        d.findViewById(com.melsarel.library.R.id.btn_dialog_confirm_right).performClick();
        assertFalse(d.isShowing());
        assertEquals(1, clicks[0]);
    }
}
