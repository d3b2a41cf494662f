/*
 * Enters codes into the Promotion screen and checks the result. A code equal to the stored
 * referrer finishes the screen with RESULT_OK and clears the referrer, so it works only once. A
 * blank or different code shows the not_match toast, keeps the screen open and leaves the referrer
 * unchanged. Back finishes the screen with RESULT_CANCELED.
 */
package taltetra.futuresms.view.promotioncode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import taltetra.futuresms.R;
import taltetra.futuresms.application.MyApp;

@RunWith(RobolectricTestRunner.class)
public class PromotionTest {

    /**
     * Each call builds a fresh activity, so a later entry sees only what earlier ones left in
     * purchasesManager.
     */
    private static Promotion enter(String code) {
        Promotion promotion = Robolectric.buildActivity(Promotion.class).setup().get();
        ((EditText) promotion.findViewById(R.id.promotion_code_et)).setText(code);
        promotion.findViewById(R.id.done).performClick();
        return promotion;
    }

    @Test
    public void referrerCodeIsAcceptedOnce() {
        MyApp.purchasesManager.setReferrer("abc123");

        Promotion accepted = enter("abc123");
        assertTrue(accepted.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(accepted).getResultCode());
        assertEquals("", MyApp.purchasesManager.getReferrer());

        // The first entry cleared the referrer, so the same code is now rejected.
        enter("abc123");
        assertEquals(accepted.getString(R.string.not_match), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blankOrOtherCodeIsRejected() {
        MyApp.purchasesManager.setReferrer("abc123");
        for (String code : new String[]{" ", "abc124"}) {
            // Resetting the toasts stops the previous code's toast from passing this code's check.
            ShadowToast.reset();
            Promotion rejected = enter(code);
            assertEquals(rejected.getString(R.string.not_match), ShadowToast.getTextOfLatestToast());
            assertEquals(false, rejected.isFinishing());
        }
        assertEquals("abc123", MyApp.purchasesManager.getReferrer());
    }

    @Test
    public void backCancels() {
        Promotion promotion = Robolectric.buildActivity(Promotion.class).setup().get();
        promotion.findViewById(R.id.back).performClick();
        assertTrue(promotion.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(promotion).getResultCode());
    }
}
