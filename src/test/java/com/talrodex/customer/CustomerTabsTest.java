/*
 * Tests the start-up sync of a customer and the tab switching of the main screen. The splash tests
 * shape the server's book and interview records under its lock, start the app, and read back what
 * was stored in the preferences, including when the server no longer knows the token. The tab
 * tests tap service, mine and home while logged out and log in while the login screen is open.
 * They then return a cancelled result and check which page is current. A last test checks that the
 * refreshSupervisorList flag opens the service page only once.
 */
package com.talrodex.customer;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.talrodex.container.activity.MainActivity;
import com.talrodex.container.application.DNZApplication;
import com.talrodex.customer.view.activity.LoginActivity;
import com.talrodex.dnz.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start-up sync of a customer (SplashActivity) and the tabs of the main screen (ContentFragment). */
public class CustomerTabsTest extends CustomerAppTest {

    @Test
    public void splashStoresTheBookAndItsInterview() {
        loginAs("13800000000");
        synchronized (server) {
            // With bookFlag 2 on book 201 and examineStatus 2 on its interview, the stored header
            // status must become 2 and the book status 2.
            record("books", 201).put("bookFlag", 2);
            record("interviews", 301).put("examineStatus", 2);
        }
        mainAfterSplash();
        // The stored values arrive after the main screen opens, so the test waits for the header
        // status before reading the rest.
        waitUntil(() -> prefs().getHeaderStatus() == 2);
        assertEquals("201", prefs().getBookId());
        assertEquals(2, prefs().getBookStatus());
        assertEquals(1, prefs().getAssignStatu());
        // cTime is stored as the same long value as in the book record.
        assertEquals(record("books", 201).getLongValue("cTime"), prefs().getCTime());
        assertEquals(2, prefs().getHeaderStatus());
        assertEquals(1, prefs().getInterviewStatus());
        assertEquals(501, prefs().getProjectId());
    }

    @Test
    public void splashAsksNoInterviewOfAnUnassignedBookAndOpensMainOnAnyReply() {
        loginAs("13800000000");
        synchronized (server) {
            // Here assignStatus is 0 while the interview still has examineStatus 2. The stored
            // header status stays 1, which shows that the interview was not asked for.
            record("books", 201).put("assignStatus", 0);
            record("interviews", 301).put("examineStatus", 2);
        }
        mainAfterSplash();
        waitUntil(() -> prefs().getAssignStatu() == 0);
        settle();
        assertEquals(1, prefs().getHeaderStatus());

        server.reset(); // the stored token is now unknown to the server
        launch();
        advance(2500);
        // The sync clears the stored book id when the server does not know the token, so waiting
        // on that shows the reply has come.
        waitUntil(() -> prefs().getBookId().isEmpty());
        settle();
        // The main screen is started first and then the login screen. startedClass consumes each
        // intent in turn.
        assertEquals(MainActivity.class.getName(), startedClass());
        assertEquals(LoginActivity.class.getName(), startedClass());
    }

    @Test
    public void splashAsksNothingWhenLoggedOutOrNotACustomer() {
        launch(); // a request without a token would be answered "log in again"
        advance(2500);
        settle();
        assertEquals(MainActivity.class.getName(), startedClass());
        // Nothing is started after the main screen, so no login screen was asked for.
        assertEquals(null, started());

        // Even after the server forgets this account's token, only the main screen is started,
        // which shows that no request was made for it.
        loginAs("13900000001");
        server.reset(); // its token is now unknown
        launch();
        advance(2500);
        settle();
        assertEquals(MainActivity.class.getName(), startedClass());
        assertEquals(null, started());
    }

    @Test
    public void serviceTabAsksForLoginAndLandsThereAfterIt() {
        FragmentActivity main = mainAfterSplash();
        main.findViewById(R.id.supervisor_layout).performClick();
        // Tapping the service tab while logged out starts the login screen for a result and leaves
        // the main screen on page 0.
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(0, page(main));

        loginAs("13800000000");
        assertEquals(3, page(main)); // the "role" event of the login
        // The result returned is RESULT_CANCELED, yet the page still moves to service, because the
        // user is now logged in.
        returnTo(main, login.intent);
        assertEquals(1, page(main));
        assertTrue(shown(main.findViewById(R.id.frament_custommer_html)));
    }

    @Test
    public void mineTabAfterALoginAndHomeAfterACancelledOne() {
        FragmentActivity main = mainAfterSplash();
        main.findViewById(R.id.mine_layout).performClick();
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
        // The login is cancelled without logging in, so the main screen goes back to home, page 0.
        returnTo(main, login);
        assertEquals(0, page(main));

        main.findViewById(R.id.mine_layout).performClick();
        login = shadowOf(main).getNextStartedActivityForResult().intent;
        loginAs("13800000001");
        // Tapping home while the login screen is open does not decide the page: on return, the
        // pending mine request still wins with page 3.
        main.findViewById(R.id.homepage_layout).performClick();
        settle();
        returnTo(main, login);
        assertEquals(3, page(main));
    }

    @Test
    public void masterLoginFromTheServiceTabSwapsHomeForSchedule() {
        FragmentActivity main = mainAfterSplash();
        main.findViewById(R.id.supervisor_layout).performClick();
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
        loginAs("13900000002");
        // Logging in as 13900000002 swaps home for schedule at once, before the test returns from
        // the login screen.
        assertFalse(shown(main.findViewById(R.id.homepage_layout)));
        assertTrue(shown(main.findViewById(R.id.schedule_layout)));
        returnTo(main, login);
        assertEquals(1, page(main));
    }

    @Test
    public void refreshSupervisorListOpensTheServiceTabOnce() {
        loginAs("13800000000");
        // This is a static flag on the application. The main screen clears it, so a second start
        // with the same intent opens page 0.
        DNZApplication.refreshSupervisorList = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        assertEquals(1, page(start(intent)));
        assertFalse(DNZApplication.refreshSupervisorList);
        assertEquals(0, page(start(intent)));
    }
}
