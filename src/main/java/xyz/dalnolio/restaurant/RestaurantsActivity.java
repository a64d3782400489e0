/*
 * Shows the places of one sub-category as a list. onCreate reads the subCategoryId extra and calls
 * callAPI, which sends a GET request only when a network is available; otherwise it hands the
 * offline case, with the progress bar, to Utils. Volley delivers the response on the main thread.
 * There parseResponse turns the JSON array into RestaurantInfo objects, and setRVAdapter binds
 * them to the RecyclerView through RestaurantsAdapter. The request URL also carries the pin code
 * and area saved in Prefs, and onDestroy stops the queue that hitAPI created.
 */
package xyz.dalnolio.restaurant;

import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xyz.dalnolio.R;
import xyz.dalnolio.prefs.Prefs;
import xyz.dalnolio.utils.CheckInternetConnectivity;
import xyz.dalnolio.utils.Utils;

public class RestaurantsActivity extends AppCompatActivity {
    private Utils utils = new Utils();
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private Prefs prefs;
    private Resources res;
    private CheckInternetConnectivity internetConnectivity;
    /**
     * Set only by hitAPI, so it stays null when callAPI found no network.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurants);

        prefs = new Prefs(RestaurantsActivity.this);
        res = getResources();
        internetConnectivity = new CheckInternetConnectivity(RestaurantsActivity.this);

        progressBar = findViewById(R.id.progressBar);
        String subCategoryId = getIntent().getStringExtra("subCategoryId");
        recyclerView = findViewById(R.id.rvRestaurants);
        // Runs on every creation, so a recreated activity, for example after rotation, fetches the
        // list again.
        callAPI(subCategoryId);
    }

    /**
     * Checks connectivity first, so the progress bar is shown and a request is queued only when a
     * network is present.
     */
    public void callAPI(String subCategoryId) {
        if (internetConnectivity.isNetworkAvailable()) {
            hitAPI(subCategoryId);
        } else {
            utils.whenNoInternetIsPresent(RestaurantsActivity.this, progressBar);
        }
    }

    public void hitAPI(final String subCategoryId) {
        // Stays visible until one of the two listeners below hides it, whether the request
        // succeeds or fails.
        progressBar.setVisibility(ProgressBar.VISIBLE);
        String apiUrl = getResources().getString(R.string.url_sub_category_detail);
        // Example: with id "7", pin "560001" and area "Indiranagar" this gives base +
        // "7/pincode/area?pincode=560001&area=Indiranagar". The values are URL-encoded, so a space
        // or "&" in them stays part of the value.
        String url = apiUrl + subCategoryId + "/pincode/area?pincode="
                + Uri.encode(prefs.getField(res.getString(R.string.prefs_pin_code))) + "&area="
                + Uri.encode(prefs.getField(res.getString(R.string.prefs_area)));

        Log.d("URL: ", url + prefs.getField(res.getString(R.string.prefs_pin_code))
                + prefs.getField(res.getString(R.string.prefs_area)));
        // Volley calls one of the two listeners on the main thread, so they can update views
        // directly.
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("VOLLEY response ", response);
                        progressBar.setVisibility(ProgressBar.GONE);
                        // An unparseable body yields an empty or partial list rather than an
                        // exception, so the adapter is still set.
                        List<RestaurantInfo> restaurantInfoList = parseResponse(response);
                        setRVAdapter(restaurantInfoList);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        VolleyLog.d("volley", "Error: " + e.getMessage());
                        e.printStackTrace();
                        Log.e("VOLLEY error ", e.toString());
                        progressBar.setVisibility(ProgressBar.GONE);
                    }
                }
        ) {
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };

        // A 50 000 ms timeout per attempt, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        // The queue for this request; its threads stop when the activity is destroyed.
        requestQueue = Volley.newRequestQueue(RestaurantsActivity.this);
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // requestQueue is null when no request was ever sent, as when callAPI found no network.
        if (requestQueue != null)
            requestQueue.stop();
    }

    private void setRVAdapter(List<RestaurantInfo> restaurantInfoList) {
        // The category extra is passed on so the adapter can choose button labels; it must not be
        // null, because the adapter lowercases it.
        String category = getIntent().getStringExtra("category");

        RestaurantsAdapter restaurantsAdapter = new RestaurantsAdapter(RestaurantsActivity.this,
                category, restaurantInfoList);
        // Each response builds a new adapter over a freshly parsed list.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(restaurantsAdapter);
        restaurantsAdapter.notifyDataSetChanged();
    }

    /**
     * Parses a JSON array of objects, each of which must have all seven string keys read below. A
     * missing key or a malformed body throws JSONException, which ends the loop and returns the
     * items already added. For example, three entries where the second lacks "Detail" give a
     * one-item list. An empty array gives an empty list.
     */
    private List<RestaurantInfo> parseResponse(String response) {
        List<RestaurantInfo> restaurantInfoList = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = (JSONObject) array.get(i);
                String restaurantName = jsonObject.getString("Name");
                String address = jsonObject.getString("Address");
                String imageUrl = jsonObject.getString("imageUrl");
                // Required field, although its value is not used
                jsonObject.getString("Pincode");
                String contactNumber = jsonObject.getString("ContactNo");
                String bookNowUrl = jsonObject.getString("WebsiteUrl");
                String description = jsonObject.getString("Detail");
                // The server's imageUrl is rewritten by Utils.formatImageUrl before it is stored
                // for Glide.
                imageUrl = utils.formatImageUrl(getResources(), imageUrl);
                Log.i("Image url: ", imageUrl);
                restaurantInfoList
                        .add(new RestaurantInfo(restaurantName, address, contactNumber, bookNowUrl, imageUrl, description));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return restaurantInfoList;
    }
}
