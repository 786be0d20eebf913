package com.melsarel.child.activity;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melsarel.child.R;
import com.melsarel.child.control.TimePeriodControl;
import com.melsarel.child.strategy.TimeStrategy;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.child.dao.ScreenLockShowAppDao;
import com.melsarel.child.entity.ScreenLockShowAppEntity;
import com.melsarel.child.fragment.ScreenLockMainFragment;
import com.melsarel.child.fragment.ScreenLockOtherFragment;
import com.melsarel.child.receiver.PhoneReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Lock screen pages, the call overlay on them, opening their apps and their call filter. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Sdk35WallpaperManagerShadow.class)
public class ScreenLockActivityTest {

    private static void storeShowApps(Context context, int count) throws Exception {
        List<ScreenLockShowAppEntity> list = new ArrayList<ScreenLockShowAppEntity>();
        for (int i = 0; i < count; i++) {
            ScreenLockShowAppEntity e = new ScreenLockShowAppEntity();
            e.setPackageName("com.example.app" + i);
            e.setSoftName("App " + i);
            e.setProductType(1);
            e.setSysFlag(0);
            list.add(e);
        }
        ScreenLockShowAppDao dao = new ScreenLockShowAppDao(context);
        dao.clear();
        dao.addAll(list);
        // The lock screen is opened by the strategy, as a one-key lock does.
        ChildConstantSharedPreference.setUserIsLogin(context, true);
        TimePeriodControl.setOnekeyLockTime(context, new Date());
        TimeStrategy.getInstance().initCurrentStrategy(context);
    }

    @Test
    public void twentyAppsGiveAMainPageAndOneFurtherPageWithTheirDots() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        storeShowApps(app, 20);

        ScreenLockActivity activity = Robolectric.buildActivity(ScreenLockActivity.class).setup().get();

        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0) instanceof ScreenLockMainFragment);
        assertTrue(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1) instanceof ScreenLockOtherFragment);
        assertEquals(8, activity.getMainAppList().size());
        assertEquals(12, activity.getOtherAppList(1).size());
        RadioGroup dots = (RadioGroup) activity.findViewById(R.id.rg_index);
        assertEquals(2, dots.getChildCount());
        assertEquals(View.VISIBLE, dots.getVisibility());
        assertEquals(activity, ScreenLockActivity.getInstance());
    }

    @Test
    public void reloadingTheShownAppsKeepsOnePageSetAndItsDots() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        storeShowApps(app, 20);
        ScreenLockActivity activity = Robolectric.buildActivity(ScreenLockActivity.class).setup().get();

        storeShowApps(app, 30);
        activity.reloadShowApp();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        assertEquals(3, ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertEquals(3, ((RadioGroup) activity.findViewById(R.id.rg_index)).getChildCount());
        assertEquals(6, activity.getOtherAppList(2).size());
    }

    @Test
    public void ringingCallShowsTheIncomingPanelAndHangUpHidesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        storeShowApps(app, 0);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
        PhoneReceiver.CurrentPhoneNumber = "13800000000";

        ScreenLockActivity activity = Robolectric.buildActivity(ScreenLockActivity.class).setup().get();

        View call = activity.findViewById(R.id.rly_call);
        assertEquals(View.VISIBLE, call.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lly_incoming).getVisibility());
        assertEquals("13800000000", ((TextView) activity.findViewById(R.id.tv_phone_number)).getText().toString());

        activity.findViewById(R.id.tv_hang_up).performClick();
        assertEquals(View.GONE, call.getVisibility());
    }

    @Test
    public void bottomShortcutAndParentAllowedAppOpenFromTheLockScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        storeShowApps(app, 0);
        List<ScreenLockShowAppEntity> list = new ArrayList<ScreenLockShowAppEntity>();
        for (String[] a : new String[][] {{app.getPackageName(), ScreenLockContactActivity.class.getName()},
                {"com.example.app0", "com.example.app0.MainActivity"}}) {
            ScreenLockShowAppEntity e = new ScreenLockShowAppEntity();
            e.setPackageName(a[0]);
            e.setClassName(a[1]);
            e.setSoftName(a[1]);
            e.setProductType(1);
            list.add(e);
        }
        new ScreenLockShowAppDao(app).addAll(list);
        ScreenLockActivity activity = Robolectric.buildActivity(ScreenLockActivity.class).setup().get();

        activity.findViewById(R.id.img_first).performClick();
        assertEquals(ScreenLockContactActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        android.widget.GridView grid = (android.widget.GridView) activity.findViewById(R.id.gridview);
        grid.performItemClick(null, 0, 0);
        assertEquals("com.example.app0.MainActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void whileLockedOnlyTheParentCanBeDialled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        storeShowApps(app, 0);
        ChildConstantSharedPreference.setBindPhone(app, "13900000001");
        Robolectric.buildActivity(ScreenLockActivity.class).setup();
        app.registerReceiver(new PhoneReceiver(), new IntentFilter(Intent.ACTION_NEW_OUTGOING_CALL));

        assertEquals(null, dial(app, "13700000002"));
        assertEquals("13900000001", dial(app, "13900000001"));
    }

    private static String dial(Application app, String number) {
        Intent call = new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number);
        final String[] result = {"not delivered"};
        app.sendOrderedBroadcast(call, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                result[0] = getResultData();
            }
        }, null, 0, number, null);
        shadowOf(Looper.getMainLooper()).idle();
        return result[0];
    }

    @Test
    public void focusChangeWithNoStrategyInForceLeavesTheLockScreenUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        storeShowApps(app, 0);
        ActivityController<ScreenLockActivity> c = Robolectric.buildActivity(ScreenLockActivity.class).setup();
        TimeStrategy.getInstance().clearCurrenStrategy(app);

        c.windowFocusChanged(true);

        assertEquals(c.get(), ScreenLockActivity.getInstance());
    }
}
