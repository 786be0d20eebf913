package com.lanveno.lwgj.child;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.util.LibConstantSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.robolectric.Shadows.shadowOf;

/** The base info fetched on start names the index tab and stores the head; the days used count. */
@RunWith(RobolectricTestRunner.class)
public class LsswNoLauncherBaseInfoTest {

    @Test
    public void baseInfoFromTheServerIsShownOnTheIndexTab() throws Exception {
        server.StandInServer.start();
        Context ctx = RuntimeEnvironment.getApplication();
        LibConstantSharedPreference.setBindId(ctx, 1002);
        LibConstantSharedPreference.setNickName(ctx, "old name");
        ChildConstantSharedPreference.setLoginDate(ctx, new SimpleDateFormat("yyyy-MM-dd")
                .format(new Date(System.currentTimeMillis() - 3 * 86400000L)));
        LsswNoLauncherManageActivity act = Robolectric.buildActivity(LsswNoLauncherManageActivity.class).setup().get();
        TextView title = (TextView) act.findViewById(com.melsarel.library.R.id.txt_title_bar_main_title);
        // child02's own nick name and head image, as the server holds them
        for (int i = 0; i < 2400 && !"Xiaohong".contentEquals(title.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        assertEquals("Xiaohong", title.getText().toString());
        assertEquals("Xiaohong", LibConstantSharedPreference.getNickName(ctx));
        assertEquals("/files/1002/head.png", ChildConstantSharedPreference.getHeadImage(ctx));
        assertEquals("4", ((TextView) act.findViewById(R.id.tv_use_days)).getText().toString());
    }
}
