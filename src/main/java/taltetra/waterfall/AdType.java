package taltetra.waterfall;

/**
 * The kinds of ad PubManager can ask a publisher for.
 */
public enum AdType {
    /**
     * Names stay as spelled; renaming one changes its name() and valueOf() string.
     */
    VIDEO_N_INSTERSTITIAL_N_BANNER,
    VIDEO_N_INSTERSTITIAL,
    VIDEO,
    INTERSTITIAL,
    BANNER,
    NATIVE
}
