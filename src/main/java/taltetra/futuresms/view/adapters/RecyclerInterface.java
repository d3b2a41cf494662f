/*
 * Click callback that carries its arguments in a Bundle.
 */
package taltetra.futuresms.view.adapters;

import android.os.Bundle;

public interface RecyclerInterface {

    void onClick(Bundle params);
}
