package com.melsarel.child.activity;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.melsarel.child.R;
import com.melsarel.child.dao.FamilyNumberDao;
import com.melsarel.child.service.PushService;
import com.melsarel.library.entity.FamilyNumberEntity;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.OemConstantSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lock-screen dialer lists the urgent numbers and calls the one picked; the family numbers come from the server. */
@RunWith(RobolectricTestRunner.class)
public class ScreenLockContactActivityTest {

    @Test
    public void urgentNumberPickedAndCalled() {
        Application app = RuntimeEnvironment.getApplication();
        // Family numbers hidden: the family tab and page are dropped, urgent is page 1.
        OemConstantSharedPreference.setFamilyPhoneMgrSate(app, 0);

        ScreenLockContactActivity activity = Robolectric.buildActivity(ScreenLockContactActivity.class).setup().get();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);

        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_contact);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.lly_loading).getVisibility());

        ListView urgent = (ListView) ((ScreenLockContactActivity.ViewPagerAdapter) pager.getAdapter()).getViewItem(1);
        String[] numbers = app.getResources().getStringArray(R.array.arr_urgent_number);
        assertEquals(numbers.length, urgent.getAdapter().getCount());

        urgent.performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rly_call).getVisibility());
        assertEquals(numbers[0], ((TextView) activity.findViewById(R.id.tv_phone_number)).getText().toString());

        activity.findViewById(R.id.tv_call_listening).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertNotNull(call);
        assertEquals(numbers[0], call.getData().getSchemeSpecificPart());
    }

    @Test
    public void familyNumberCommandAndFullSyncFillTheOpenDialerFromTheServer() throws Exception {
        server.StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        LibConstantSharedPreference.setUserIsLogin(app, true);
        LibConstantSharedPreference.setBindId(app, 1001);
        OemConstantSharedPreference.setFamilyPhoneMgrSate(app, 1);
        ScreenLockContactActivity activity = Robolectric.buildActivity(ScreenLockContactActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_contact);
        ExpandableListView family = (ExpandableListView) ((ScreenLockContactActivity.ViewPagerAdapter) pager.getAdapter()).getViewItem(0);
        assertEquals(0, family.getExpandableListAdapter().getGroupCount());

        assertTrue(PushService.dispatch(app, "familyNumber"));
        for (int i = 0; i < 1200 && family.getExpandableListAdapter().getGroupCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        }
        assertEquals("13800000001", ((FamilyNumberEntity) family.getExpandableListAdapter().getChild(0, 0)).getNumber());

        new FamilyNumberDao(app).clear();
        assertTrue(PushService.dispatch(app, "synchronous"));
        // until the whole sync has ended (it clears its busy flag last), not just its family-number step
        java.lang.reflect.Field syncing = com.melsarel.child.service.data.ServiceDataSynchHelper.class.getDeclaredField("running");
        syncing.setAccessible(true);
        for (int i = 0; i < 1200 && (new FamilyNumberDao(app).getFamilyNumberList(1, 10).size() < 2 || syncing.getBoolean(null)); i++) {
            Thread.sleep(50);
        }
        assertEquals(2, new FamilyNumberDao(app).getFamilyNumberList(1, 10).size());
    }
}
