/*
 * Shows the categories for one mood, taken from the extras of the intent that started it. onCreate
 * reads the mood id, name and image URL, links the account text to RegisterActivity and calls
 * callAPI. callAPI checks connectivity and either fetches or hands the no-internet case to utils.
 * hitAPI sends a GET whose success callback parses the JSON array into Category objects and
 * installs a new adapter. The progress bar is shared by these steps: it is shown before the
 * request and hidden in both the success and the error callback.
 */
package xyz.dalnolio.category;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xyz.dalnolio.R;
import xyz.dalnolio.register.RegisterActivity;
import xyz.dalnolio.utils.CheckInternetConnectivity;
import xyz.dalnolio.utils.Utils;

public class CategoryActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private Utils utils = new Utils();
    private CheckInternetConnectivity internetConnectivity;
    private TextView tvMyAccount;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        progressBar   = findViewById(R.id.progressBar);
        internetConnectivity = new CheckInternetConnectivity(CategoryActivity.this);
        Intent intent = getIntent();
        String moodId = intent.getStringExtra("moodId");
        String mood   = intent.getStringExtra("mood");
        String moodImgUrl = intent.getStringExtra("moodImgUrl");
        recyclerView = findViewById(R.id.rvCategory);
        tvMyAccount  = findViewById(R.id.tvMyAccount);

        tvMyAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CategoryActivity.this, RegisterActivity.class);
                // The extra holds the resolved text of the my_account string resource, not its
                // resource id.
                intent.putExtra("type", CategoryActivity.this.getResources().getString(R.string.my_account));
                startActivity(intent);
            }
        });

        // Called once per creation, so a recreated activity fetches the list again.
        callAPI(mood, moodId, moodImgUrl);
    }

    /**
     * Each call builds a new adapter and replaces the current one, giving it the mood name and
     * image URL along with the list.
     */
    private void setRVAdapter(String mood, String moodImgUrl, List<Category> list){
        CategoryAdapter categoryAdapter = new CategoryAdapter(this, mood, moodImgUrl, list);
        // Tells RecyclerView that adapter content changes do not alter its own size, so it can
        // skip relayout of itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(categoryAdapter);
        categoryAdapter.notifyDataSetChanged();
    }

    public void callAPI(final String mood, final String moodId, final String moodImgUrl){
        // callAPI is the gate for the network check; calling hitAPI directly skips it.
        if(internetConnectivity.isNetworkAvailable()){
            hitAPI(mood, moodId, moodImgUrl);
        } else {
            utils.whenNoInternetIsPresent(CategoryActivity.this, progressBar);
        }
    }

    public void hitAPI(final String mood, final String moodId, final String moodImgUrl) {
        progressBar.setVisibility(View.VISIBLE);
        // The mood id sits between the resource prefix and a fixed suffix: with prefix P and
        // moodId 7 the URL is P + "7/activity", so P must end with any separator the server path
        // needs.
        String url = getResources().getString(R.string.url_category) + moodId + "/activity";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("VOLLEY response ", response);
                        // Volley delivers callbacks on the main thread by default, which is why
                        // views can be touched here.
                        progressBar.setVisibility(View.GONE);
                        List<Category> categoryList = parseResponse(response);
                        // An empty list, such as from a body that does not parse, still installs
                        // an adapter, just with no rows.
                        setRVAdapter(mood, moodImgUrl, categoryList);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("volley", "Error: " + error.getMessage());
                error.printStackTrace();
                Log.e("VOLLEY error ", error.toString());
                // Only the spinner is reset; the screen keeps whatever list it showed before.
                progressBar.setVisibility(View.GONE);
            }
        }){
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        // Controlling timeouts and/or retries in Volley
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The queue for this request; its threads stop when the activity is destroyed.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue is null when hitAPI never ran, for example when there was no network at start.
        if (requestQueue != null)
            requestQueue.stop();
    }

    /**
     * Parses a JSON array of categories, reading "id", "to_do_list" and "imageUrl" from each item.
     */
    private List<Category> parseResponse(String response) {
        List<Category> list = new ArrayList<>();
        try{
            JSONArray resArray = new JSONArray(response);
            for(int i=0;i<resArray.length();i++){
                JSONObject resObj = (JSONObject)resArray.get(i);
                // getString throws JSONException when a key is missing, and the catch below ends
                // the loop: if item 3 lacks "imageUrl", items 0 to 2 are returned.
                String id       = resObj.getString("id");
                String title    = resObj.getString("to_do_list");
                String imageUrl = resObj.getString("imageUrl");
                // The raw value is passed through utils.formatImageUrl with the app resources
                // before it is stored.
                imageUrl = utils.formatImageUrl(getResources(), imageUrl);
                Log.i("Image url: ", imageUrl);
                list.add(new Category(id, title, imageUrl));
            }
        } catch (JSONException jException){
            jException.printStackTrace();
        }
        // Parse failures are only logged, so callers always get a list, possibly empty, never
        // null.
        return list;
    }
}
