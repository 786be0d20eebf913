/*
 * Shows a launcher setup guide with a single button. Tapping the button and destroying the
 * activity both set LAUNCHER_SETTING_GUIDE_KEY to true, so the flag is stored whether the user
 * taps the button or leaves the screen another way.
 */
package com.pelmetia.txtw_lib.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lanveno.lwgj.child.R;
import com.melsarel.base.utils.SharedPreferenceUtil;
import com.melsarel.child.ChildBaseActivity;

/**
 * 开机建议
 */
public class LauncherSettingGuideActivity extends ChildBaseActivity {
    private Button btnLauncherGuide;

    /**
     * Preference key for the flag that marks the guide as shown.
     */
    public static final String LAUNCHER_SETTING_GUIDE_KEY = "LAUNCHER_SETTING_GUIDE_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.launcher_setting_guide);

        setView();
        // Runs after setView, so btnLauncherGuide is found before the listener is attached to it.
        setListener();
    }

    private void setView() {
        btnLauncherGuide = (Button) findViewById(R.id.btn_launcher_guide);
    }
    private void setListener() {
        btnLauncherGuide.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                SharedPreferenceUtil.setBooleanValue(getApplicationContext(), LAUNCHER_SETTING_GUIDE_KEY, true);

                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Writes the flag again, so leaving by Back or any other finish also marks the guide as
        // shown.
        SharedPreferenceUtil.setBooleanValue(getApplicationContext(), LAUNCHER_SETTING_GUIDE_KEY, true);
        super.onDestroy();
    }
}
