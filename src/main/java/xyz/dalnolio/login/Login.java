/*
 * Posts user fields to the server and stores the returned user as the logged-in one. This screen
 * sends the trimmed mobile number through postUser, which RegisterActivity also calls. postUser
 * checks the fields and the network, shows the progress bar, then sends a form POST on a fresh
 * Volley queue. On success the reply's four user fields and the login flag go into Prefs and the
 * calling activity finishes. On an error the bar is hidden and a toast explains.
 */
package xyz.dalnolio.login;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.dalnolio.R;
import xyz.dalnolio.mood.MoodActivity;
import xyz.dalnolio.prefs.Prefs;
import xyz.dalnolio.register.RegisterActivity;
import xyz.dalnolio.utils.CheckInternetConnectivity;
import xyz.dalnolio.utils.Utils;

/**
 * Logs a known user in by mobile number; a new user goes on to RegisterActivity.
 */
public class Login extends AppCompatActivity {
    private EditText etMobile;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etMobile = findViewById(R.id.etMobile);
        progressBar = findViewById(R.id.progressBar);

        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("mobile", etMobile.getText().toString().trim());
                // openMoods is true, so a successful login moves on to MoodActivity.
                postUser(Login.this, progressBar, getResources().getString(R.string.url_login), params, true);
            }
        });
        findViewById(R.id.tvRegister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No "type" extra is set, so RegisterActivity opens in register mode; this screen
                // stays on the back stack.
                startActivity(new Intent(Login.this, RegisterActivity.class));
            }
        });
    }

    /**
     * Posts the form fields to url. The server answers with the user, who is saved to Prefs as
     * logged in; then MoodActivity opens if openMoods is set, and the activity finishes. An empty
     * field sends nothing, and a 404 means an unknown user.
     */
    public static void postUser(final Activity activity, final ProgressBar progressBar, String url,
                                final Map<String, String> params, final boolean openMoods) {
        // Callers trim the values, so a field of only spaces also counts as empty here; it stops
        // the request before any network check.
        if (params.containsValue("")) {
            Toast.makeText(activity, R.string.fill_all_fields, Toast.LENGTH_LONG).show();
            return;
        }
        if (!new CheckInternetConnectivity(activity).isNetworkAvailable()) {
            new Utils().whenNoInternetIsPresent(activity, progressBar);
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        // The queue's threads stop once the answer is in.
        final RequestQueue requestQueue = Volley.newRequestQueue(activity);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        requestQueue.stop();
                        Log.e("VOLLEY response ", response);
                        progressBar.setVisibility(View.GONE);
                        try {
                            // The reply must be a JSON object with string fields name, mobile,
                            // pincode and area. If one is missing, getString throws: fields
                            // already written stay in Prefs, and the activity stays open.
                            JSONObject user = new JSONObject(response);
                            Prefs prefs = new Prefs(activity);
                            Resources res = activity.getResources();
                            prefs.setField(res.getString(R.string.prefs_name), user.getString("name"));
                            prefs.setField(res.getString(R.string.prefs_mobile), user.getString("mobile"));
                            prefs.setField(res.getString(R.string.prefs_pin_code), user.getString("pincode"));
                            prefs.setField(res.getString(R.string.prefs_area), user.getString("area"));
                            // Written last, so the login flag is set only once all four fields
                            // have been read.
                            prefs.setField(res.getString(R.string.prefs_login_state), "true");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        // Login and register mode pass true. My-account mode passes false and only
                        // finishes, returning to the screen below it.
                        if (openMoods)
                            activity.startActivity(new Intent(activity, MoodActivity.class));
                        activity.finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
                Log.e("VOLLEY error ", error.toString());
                progressBar.setVisibility(View.GONE);
                // networkResponse is null when no HTTP answer came, for example on a timeout, so
                // such failures get the generic message. Only status 404 means the mobile number
                // is unknown.
                boolean unknownUser = error.networkResponse != null && error.networkResponse.statusCode == 404;
                Toast.makeText(activity, unknownUser ? R.string.unknown_user : R.string.request_failed,
                        Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }
}
