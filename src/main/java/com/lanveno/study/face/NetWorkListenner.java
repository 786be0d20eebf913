package com.lanveno.study.face;

import com.melsarel.child.receiver.OnNetWorkChangeReceiver;

/**
 * Told by NetWorkChangeReceiver when the connection has changed; the same callback as
 * OnNetWorkChangeReceiver.NetWorkChangeListener.
 */
public interface NetWorkListenner extends OnNetWorkChangeReceiver.NetWorkChangeListener {
}
