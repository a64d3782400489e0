/*
 * Starts the splash activity under Robolectric and waits for the activity it launches. It then
 * builds that activity from the same intent and runs the main looper so network replies are
 * handled. Next it prints the visible texts of the window and saves a picture of it to
 * target/screen.png. The StubServer starts first and is stopped in finally, even if a step fails.
 */
package xyz.dalnolio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.StubServer;
import xyz.dalnolio.splash.Splash;

/**
 * The start command (see README): runs the app as Android would start it, with the server
 * stand-in, and prints the screen that the splash leads to. Plain `mvn test` skips it by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        StubServer server = StubServer.start();
        try {
            Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
            // The splash's own 4 s timer chooses the next screen.
            for (int i = 0; i < 100 && shadowOf(splash).peekNextStartedActivity() == null; i++)
                Thread.sleep(100);
            // Unlike the peek in the loop above, this call also removes the intent from the queue;
            // the loop gives up after 100 × 100 ms = 10 s.
            Intent next = shadowOf(splash).getNextStartedActivity();
            // The unchecked cast here is what the method's SuppressWarnings covers.
            Class<? extends Activity> screenClass = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            // Passing the intent keeps its extras for the new screen.
            Activity screen = Robolectric.buildActivity(screenClass, next).setup().get();
            // 50 rounds of 20 ms, about 1 s in all, let Volley's replies reach the main thread.
            for (int i = 0; i < 50; i++) {
                shadowOf(screen.getMainLooper()).idle();
                Thread.sleep(20);
            }
            View root = screen.getWindow().getDecorView();
            System.out.println("screen: " + screenClass.getSimpleName());
            printTexts(root);
            // The class's NATIVE graphics mode is what makes this drawing produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("picture: target/screen.png");
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // Hidden views and everything below them are skipped.
        if (!view.isShown())
            return;
        // Edit fields print their hint in brackets before their text; EditText is checked first
        // because it is also a TextView.
        if (view instanceof EditText)
            System.out.println("  [" + ((EditText) view).getHint() + "] " + ((EditText) view).getText());
        else if (view instanceof TextView)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
