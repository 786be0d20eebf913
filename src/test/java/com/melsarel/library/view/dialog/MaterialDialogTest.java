package com.melsarel.library.view.dialog;

import android.app.Activity;
import android.os.Looper;

import com.melsarel.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MaterialDialogTest {

    private final StringBuilder calls = new StringBuilder();

    /** Buttons call onPositive/onNegative and close the dialog; a cancel calls only onPreClose. */
    @Test
    public void buttonsAndCancelReachTheirCallbacks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity).title("t").negativeTxt("no");
        MaterialDialog dialog = builder.show();
        builder.setOnBtnClickListener(new MaterialDialog.BtnClickCallback() {
            @Override
            public void onPositive(MaterialDialog d) {
                calls.append("positive ");
            }

            @Override
            public void onNegative(MaterialDialog d) {
                calls.append("negative ");
            }

            @Override
            public void onPreClose(MaterialDialog d) {
                calls.append("preClose ");
            }
        });

        dialog.findViewById(R.id.btn_positive).performClick();
        assertFalse(dialog.isShowing());
        dialog.show();
        dialog.findViewById(R.id.btn_negative).performClick();
        dialog.show();
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("positive negative preClose ", calls.toString());
    }
}
