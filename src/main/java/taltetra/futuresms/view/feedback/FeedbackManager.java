/*
 * Has no fields or methods; its constructor only calls the Object constructor.
 */
package taltetra.futuresms.view.feedback;

public class FeedbackManager {


    public FeedbackManager() {
        super();

    }
}
