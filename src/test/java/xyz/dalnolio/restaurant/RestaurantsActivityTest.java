/*
 * Covers the places screen and its adapter. RestaurantsActivity asks for the places of
 * sub-category "1" at the pin code and area saved in Prefs. Each row's call button opens the
 * dialer and its book button opens the Web page. The adapter's button label and call-button
 * visibility depend on the category it is given, and so does where the book button leads. Web
 * loads its "url" extra into a WebView.
 */
package xyz.dalnolio.restaurant;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import xyz.dalnolio.JobTest;
import xyz.dalnolio.R;
import xyz.dalnolio.prefs.Prefs;
import xyz.dalnolio.webview.Web;

@RunWith(RobolectricTestRunner.class)
public class RestaurantsActivityTest extends JobTest {

    /**
     * Writes pin code 560001 and the given area into Prefs before the activity is built. The list
     * therefore depends on those saved values and on the subCategoryId extra "1".
     */
    private RestaurantsActivity launch(String area) {
        Context app = RuntimeEnvironment.getApplication();
        Prefs prefs = new Prefs(app);
        prefs.setField(app.getString(R.string.prefs_pin_code), "560001");
        prefs.setField(app.getString(R.string.prefs_area), area);
        Intent intent = new Intent(app, RestaurantsActivity.class).putExtra("subCategoryId", "1").putExtra("category", "food");
        return Robolectric.buildActivity(RestaurantsActivity.class, intent).setup().get();
    }

    @Test
    public void placesAtTheSavedPinCodeAndAreaCanBeCalledAndBooked() throws Exception {
        RestaurantsActivity activity = launch("Indiranagar");
        RecyclerView list = activity.findViewById(R.id.rvRestaurants);
        assertEquals(asList("Pizza Corner", "Slice House"), rows(list, R.id.tvRestaurantName));

        View row = row(list, R.id.tvRestaurantName, "Slice House");
        row.findViewById(R.id.btnCall).performClick();
        // The call button starts ACTION_DIAL with a tel: URI of the place's number, so the dialer
        // opens without placing a call.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9800000002", dial.getDataString());

        row.findViewById(R.id.btnBookNow).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Web.class.getName(), web.getComponent().getClassName());
        // For this place the booking URL passed to Web is the yellow image URL.
        assertEquals("http://localhost:47811/img/yellow.png", web.getStringExtra("url"));
    }

    @Test
    public void anAreaWithASpaceAndAnAmpersandIsSentWhole() throws Exception {
        // The server splits the query on '&' before decoding. An unencoded '&' would cut the area
        // to "MG Road " and match nothing. Encoded as %26, it decodes back whole and matches Pizza
        // Bay.
        RecyclerView list = launch("MG Road & Church St").findViewById(R.id.rvRestaurants);
        assertEquals(singletonList("Pizza Bay"), rows(list, R.id.tvRestaurantName));
    }

    @Test
    public void buttonsFollowTheCategory() {
        // A plain host activity and a RecyclerView with a layout manager are enough for the
        // adapter to create and bind a row outside RestaurantsActivity.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView parent = new RecyclerView(activity);
        parent.setLayoutManager(new LinearLayoutManager(activity));
        RestaurantInfo place = new RestaurantInfo("City Cinema", "1 Mall Road", "9800000005",
                "http://localhost:47811/img/blue.png", "http://localhost:47811/img/blue.png", "Four screens");
        // Each case pairs a category name with the label its book button must show.
        String[][] cases = {{"Food & Drinks", "Order Now"}, {"Entertainment", "Watch Now"},
                {"Places to visit", "Lets Go"}, {"Shopping", "Book Now"}};
        for (String[] c : cases) {
            RestaurantsAdapter adapter = new RestaurantsAdapter(activity, c[0], singletonList(place));
            RestaurantsAdapter.ViewHolder holder = adapter.createViewHolder(parent, 0);
            adapter.bindViewHolder(holder, 0);
            assertEquals(c[1], holder.btnBookNow.getText().toString());
            // The call button shows only for Food & Drinks (Order Now) and Shopping (Book Now).
            // The other two categories set it to GONE.
            boolean callShown = c[1].equals("Order Now") || c[1].equals("Book Now");
            // The category is the assertion message, so a failure names its case.
            assertEquals(c[0], callShown ? View.VISIBLE : View.GONE, holder.btnCall.getVisibility());
            // Entertainment opens the outside browser; the others the in-app page.
            holder.btnBookNow.performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // start from its own click.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (c[0].equals("Entertainment")) {
                assertEquals(Intent.ACTION_VIEW, next.getAction());
                assertEquals(place.getBookNowUrl(), next.getDataString());
            } else {
                assertEquals(Web.class.getName(), next.getComponent().getClassName());
            }
        }
    }

    @Test
    public void webShowsTheUrlInAWebView() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Web.class).putExtra("url", "http://localhost:47811/img/red.png");
        Web web = Robolectric.buildActivity(Web.class, intent).setup().get();
        // Web's content view is the WebView itself, so it is the first child of
        // android.R.id.content.
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://localhost:47811/img/red.png", shadowOf(view).getLastLoadedUrl());
    }
}
