package com.pelmetia.txtw.launcher.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.melsarel.child.activity.ChildLoginActivity;
import com.melsarel.child.control.LoginControl;
import com.melsarel.child.listener.SoftAuditListener;
import com.melsarel.child.service.data.SoftwareManageSysnch;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.child.util.ChildSystemInfo;
import com.melsarel.library.entity.ApplicationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** The package, silent-install, verification, audit and browser receivers. */
@RunWith(RobolectricTestRunner.class)
public class LauncherReceiversTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void installLauncherApp(String pkg) {
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 2400 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        ShadowLooper.idleMainLooper();
    }

    private static void loginAndBind() throws Exception {
        // the upload helper is a process-wide singleton: drop the one an earlier test's looper kept busy
        java.lang.reflect.Field single = com.pelmetia.txtw.launcher.util.SoftwareUploadUtil.class.getDeclaredField("softwareUploadUtil");
        single.setAccessible(true);
        single.set(null, null);
        server.StandInServer.start();
        new LoginControl().login(app(), ChildLoginActivity.getUserEntity(app(), "child02", "654321"));
        ChildConstantSharedPreference.setUserIsLogin(app(), true);
    }

    /** The upload worker's completion message has reached the main looper and cleared its busy flag. */
    private static boolean uploadDone(String busyFlag) throws Exception {
        java.lang.reflect.Field single = com.pelmetia.txtw.launcher.util.SoftwareUploadUtil.class.getDeclaredField("softwareUploadUtil");
        java.lang.reflect.Field busy = com.pelmetia.txtw.launcher.util.SoftwareUploadUtil.class.getDeclaredField(busyFlag);
        single.setAccessible(true);
        busy.setAccessible(true);
        return !busy.getBoolean(single.get(null));
    }

    private static String serviceIdOf(String pkg) {
        return new SoftwareManageSysnch(app()).getApplicationBySelection("iconPackage = '" + pkg + "'").serviceId;
    }

    @Test
    public void installedAppsAreUploadedEachKeepsItsServiceIdAndRemovalIsReported() throws Exception {
        loginAndBind();
        for (String pkg : new String[] {"com.example.music", "com.example.paint"}) {
            installLauncherApp(pkg);
            new LauncherBroadcastReceiver().onReceive(app(), new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
            waitFor(() -> server.StandInServer.received("/soft/android/upload").toString().contains(pkg) && serviceIdOf(pkg) != null
                    && uploadDone("installedUploading"));
        }
        assertTrue(server.StandInServer.received("/soft/android/upload").toString().contains("com.example.paint"));
        // each row keeps the service id of its own upload reply
        assertTrue(serviceIdOf("com.example.music") + " " + serviceIdOf("com.example.paint"), !serviceIdOf("com.example.music").equals(serviceIdOf("com.example.paint")));

        new LauncherBroadcastReceiver().onReceive(app(), new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.paint")));
        waitFor(() -> new SoftwareManageSysnch(app()).getApplicationBySelection("iconPackage = 'com.example.paint'") == null
                && uploadDone("uninstalledUploading"));
        List<Map<String, Object>> del = server.StandInServer.received("/soft/android/del");
        assertEquals(1, del.size());
        // reported, so the local row of the removed app is dropped
        assertEquals(null, new SoftwareManageSysnch(app()).getApplicationBySelection("iconPackage = 'com.example.paint'"));
    }

    @Test
    public void reconnectUploadsTheAppsNotYetUploaded() throws Exception {
        loginAndBind();
        installLauncherApp("com.example.atlas");
        LauncherBroadcastReceiver.addApplication(app(), "com.example.atlas", false);
        new com.melsarel.child.receiver.ConnectivityChangeReceiver().onReceive(app(), new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        Intent upload = sent.get(sent.size() - 1);
        // delivered, as by the system, to the receivers the manifest declares for it
        for (android.content.pm.ResolveInfo r : app().getPackageManager().queryBroadcastReceivers(upload, 0)) {
            ((android.content.BroadcastReceiver) Class.forName(r.activityInfo.name).newInstance()).onReceive(app(), upload);
        }
        waitFor(() -> server.StandInServer.received("/soft/android/upload").toString().contains("com.example.atlas")
                && uploadDone("installedUploading"));
        assertTrue(server.StandInServer.received("/soft/android/upload").toString().contains("com.example.atlas"));
    }

    @Test
    public void silentInstallCompletionAddsTheApp() {
        installLauncherApp("com.example.notes");
        new SilentInstallationReceiver().onReceive(app(), new Intent("com.melsarel.library.receiver.packageInstalled.complete")
                .putExtra("packageName", "com.example.notes"));
        ShadowLooper.idleMainLooper();
        assertEquals("com.example.notes", new SoftwareManageSysnch(app())
                .getApplicationBySelection("iconPackage = 'com.example.notes'").iconPackage);
    }

    @Test
    public void verificationRejectsABadAppAndAllowsAListedOne() throws Exception {
        loginAndBind();
        Intent bad = new Intent(Intent.ACTION_PACKAGE_NEEDS_VERIFICATION)
                .putExtra(PackageManager.EXTRA_VERIFICATION_ID, 7)
                .putExtra("android.content.pm.extra.VERIFICATION_PACKAGE_NAME", "com.example.badapp");
        new FilterSoftForZTEBroadcastReceiver().onReceive(app(), bad);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(PackageManager.VERIFICATION_REJECT, shadowOf(app().getPackageManager()).getVerificationResult(7));

        Intent allowed = new Intent(Intent.ACTION_PACKAGE_NEEDS_VERIFICATION)
                .putExtra(PackageManager.EXTRA_VERIFICATION_ID, 8)
                .putExtra("android.content.pm.extra.VERIFICATION_PACKAGE_NAME", ChildSystemInfo.VERIFICATION_ALLOW_PACKAGENAME[0]);
        new FilterSoftForZTEBroadcastReceiver().onReceive(app(), allowed);
        assertEquals(PackageManager.VERIFICATION_ALLOW, shadowOf(app().getPackageManager()).getVerificationResult(8));
    }

    @Test
    public void auditChangeWritesTheNewReviewStatus() throws Exception {
        ChildConstantSharedPreference.setUserIsLogin(app(), true);
        com.melsarel.library.util.OemConstantSharedPreference.setHaveDeskSate(app(), 0);
        installLauncherApp("com.example.chess");
        LauncherBroadcastReceiver.addApplication(app(), "com.example.chess", false);
        SoftwareManageSysnch sysnch = new SoftwareManageSysnch(app());
        ApplicationInfo chess = sysnch.getApplicationBySelection("iconPackage = 'com.example.chess'");
        java.util.HashMap<String, Object> values = new java.util.HashMap<String, Object>();
        values.put("serviceId", "9001");
        sysnch.updateApplicationByIconPackage("com.example.chess", values);

        ApplicationInfo change = new ApplicationInfo();
        change.serviceId = "9001";
        change.reviewStatus = 1;
        assertEquals(2, chess.reviewStatus);
        SoftAuditListener.setPreChangeList(new ArrayList<ApplicationInfo>(Collections.singletonList(change)));
        new SoftAuditChangeReceiver().onReceive(app(), new Intent(SoftAuditChangeReceiver.ACTION_SOFT_AUDIT_CHANGE));
        waitFor(() -> new SoftwareManageSysnch(app()).getApplicationBySelection("iconPackage = 'com.example.chess'").reviewStatus == 1);
        // allowed now: off the block list the desk reads
        assertFalse(new com.lanveno.lwgj.child.LauncherModel().getDisablePackageNamesByDB(app()).containsKey("com.example.chess"));
    }

    @Test
    public void greenBrowserBroadcastOpensTheInstalledBrowser() {
        Intent action = new Intent("com.lanveno.lwgj.child.GREEN_BROWER_INSTALL");
        new InstallGreenBrowerReceiver().onReceive(app(), action);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(app().getString(com.lanveno.lwgj.child.R.string.browser)));

        installLauncherApp(ChildSystemInfo.BROWSER_PACKAGE_NAME);
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = ChildSystemInfo.BROWSER_PACKAGE_NAME;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(app().getPackageManager()).installPackage(info);
        new InstallGreenBrowerReceiver().onReceive(app(), action);
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(ChildSystemInfo.BROWSER_MAIN_POINT, started.getComponent().getClassName());
    }
}
