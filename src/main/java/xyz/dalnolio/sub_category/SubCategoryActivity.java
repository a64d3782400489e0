/*
 * Shows the sub-categories of one chosen category. onCreate reads the mood and category extras,
 * shows the mood name and icon, and calls callAPI, which sends a GET request only when a network
 * is available. On success, parseResponse turns the JSON array into SubCategory objects, and
 * setRVAdapter shuffles them and hands them to SubCategoryAdapter. The category name goes along
 * with them and later travels on to RestaurantsActivity. A My Account link opens RegisterActivity,
 * and onDestroy stops the queue made by hitAPI.
 */
package xyz.dalnolio.sub_category;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xyz.dalnolio.R;
import xyz.dalnolio.register.RegisterActivity;
import xyz.dalnolio.utils.CheckInternetConnectivity;
import xyz.dalnolio.utils.Utils;

public class SubCategoryActivity extends AppCompatActivity {
    private TextView tvMood, tvMyAccount;
    private ImageView ivMood;
    private ProgressBar progressBar;
    private Utils utils = new Utils();
    private CheckInternetConnectivity internetConnectivity;
    private RecyclerView recyclerView;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);

        tvMood = findViewById(R.id.tvMood);
        ivMood = findViewById(R.id.ivMood);
        progressBar = findViewById(R.id.progressBar);
        tvMyAccount = findViewById(R.id.tvMyAccount);
        internetConnectivity = new CheckInternetConnectivity(SubCategoryActivity.this);

        Intent intent = getIntent();
        String mood = intent.getStringExtra("mood");
        String moodImgUrl = intent.getStringExtra("moodImgUrl");
        String categoryId = intent.getStringExtra("categoryId");
        String category = intent.getStringExtra("category");
        tvMood.setText(mood);
        setMoodIcon(moodImgUrl);

        tvMyAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SubCategoryActivity.this, RegisterActivity.class);
                intent.putExtra("type", getResources().getString(R.string.my_account));
                startActivity(intent);
            }
        });

        recyclerView = findViewById(R.id.rvSubCategory);
        // category plays no part in the request; it is only carried through to the adapter.
        callAPI(categoryId, category);
    }

    private void setMoodIcon(String src) {
        // Glide caches the icon on disk, so reopening the screen with the same URL can reuse it.
        Glide.with(SubCategoryActivity.this).load(src).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivMood);
    }

    private void setRVAdapter(List<SubCategory> subCategoryList, String category) {
        // The list is shuffled in place with a time-based seed, so the sub-categories appear in a
        // new order each time a response is shown.
        long seed = System.nanoTime();
        Collections.shuffle(subCategoryList, new Random(seed));

        SubCategoryAdapter subCategoryAdapter = new SubCategoryAdapter(SubCategoryActivity.this, category, subCategoryList);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(subCategoryAdapter);
        subCategoryAdapter.notifyDataSetChanged();
    }

    public void callAPI(String categoryId, String category) {
        if (internetConnectivity.isNetworkAvailable()) {
            hitAPI(categoryId, category);
        } else {
            // Without a network no request is queued, so requestQueue stays null.
            utils.whenNoInternetIsPresent(SubCategoryActivity.this, progressBar);
        }
    }

    public void hitAPI(final String categoryId, final String category) {
        progressBar.setVisibility(ProgressBar.VISIBLE);
        String apiUrl = getResources().getString(R.string.url_sub_category);
        // Example: with categoryId "3" the URL is base + "3/activitysubtypes"; categoryId is
        // appended without URL-encoding.
        String url = apiUrl + categoryId + "/activitysubtypes";

        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("VOLLEY response ", response);
                        progressBar.setVisibility(ProgressBar.GONE);
                        // A malformed body gives an empty or partial list, which is still handed
                        // to the adapter.
                        List<SubCategory> subCategoryList = parseResponse(response);
                        setRVAdapter(subCategoryList, category);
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
        requestQueue = Volley.newRequestQueue(SubCategoryActivity.this);
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // requestQueue is null when callAPI found no network and no request was sent.
        if (requestQueue != null)
            requestQueue.stop();
    }

    /**
     * Parses an array of objects, each with the string keys id, activitySubType and imageUrl. A
     * JSONException on any item ends parsing and returns the items already added. An empty array
     * gives an empty list.
     */
    private List<SubCategory> parseResponse(String response) {
        List<SubCategory> subCategoryList = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = (JSONObject) array.get(i);
                String id = jsonObject.getString("id");
                String title = jsonObject.getString("activitySubType");
                String imgUrl = jsonObject.getString("imageUrl");
                // The server's imageUrl is rewritten by Utils.formatImageUrl before it is stored.
                imgUrl = utils.formatImageUrl(getResources(), imgUrl);
                Log.i("Image url: ", imgUrl);
                subCategoryList.add(new SubCategory(id, title, imgUrl));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return subCategoryList;
    }
}
