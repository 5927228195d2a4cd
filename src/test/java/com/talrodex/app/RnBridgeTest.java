/*
 * Drives the React Native page container from the native side and from the side of a page script.
 * openPage starts RNPageContainer from the main screen with fixed props and takes the next
 * activity. script reaches the React context of the app's host, so a test can call RNHelper
 * methods as a script would. The tests check the props the page receives, the login info handed to
 * the script, both ways of closing the page, and opening a native activity by class name, with or
 * without params and with the login cleared on request.
 */
package com.talrodex.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableNativeMap;
import com.talrodex.AppTest;
import com.talrodex.container.activity.MainActivity;
import com.talrodex.customer.view.activity.LoginActivity;
import com.talrodex.rn.activity.RNPageContainer;
import com.talrodex.rn.utils.CommonRNUtils;
import com.talrodex.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class RnBridgeTest extends AppTest {

    /**
     * These are the JSON props passed into each page. The tests expect this exact string back,
     * both as the "nativeProps" app property and from getDataFromPage.
     */
    private static final String PROPS = "{\"projectId\":501}";

    /** Opens the page from the app's main screen, as a native caller does. */
    private static RNPageContainer openPage() {
        // The component name passed here comes back as the delegate's main component name.
        RNPageContainer.jumpPageRn(mainScreen(), "dnz_project", PROPS, "index");
        return (RNPageContainer) next();
    }

    /** The bridge a page script talks through. */
    private static ReactApplicationContext script(Activity page) {
        // The page is used only to reach its application, which must be a ReactApplication.
        return ((ReactApplication) page.getApplication()).getReactNativeHost().getReactApplicationContext();
    }

    /**
     * The arguments must come in key/value pairs with String keys, for example map("a", 1, "b", 2)
     * gives {a=1, b=2}. A value may itself be such a map, as with rnProps.
     */
    private static ReadableNativeMap map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return new ReadableNativeMap(map);
    }

    @Test
    public void pageGetsItsPropsAndLoginInfoAndCloses() {
        loginAs("13800000000");
        RNPageContainer page = openPage();
        assertEquals("dnz_project", page.getReactActivityDelegate().getMainComponentName());
        assertEquals(PROPS, page.getReactActivityDelegate().getAppProperties().getString("nativeProps"));

        List<Object> got = new ArrayList<>();
        // The success callback collects its first argument and the error callback fails the test
        // with the error text, so the test expects exactly one success call.
        script(page).callNativeMethod("RNHelper", "getDataFromPage",
                (Callback) args -> got.add(args[0]), (Callback) args -> fail(String.valueOf(args[0])));
        assertEquals(Collections.singletonList(PROPS), got);

        JSONObject info = JSON.parseObject(CommonRNUtils.getLoginInfo(page));
        assertEquals(PreferenceUtils.getInstance(page).getAccessToken(), info.getString("access_token"));
        // This guards against both tokens being empty, which would let the equality check above
        // pass trivially.
        assertNotEquals("", info.getString("access_token"));
        // This is the same version string that the update test sets on the server so that no
        // update is offered.
        assertEquals("3.1.3", info.getString("version"));

        // popNativeView and dismissNativeView are each checked to finish the page. A new page is
        // opened between them because the first one is already finishing.
        script(page).callNativeMethod("RNHelper", "popNativeView", map());
        assertTrue(page.isFinishing());
        page = openPage();
        script(page).callNativeMethod("RNHelper", "dismissNativeView", map());
        assertTrue(page.isFinishing());
    }

    @Test
    public void presentNativeViewOpensTheClassWithOrWithoutParamsAndClearsLoginWhenAsked() {
        loginAs("13800000000");
        RNPageContainer page = openPage();
        Application app = RuntimeEnvironment.getApplication();

        // The class value has the form "params@className". The part before @ arrives as the
        // "params" extra, here "501", and the rest names the activity to start.
        script(page).callNativeMethod("RNHelper", "presentNativeView", map("class", "501@" + MainActivity.class.getName()));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("501", opened.getStringExtra("params"));
        // Without the userInfo flag, the stored access token is left as it was.
        assertNotEquals("", PreferenceUtils.getInstance(page).getAccessToken());

        // This class value has no @, so the intent gets no params extra. The rnProps entry
        // userInfo = "clearUserInfo" empties the stored token.
        script(page).callNativeMethod("RNHelper", "presentNativeView", map("class", LoginActivity.class.getName(),
                "rnProps", map("userInfo", "clearUserInfo")));
        opened = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
        assertFalse(opened.hasExtra("params"));
        assertEquals("", PreferenceUtils.getInstance(page).getAccessToken());

        // A class name that does not resolve surfaces from the bridge call as
        // JSApplicationIllegalArgumentException.
        assertThrows(JSApplicationIllegalArgumentException.class, () -> script(page).callNativeMethod("RNHelper",
                "presentNativeView", map("class", "com.talrodex.NoSuchActivity")));
    }
}
