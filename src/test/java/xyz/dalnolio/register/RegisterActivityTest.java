/*
 * Tests RegisterActivity in its two uses. Launched with no intent, it sends a new user and saves
 * the user in Prefs, then opens MoodActivity. An empty field stops this with a toast. Launched
 * with the my_account type, it prefills every field from Prefs and saves the edits without opening
 * another screen. FIELDS and PREFS let the loops walk the form and the stored values in step.
 */
package xyz.dalnolio.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import xyz.dalnolio.JobTest;
import xyz.dalnolio.R;
import xyz.dalnolio.mood.MoodActivity;
import xyz.dalnolio.prefs.Prefs;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends JobTest {
    /**
     * FIELDS and PREFS line up by index in the order name, mobile, pin code, area. The prefill
     * loop and submit both rely on this order.
     */
    private static final int[] FIELDS = {R.id.etName, R.id.etMobile, R.id.etPinCode, R.id.etArea};
    private static final int[] PREFS = {R.string.prefs_name, R.string.prefs_mobile, R.string.prefs_pin_code, R.string.prefs_area};

    /**
     * Fills only as many fields as values are given, in FIELDS order, then clicks register. A null
     * intent gives the default launch.
     */
    private RegisterActivity submit(Intent intent, String... values) {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        for (int i = 0; i < values.length; i++)
            ((EditText) activity.findViewById(FIELDS[i])).setText(values[i]);
        activity.findViewById(R.id.btnRegister).performClick();
        return activity;
    }

    private String pref(int key) {
        // Reads Prefs through the application context, because the account test writes values
        // before any activity exists.
        return new Prefs(RuntimeEnvironment.getApplication()).getField(RuntimeEnvironment.getApplication().getString(key));
    }

    @Test
    public void newUserIsRegisteredSavedAndSeesMoods() throws Exception {
        RegisterActivity activity = submit(null, "Ravi", "9000000002", "560034", "Koramangala");
        // Registration finishes only after the server replies, so the checks wait for that.
        waitFor(activity::isFinishing);
        assertEquals(MoodActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("true", pref(R.string.prefs_login_state));
        assertEquals("Ravi", pref(R.string.prefs_name));
        assertEquals("Koramangala", pref(R.string.prefs_area));
    }

    @Test
    public void anEmptyFieldSendsNothing() {
        // The area is left empty, so the toast appears at once and the login state stays unset.
        RegisterActivity activity = submit(null, "Ravi", "9000000002", "560034", "");
        assertEquals("Please fill in every field", ShadowToast.getTextOfLatestToast());
        assertEquals("", pref(R.string.prefs_login_state));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void myAccountShowsTheSavedUserAndSavesChanges() throws Exception {
        Prefs prefs = new Prefs(RuntimeEnvironment.getApplication());
        String[] saved = {"Asha", "9000000001", "560001", "Indiranagar"};
        for (int i = 0; i < PREFS.length; i++)
            prefs.setField(RuntimeEnvironment.getApplication().getString(PREFS[i]), saved[i]);
        // The "type" extra equal to the my_account string switches the screen into account mode.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)
                .putExtra("type", RuntimeEnvironment.getApplication().getString(R.string.my_account));

        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        for (int i = 0; i < FIELDS.length; i++)
            assertEquals(saved[i], ((EditText) activity.findViewById(FIELDS[i])).getText().toString());

        // Only the pin code and area change. The name and mobile stay as saved.
        activity = submit(intent, "Asha", "9000000001", "560034", "Koramangala");
        waitFor(activity::isFinishing);
        // Unlike a new registration, saving the account finishes without starting MoodActivity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("560034", pref(R.string.prefs_pin_code));
        assertEquals("Koramangala", pref(R.string.prefs_area));
    }
}
