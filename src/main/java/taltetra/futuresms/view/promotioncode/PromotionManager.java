/*
 * An empty public class with no fields or methods.
 */
package taltetra.futuresms.view.promotioncode;

public class PromotionManager {
}
