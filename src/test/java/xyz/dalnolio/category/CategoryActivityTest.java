/*
 * Drives CategoryActivity under Robolectric against the StubServer that JobTest starts. It checks
 * the listed categories and the intent a row opens, the no-network path, that closing the screen
 * ends its Volley threads, and the two Utils helpers. Each screen is launched with mood id "1",
 * mood "happy" and a fixed mood image address as extras.
 */
package xyz.dalnolio.category;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import xyz.dalnolio.JobTest;
import xyz.dalnolio.R;
import xyz.dalnolio.sub_category.SubCategoryActivity;
import xyz.dalnolio.utils.Utils;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest extends JobTest {
    /**
     * Must equal the moodImgUrl that a tapped row passes on, which shows that the address is
     * forwarded unchanged.
     */
    private static final String MOOD_IMG = "http://localhost:47811/img/yellow.png";

    private ActivityController<CategoryActivity> launch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class)
                .putExtra("moodId", "1").putExtra("mood", "happy").putExtra("moodImgUrl", MOOD_IMG);
        // setup() takes the activity through create, start and resume before returning.
        return Robolectric.buildActivity(CategoryActivity.class, intent).setup();
    }

    private static long volleyThreads() {
        // Counts Volley's dispatcher threads across the whole process, so a count back at the
        // earlier value means the screen's queue has stopped.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof CacheDispatcher || t instanceof NetworkDispatcher).count();
    }

    @Test
    public void categoriesOfTheMoodOpenTheirSubCategories() throws Exception {
        CategoryActivity activity = launch().get();
        RecyclerView list = activity.findViewById(R.id.rvCategory);
        // The server's titles come back capitalized for display by CategoryAdapter.
        assertEquals(asList("Food", "Entertainment"), rows(list, R.id.tvCategoryTitle));

        row(list, R.id.tvCategoryTitle, "Entertainment").performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubCategoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("happy", next.getStringExtra("mood"));
        assertEquals(MOOD_IMG, next.getStringExtra("moodImgUrl"));
        assertEquals("2", next.getStringExtra("categoryId"));
        // The extra carries the title as the server gave it, in lowercase, while the row shows
        // "Entertainment".
        assertEquals("entertainment", next.getStringExtra("category"));
    }

    @Test
    public void withoutInternetNothingIsRequestedAndTheUserIsTold() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network, isNetworkAvailable returns false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        CategoryActivity activity = launch().get();
        // The pause gives any request time to complete before the looper runs, so a null adapter
        // afterwards is not just a slow reply.
        Thread.sleep(500);
        shadowOf(activity.getMainLooper()).idle();

        assertNull(((RecyclerView) activity.findViewById(R.id.rvCategory)).getAdapter());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closingTheScreenStopsItsRequestThreads() throws Exception {
        long before = volleyThreads();
        ActivityController<CategoryActivity> screen = launch();
        rows(screen.get().findViewById(R.id.rvCategory), R.id.tvCategoryTitle);
        // Takes the screen through the lifecycle steps Android uses when closing it, ending in
        // onDestroy.
        screen.pause().stop().destroy();
        waitFor(() -> volleyThreads() == before);
    }

    @Test
    public void utilsCapitalizeAndMakeFullImageAddresses() {
        assertEquals("Street food", Utils.capitalize("street food"));
        assertEquals("", Utils.capitalize(""));
        assertNull(Utils.capitalize(null));

        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("http://localhost:47811/img/red.png", new Utils().formatImageUrl(res, "img/red.png"));
        // A leading slash is dropped, so both forms give the same address.
        assertEquals("http://localhost:47811/img/red.png", new Utils().formatImageUrl(res, "/img/red.png"));
    }
}
