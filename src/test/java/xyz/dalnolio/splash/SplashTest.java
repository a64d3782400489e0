/*
 * Checks that Splash routes to MoodActivity when the saved login state is "true" and to Login
 * otherwise. It opens only one screen even when recreated mid-timer. Once started, it handles
 * opened OneSignal notifications by logging their action button. The splash's timer runs on
 * splashThread, which the helpers interrupt and join so the next screen is known before anything
 * is asserted.
 */
package xyz.dalnolio.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.onesignal.OneSignal;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import xyz.dalnolio.R;
import xyz.dalnolio.login.Login;
import xyz.dalnolio.mood.MoodActivity;
import xyz.dalnolio.prefs.Prefs;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /** Starts the splash and ends its timer early; the next screen is chosen the same way. */
    private Splash splash() throws InterruptedException {
        return splash(Robolectric.buildActivity(Splash.class).setup().get());
    }

    /**
     * join waits until the thread has finished its work after the interrupt, so the started
     * activity is recorded before the caller reads it.
     */
    private Splash splash(Splash splash) throws InterruptedException {
        splash.splashThread.interrupt();
        splash.splashThread.join();
        return splash;
    }

    @Test
    public void splashOpensMoodsWhenLoggedInElseLogin() throws Exception {
        // With no login state in Prefs, the splash goes to Login.
        assertEquals(Login.class.getName(), shadowOf(splash()).getNextStartedActivity().getComponent().getClassName());

        Context app = RuntimeEnvironment.getApplication();
        // Setting the login state to "true" sends the splash to MoodActivity and makes it finish.
        new Prefs(app).setField(app.getString(R.string.prefs_login_state), "true");
        Splash splash = splash();
        assertTrue(splash.isFinishing());
        assertEquals(MoodActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRotatedSplashOpensTheNextScreenOnce() throws Exception {
        ActivityController<Splash> screen = Robolectric.buildActivity(Splash.class).setup();
        // The first instance's thread is kept before recreate replaces the activity and its
        // splashThread.
        Thread first = screen.get().splashThread;
        screen.recreate();
        // The first thread is left to run its full timer. If it still opened a screen after the
        // rotation, that would show up as an extra start.
        first.join();
        splash(screen.get());
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        assertEquals(Login.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        // The application's shadow collects starts from both instances, so a null here proves
        // Login was opened once in all.
        assertNull(app.getNextStartedActivity());
    }

    @Test
    public void openedNotificationLogsItsActionButton() throws Exception {
        // Starting the splash must come first. notificationOpened reaches a handler only after
        // init() has registered one, and with none it does nothing.
        splash();
        OneSignal.notificationOpened(new JSONObject("{\"title\":\"Hi\"}"));
        // A notification without actionSelected writes nothing under the OneSignalExample tag.
        assertTrue(ShadowLog.getLogsForTag("OneSignalExample").isEmpty());

        OneSignal.notificationOpened(new JSONObject("{\"actionSelected\":\"book\"}"));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("OneSignalExample");
        // With an action, the first log names the button id and the second carries the
        // notification's whole JSON.
        assertEquals("OneSignal notification button with id book pressed", logs.get(0).msg);
        assertTrue(logs.get(1).msg.contains("{\"actionSelected\":\"book\"}"));
    }
}
