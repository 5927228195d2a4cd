/*
 * Checks that a listener registered through NetBroadcastManager is called once for each
 * connectivity broadcast, with whether a network is up and its type, and that it hears nothing
 * after it is unregistered. Before each broadcast the shadow connectivity manager sets the active
 * network, so each callback can be matched to the state that was just set.
 */
package com.talrodex.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.caldavel.finance.commonlibrary.utils.NetBroadcastManager;
import com.talrodex.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NetStateTest extends AppTest {

    @Test
    public void listenerHearsEachChangeOnAndOffUntilUnregistered() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        List<String> heard = new ArrayList<>();
        // Each callback appends "connected type" to the list, so the list records the calls in the
        // order they were made.
        NetBroadcastManager.getInstance().registerAndGetNetWorkState(app, (connected, type) -> heard.add(connected + " " + type));

        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The test settles after each broadcast, before it changes the network again, so that each
        // call sees only its own state.
        settle();
        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        // With no active network at all, the expected entry is "false -1", a type that matches no
        // ConnectivityManager constant.
        network.setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        NetBroadcastManager.getInstance().unRegisterNetReceiver(app);
        // This broadcast is sent after unregistering, so the list must still hold three entries.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();

        // TYPE_WIFI is 1 and TYPE_MOBILE is 0, which gives "true 1" and then "false 0"; the null
        // network gives "false -1".
        assertEquals(Arrays.asList("true 1", "false 0", "false -1"), heard);
    }
}
