/*
 * Registers at most one NetCheckBroadcastReceiver for connectivity-change broadcasts and
 * unregisters it later. The receiver is kept in a static field shared by every caller. The
 * holder-class singleton carries no state of its own, so getInstance only gives callers an object
 * to call.
 */
package com.caldavel.finance.commonlibrary.utils;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.caldavel.finance.commonlibrary.broadcast.NetCheckBroadcastReceiver;

/**
 * 网络状态变化广播管理类
 *
 */
public class NetBroadcastManager {

    private static NetCheckBroadcastReceiver sATNetCheckBroadcastReceiver;
    private static IntentFilter sIntentFilter;

    private NetBroadcastManager() {
    }

    public static synchronized NetBroadcastManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        static final NetBroadcastManager INSTANCE = new NetBroadcastManager();
    }

    /**
     * 注册网络状态转变广播接收器，无需使用时候，切记取消注册
     *
     * @param context               Context上下文，进跟随生命周期
     * @param netChangedListener NetChangedListener监听者
     */
    public void registerAndGetNetWorkState(Context context, NetCheckBroadcastReceiver.NetChangedListener netChangedListener) {
        // A second registration while one is active is ignored, along with its listener; a new
        // listener can only be attached after unRegisterNetReceiver clears the field.
        if (sATNetCheckBroadcastReceiver == null) {
            sATNetCheckBroadcastReceiver = new NetCheckBroadcastReceiver();
            sATNetCheckBroadcastReceiver.setNetChangedListener(netChangedListener);
            sIntentFilter = new IntentFilter();
            sIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(sATNetCheckBroadcastReceiver, sIntentFilter);
        }
    }

    /**
     * 取消注册
     *
     * @param context 上下文
     */
    public void unRegisterNetReceiver(Context context) {
        if (sATNetCheckBroadcastReceiver != null) {
            context.unregisterReceiver(sATNetCheckBroadcastReceiver);
            // Clearing the field lets the next registerAndGetNetWorkState create and register a
            // fresh receiver.
            sATNetCheckBroadcastReceiver = null;
            sIntentFilter = null;
        }
    }
}
