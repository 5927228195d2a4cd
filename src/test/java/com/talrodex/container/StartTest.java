/*
 * Checks which tabs the main screen shows at start. Logged out, home, service and mine are
 * visible, schedule is gone, and the booking text is on screen. After logging in as 13900000002,
 * home is gone and schedule is shown.
 */
package com.talrodex.container;

import android.app.Activity;
import android.view.View;

import com.talrodex.AppTest;
import com.talrodex.container.activity.MainActivity;
import com.talrodex.dnz.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void loggedOutStartEndsOnHomeTab() {
        Activity main = mainScreen();
        assertTrue(main instanceof MainActivity);
        assertEquals(View.VISIBLE, main.findViewById(R.id.homepage_layout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.supervisor_layout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.mine_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.schedule_layout).getVisibility());
        // The booking text is searched among every text under the decor view rather than in a
        // single view.
        assertTrue(texts(main.getWindow().getDecorView()).contains("立即预约"));
    }

    @Test
    public void masterStartOpensOnServiceTabWithSchedule() {
        // The login is stored before the screen starts, so the first layout already shows the
        // swapped tabs.
        loginAs("13900000002");
        Activity main = mainScreen();
        assertEquals(View.GONE, main.findViewById(R.id.homepage_layout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.schedule_layout).getVisibility());
    }
}
