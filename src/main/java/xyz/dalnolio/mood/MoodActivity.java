/*
 * Fetches the mood list with a GET when a network is present and shows it through MoodAdapter.
 * With no network it only hides the progress bar and shows a toast, and no queue is made. The
 * reply is parsed into Mood items whose image paths become full addresses. The list gets its
 * layout manager and adapter only once the answer arrives. The queue is kept in a field so
 * onDestroy can stop its threads.
 */
package xyz.dalnolio.mood;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xyz.dalnolio.R;
import xyz.dalnolio.utils.CheckInternetConnectivity;
import xyz.dalnolio.utils.Utils;

/**
 * Lists the moods fetched from the server; tapping one opens its categories.
 */
public class MoodActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private Utils utils = new Utils();
    /**
     * Null until hitAPI runs, which happens only when onCreate found a network.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mood);
        progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.rvMood);

        if (new CheckInternetConnectivity(this).isNetworkAvailable()) {
            hitAPI();
        } else {
            utils.whenNoInternetIsPresent(this, progressBar);
        }
    }

    public void hitAPI() {
        progressBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                getResources().getString(R.string.url_mood),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("VOLLEY response ", response);
                        progressBar.setVisibility(View.GONE);
                        // Layout manager and adapter are set here rather than in onCreate, so the
                        // list stays empty until the reply. A reply that can't be read as an array
                        // gives an empty list.
                        recyclerView.setLayoutManager(new LinearLayoutManager(MoodActivity.this));
                        recyclerView.setAdapter(new MoodAdapter(MoodActivity.this, parseResponse(response)));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("VOLLEY error ", error.toString());
                // On failure the list keeps no adapter; the hidden bar is the only visible change.
                progressBar.setVisibility(View.GONE);
            }
        });
        // The first attempt may wait up to 50000 ms (50 s) for the server; after that Volley's
        // default retry count and backoff apply.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards the no-network case, where hitAPI never ran.
        if (requestQueue != null)
            requestQueue.stop();
    }

    /**
     * Reads "id", "mood" and "imageUrl" from each item; a parse error keeps the items read before it.
     */
    private List<Mood> parseResponse(String response) {
        List<Mood> list = new ArrayList<>();
        try {
            JSONArray resArray = new JSONArray(response);
            for (int i = 0; i < resArray.length(); i++) {
                JSONObject resObj = resArray.getJSONObject(i);
                // getString throws if a key is missing, which ends the loop. For example, imageUrl
                // "/img/blue.png" becomes the url_image base followed by "img/blue.png".
                list.add(new Mood(resObj.getString("id"), resObj.getString("mood"),
                        utils.formatImageUrl(getResources(), resObj.getString("imageUrl"))));
            }
        } catch (JSONException jException) {
            jException.printStackTrace();
        }
        return list;
    }
}
