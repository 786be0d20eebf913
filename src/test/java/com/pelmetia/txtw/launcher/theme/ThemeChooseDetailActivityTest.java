package com.pelmetia.txtw.launcher.theme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.lanveno.lwgj.child.R;
import com.melsarel.child.entity.ThemeEntity;
import com.melsarel.launcher.theme.Theme;
import com.melsarel.launcher.theme.ThemeSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemeChooseDetailActivityTest {

    private static final String THEME = "com.example.theme.blue";

    @Test
    public void applyingAnInstalledThemeStoresItAndTellsTheDesktop() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = THEME;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = THEME;
        shadowOf(app.getPackageManager()).installPackage(info);

        ThemeEntity theme = new ThemeEntity(new Theme("Blue", THEME));
        // the theme lists give each entry its preview paths (ThemeControl)
        theme.setContentDetailPathList(new java.util.ArrayList<String>());
        Intent intent = new Intent(app, ThemeChooseDetailActivity.class)
                .putExtra(ThemeChooseDetailActivity.IntentThemeEntity, theme);
        ThemeChooseDetailActivity act = Robolectric.buildActivity(ThemeChooseDetailActivity.class, intent).setup().get();

        act.findViewById(R.id.btn_apply_theme).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(THEME, ThemeSharedPreference.getThemePackageName(app, "txtw.Default theme"));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent reg = sent.get(sent.size() - 1);
        assertEquals("com.lanveno.lwgj.child.RegTheme", reg.getAction());
        assertEquals(THEME, reg.getStringExtra("packageName"));
    }
}
