package com.melsarel.child.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melsarel.child.entity.CleanMemoryEntity;
import com.melsarel.child.service.TxtwService;
import com.melsarel.child.util.ChildConstantSharedPreference;

public class CleanMemoryReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.pelmetia.txtw.clean.complete".equals(intent.getAction())) {
            boolean userIsLogin = ChildConstantSharedPreference.getUserIsLogin(context);
            if (userIsLogin && TxtwService.getServiceInstance() != null && TxtwService.isServiceRuning) {
                CleanMemoryEntity entity = (CleanMemoryEntity)intent.getSerializableExtra("used_memory");
                TxtwService.getServiceInstance().updateCleanMemoryViewByEntity(entity);
            }
        }
    }
}
