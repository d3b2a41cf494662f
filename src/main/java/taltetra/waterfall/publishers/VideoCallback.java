package taltetra.waterfall.publishers;

/**
 * Start and end of a video ad that a publisher plays.
 */
public interface VideoCallback {
    /**
     * Raised by a publisher when its video ad opens on screen.
     */
    void onVideoStart();
    void onVideoEnd();
}
