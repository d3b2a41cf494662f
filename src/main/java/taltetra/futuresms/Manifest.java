/*
 * Holds the custom C2D_MESSAGE permission name as a string constant.
 */
package taltetra.futuresms;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "taltetra.futuresms.permission.C2D_MESSAGE";
    }
}
