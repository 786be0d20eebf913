package com.pelmetia.txtw.launcher.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.lanveno.lwgj.child.AlmostNexusSettingsHelper;
import com.lanveno.lwgj.child.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherUISetActivityTest {

    @Test
    public void hideLabelsCheckboxIsStoredForTheDesktop() {
        LauncherUISetActivity act = Robolectric.buildActivity(LauncherUISetActivity.class).setup().get();
        assertFalse(AlmostNexusSettingsHelper.getUIHideLabels(act));

        ListView highlights = (ListView) act.findViewById(R.id.list_set03);
        highlights.measure(0, 0);
        highlights.layout(0, 0, 480, 800);
        // second row of the highlights list: "hide icon labels"
        highlights.performItemClick(highlights.getChildAt(1), 1, 1);

        assertTrue(AlmostNexusSettingsHelper.getUIHideLabels(act));
    }
}
