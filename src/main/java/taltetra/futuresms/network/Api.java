package taltetra.futuresms.network;

import retrofit2.Retrofit;
import taltetra.futuresms.R;
import taltetra.futuresms.application.MyApp;

/**
 * Keeps the Retrofit client of the app's API server, whose address is the api_base_url setting.
 */
public class Api {

    public static Retrofit retrofit;

    /**
     * Reads MyApp.mResources, which must be set first; retrofit is null until this runs.
     */
    public static void retrofitSet() {
        retrofit = new Retrofit.Builder()
                .baseUrl(MyApp.mResources.getString(R.string.api_base_url))
                .build();
    }
}
