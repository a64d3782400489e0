package xyz.dalnolio.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

import xyz.dalnolio.R;
import xyz.dalnolio.login.Login;
import xyz.dalnolio.mood.MoodActivity;
import xyz.dalnolio.prefs.Prefs;

public class Splash extends Activity
{
	/**
	 * The timer below counts up only while this flag is true.
	 */
	private boolean isActiveOrNot = true;

	Thread splashThread = new Thread() {

		public void run()
		{
			try
			{
				int waited = 0;

				// The thread polls every 100 ms and stops after 4000 ms in total, which is 40
				// ticks.
				while (isActiveOrNot && (waited < 4000))
				{
					sleep(100);
					if (isActiveOrNot)
						waited += 100;
				}
			}
			catch (InterruptedException e)
			{
				// do nothing
			}
			finally
			{
				// This runs in finally, so the next screen opens even if the sleep is interrupted,
				// unless the splash was destroyed (rotated, say): then its new instance opens it.
				// Calling finish first keeps the splash out of the back stack.
				if (isDestroyed())
					return;
				finish();
				Intent intent;

				Prefs prefs = new Prefs(Splash.this);
				String loginState = prefs.getField(getResources().getString(R.string.prefs_login_state));
				// Only the exact stored string "true" sends the user to MoodActivity; any other
				// value leads to Login.
				if (loginState.equals("true"))
					intent = new Intent(Splash.this, MoodActivity.class);
				else
					intent = new Intent(Splash.this, Login.class);
				startActivity(intent);

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Window features must be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);
		// The notification handler is registered before the timer starts.
		OneSignal.startInit(this)
				.setNotificationOpenedHandler(new ExampleNotificationOpenedHandler())
				.init();

		setContentView(R.layout.splash);

		// Set the Splash timer.
		splashThread.start();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		splashThread.interrupt();
	}

	@Override
	public void onBackPressed()
	{
		// Back is ignored while the splash is shown
	}

	private class ExampleNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
		/**
		 * Logs the action button pressed on an opened notification.
		 *
		 * @param result The message and any available action buttons.
		 */
		@Override
		public void notificationOpened(OSNotificationOpenResult result) {
			// Any Throwable is caught so that a malformed payload cannot throw out of the
			// OneSignal callback.
			try {
				JSONObject data = result.toJSONObject();
				if (data != null) {
					if (data.has("actionSelected")) {
						Log.d("OneSignalExample", "OneSignal notification button with id " + data.getString("actionSelected") + " pressed");
						Log.d("OneSignalExample", "Full additionalData:\n" + data.toString());
					}
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}
}
