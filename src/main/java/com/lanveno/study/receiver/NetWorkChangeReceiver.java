package com.lanveno.study.receiver;

import android.content.Context;
import android.content.Intent;

import com.lanveno.study.face.NetWorkListenner;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.child.receiver.OnNetWorkChangeReceiver;

/**
 * The connectivity receiver of one screen: the same receiver as OnNetWorkChangeReceiver, but it
 * tells its own listener, set by the screen that registers it, when a connection is there. The
 * sticky connectivity broadcast makes the first call right after registering.
 */
public class NetWorkChangeReceiver extends OnNetWorkChangeReceiver {

	private NetWorkListenner mListenner;

	public void setNetWorkListenner(NetWorkListenner listenner) {
		mListenner = listenner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (CONNECTIVITY_CHANGE_ACTION.equals(intent.getAction()) && NetWorkUtil.isNetworkAvailable(context)
				&& mListenner != null) {
			mListenner.onNetWorkChange();
		}
	}
}
