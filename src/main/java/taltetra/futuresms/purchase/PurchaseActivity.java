package taltetra.futuresms.purchase;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import taltetra.futuresms.R;

/**
 * Opened by TimeControl when the time credit is used up; it tells the user so.
 */
public class PurchaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows only its layout; nothing here changes the time credit.
        setContentView(R.layout.activity_purchase);
    }
}
