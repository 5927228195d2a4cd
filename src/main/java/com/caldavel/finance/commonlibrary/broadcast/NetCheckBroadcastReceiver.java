/*
 * Listens for connectivity-change broadcasts and tells one listener whether a network is connected
 * and what type it is. Broadcasts with other actions, and broadcasts that arrive before a listener
 * is set, are ignored.
 */
package com.caldavel.finance.commonlibrary.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态变化广播接收器，每次网络变化回调是否已连接及网络类型
 */
public class NetCheckBroadcastReceiver extends BroadcastReceiver {

    private NetChangedListener netChangedListener;

    public interface NetChangedListener {
        /**
         * @param connected 是否已连接
         * @param type      网络类型（ConnectivityManager.TYPE_*），无网络时为-1
         */
        void onNetChanged(boolean connected, int type);
    }

    public void setNetChangedListener(NetChangedListener listener) {
        netChangedListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) || netChangedListener == null) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        // An active network that is not yet connected reports false together with its real type;
        // having no active network reports false and -1.
        boolean connected = info != null && info.isConnected();
        netChangedListener.onNetChanged(connected, info != null ? info.getType() : -1);
    }
}
