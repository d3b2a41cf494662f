/*
 * Activity that shows a rating bar and a Done button. Done returns the bar's float rating under
 * RATING with RESULT_OK and then finishes. Before that, the stars are tinted through the rating
 * bar's layered progress drawable, whether it is used directly or inside a support
 * DrawableWrapper.
 */
package taltetra.futuresms.view.feedback;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.drawable.DrawableWrapper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RatingBar;

import taltetra.futuresms.R;
import taltetra.futuresms.application.MyApp;

public class Feedback extends AppCompatActivity {

    public static final String RATING = "rating";
    private long mLogTime;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The window feature has to be requested before setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.feedback);

        final RatingBar ratingBar = findViewById(R.id.ratingbar_1);
        // stars stays null when the drawable is neither layered nor wrapping a layered drawable;
        // tinting is then skipped.
        LayerDrawable stars = null;
        if (ratingBar.getProgressDrawable() instanceof LayerDrawable)
            stars = (LayerDrawable) ratingBar.getProgressDrawable();
        else if (ratingBar.getProgressDrawable() instanceof DrawableWrapper) {
            final DrawableWrapper wrapper = (DrawableWrapper) ratingBar.getProgressDrawable();
            if (wrapper.getWrappedDrawable() instanceof LayerDrawable) {
                stars = (LayerDrawable) wrapper
                        .getWrappedDrawable();
            }
        }

        if (stars != null) {
            // Layer 2 is the filled progress and layer 0 is the background. The secondary progress
            // in layer 1 keeps its default colour.
            stars.getDrawable(2).setColorFilter(
                    MyApp.mResources.getColor(R.color.colorPrimaryDark), PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(0).setColorFilter(MyApp.mResources.getColor(R.color.gray2), PorterDuff.Mode.SRC_ATOP);
        }
        Button done = findViewById(R.id.done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                log("feedback click with rating " + ratingBar.getRating());
                Intent resultIntent = new Intent();
                // getRating returns a float, so the caller reads this extra as a float.
                resultIntent.putExtra(RATING, ratingBar.getRating());
                setResult(Activity.RESULT_OK, resultIntent);

                finish();
            }
        });
    }

    private void log(String log) {
        Log.w("FEEDBACK_LOG", " {" + (System.currentTimeMillis() - mLogTime) + "} " + log);
        mLogTime = System.currentTimeMillis();
    }
}
