package com.pelmetia.txtw.launcher.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.GridView;

import com.lanveno.lwgj.child.R;
import com.melsarel.child.dao.ThemeDao;
import com.melsarel.child.entity.ThemeEntity;
import com.melsarel.launcher.theme.ThemeSharedPreference;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.pelmetia.txtw.launcher.receiver.ChangeThemeReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The theme chooser's local and online lists, and applying a theme by broadcast. */
@RunWith(RobolectricTestRunner.class)
public class ThemeChooseActivityTest {

    private static GridView grid(ThemeChooseActivity act, Class<? extends Fragment> type) {
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (GridView) f.getView().findViewById(R.id.gv_theme_choose);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    @Test
    public void onlineThemesComeFromTheServerAndOpenTheirDetail() throws Exception {
        server.StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        LibConstantSharedPreference.setAgeGroup(app, 1);
        ThemeChooseActivity act = Robolectric.buildActivity(ThemeChooseActivity.class).setup().get();
        assertTrue(grid(act, ThemeLocalFragment.class).getAdapter().getCount() >= 1);
        assertEquals(act.getString(R.string.theme_type_net), ((android.widget.TextView) act.findViewById(R.id.rb_net_theme)).getText().toString());

        act.findViewById(R.id.rb_net_theme).performClick();
        GridView net = grid(act, ThemeNetFragment.class);
        for (int i = 0; i < 2400 && (net.getAdapter() == null || net.getAdapter().getCount() == 0); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertEquals(1, net.getAdapter().getCount());
        assertEquals(1, new ThemeDao(app).getAllThemeEntities().size());

        net.performItemClick(null, 0, 0);
        Intent detail = shadowOf(app).getNextStartedActivity();
        ThemeEntity theme = (ThemeEntity) detail.getSerializableExtra(ThemeChooseDetailActivity.IntentThemeEntity);
        assertEquals("com.example.theme.blue", theme.getPackageName());
        assertEquals(2, theme.getContentDetailPathList().size());
    }

    @Test
    public void regThemeBroadcastAppliesTheTheme() {
        Application app = RuntimeEnvironment.getApplication();
        new ChangeThemeReceiver().onReceive(app, new Intent("com.lanveno.lwgj.child.RegTheme").putExtra("packageName", "com.example.theme.blue"));
        assertEquals("com.example.theme.blue", ThemeSharedPreference.getThemePackageName(app, "txtw.Default theme"));
    }
}
