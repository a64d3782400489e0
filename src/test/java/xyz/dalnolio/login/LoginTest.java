/*
 * Drives the Login screen and checks both outcomes of pressing the login button. A mobile number
 * the server knows is stored in Prefs together with its pin code and area, and the screen moves on
 * to MoodActivity. An empty or unknown number shows a toast and leaves the login state empty. Each
 * step builds a fresh activity through logIn and reads saved values back through pref.
 */
package xyz.dalnolio.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import xyz.dalnolio.JobTest;
import xyz.dalnolio.R;
import xyz.dalnolio.mood.MoodActivity;
import xyz.dalnolio.prefs.Prefs;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends JobTest {

    /**
     * Builds a fully set-up Login, types the number into etMobile and clicks btnLogin. The
     * activity is returned because the click's results are read from it afterwards.
     */
    private Login logIn(String mobile) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.etMobile)).setText(mobile);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    private String pref(Login login, int key) {
        // Looks up the Prefs field whose key is the string resource's text, which is the same key
        // the screen writes under.
        return new Prefs(login).getField(login.getString(key));
    }

    @Test
    public void knownUserIsSavedAndSeesMoods() throws Exception {
        Login login = logIn("9000000001");
        // The server's answer arrives after the click, so the checks wait until the screen starts
        // finishing.
        waitFor(login::isFinishing);
        assertEquals("true", pref(login, R.string.prefs_login_state));
        // These pin code and area values are the ones the server's data holds for 9000000001.
        assertEquals("560001", pref(login, R.string.prefs_pin_code));
        assertEquals("Indiranagar", pref(login, R.string.prefs_area));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MoodActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void unknownOrEmptyMobileLogsNobodyIn() throws Exception {
        Login login = logIn("");
        // This is checked straight after the click with no waiting, because an empty field is
        // rejected before any request.
        assertEquals("Please fill in every field", ShadowToast.getTextOfLatestToast());

        login = logIn("9999999999");
        waitFor(() -> "No user with this mobile number".equals(ShadowToast.getTextOfLatestToast()));
        // The test expects an empty string, not null, for a login state that was never written.
        assertEquals("", pref(login, R.string.prefs_login_state));
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
