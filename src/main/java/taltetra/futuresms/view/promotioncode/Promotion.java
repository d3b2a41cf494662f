/*
 * A promotion-code screen checks the code the user types against the referrer held by
 * MyApp.purchasesManager. A non-blank exact match clears that stored referrer, returns RESULT_OK
 * and closes the screen. Any other input shows a toast and empties the field. Back empties the
 * field, returns RESULT_CANCELED and closes.
 */
package taltetra.futuresms.view.promotioncode;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import taltetra.futuresms.R;
import taltetra.futuresms.application.MyApp;

public class Promotion extends AppCompatActivity {

    /**
     * Time of the previous log call from this screen, so each line shows the milliseconds since
     * the one before; it starts at 0.
     */
    private long mLogTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.promotion_code);
        final EditText editText = findViewById(R.id.promotion_code_et);
        Button done = findViewById(R.id.done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code =editText.getText().toString();
                log("Promotion click with refferer "+code);
                // The match is case-sensitive and exact, but blank input is rejected first.
                // Clearing the referrer below means the same code cannot succeed twice, because no
                // non-blank text equals the empty string.
                if(!code.trim().isEmpty() && code.equals(MyApp.purchasesManager.getReferrer())){
                    MyApp.purchasesManager.setReferrer("");
                    setResult(RESULT_OK, new Intent());
                    finish();
                } else {
                    Toast.makeText(Promotion.this, getString(R.string.not_match), Toast.LENGTH_SHORT).show();
                }
                // Runs after a failed match as well as a successful one, so a wrong code never
                // stays in the box.
                editText.setText("");
            }
        });

        Button back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
                setResult(RESULT_CANCELED, new Intent());
                finish();
            }
        });
    }

    private void log(String log) {
        Log.w("FEEDBACK_LOG", " {" + (System.currentTimeMillis() - mLogTime) + "} " + log);
        mLogTime = System.currentTimeMillis();
    }
}
