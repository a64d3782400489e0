/*
 * Collects name, mobile, pin code and area and sends them through Login.postUser to the register
 * address. When the "type" extra equals the my_account string, the fields start with the values
 * saved in Prefs, the button reads Save, and success only closes the screen. Otherwise success
 * goes on to MoodActivity.
 */
package xyz.dalnolio.register;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Map;

import xyz.dalnolio.R;
import xyz.dalnolio.login.Login;
import xyz.dalnolio.prefs.Prefs;

/**
 * Registers a new user. With the "type" extra set to the my_account string it shows the saved
 * user instead, and saving sends the changes and returns.
 */
public class RegisterActivity extends AppCompatActivity {
    private EditText etName, etMobile, etPinCode, etArea;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        etName = findViewById(R.id.etName);
        etMobile = findViewById(R.id.etMobile);
        etPinCode = findViewById(R.id.etPinCode);
        etArea = findViewById(R.id.etArea);
        progressBar = findViewById(R.id.progressBar);
        Button btnRegister = findViewById(R.id.btnRegister);

        final Resources res = getResources();
        // The resource string is the receiver, so a missing extra (null) gives false, which means
        // register mode.
        final boolean myAccount = res.getString(R.string.my_account).equals(getIntent().getStringExtra("type"));
        if (myAccount) {
            setTitle(R.string.my_account);
            Prefs prefs = new Prefs(this);
            etName.setText(prefs.getField(res.getString(R.string.prefs_name)));
            etMobile.setText(prefs.getField(res.getString(R.string.prefs_mobile)));
            etPinCode.setText(prefs.getField(res.getString(R.string.prefs_pin_code)));
            etArea.setText(prefs.getField(res.getString(R.string.prefs_area)));
            // Only the label changes; the click handler below is the same in both modes.
            btnRegister.setText("Save");
        }

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("name", etName.getText().toString().trim());
                params.put("mobile", etMobile.getText().toString().trim());
                // All four values are trimmed; postUser refuses the request if any of them is
                // empty.
                params.put("pincode", etPinCode.getText().toString().trim());
                params.put("area", etArea.getText().toString().trim());
                // Both modes post to the same address; on success postUser overwrites Prefs with
                // the user the server returns.
                Login.postUser(RegisterActivity.this, progressBar, res.getString(R.string.url_register), params, !myAccount);
            }
        });
    }
}
