package taltetra.futuresms.network;

import retrofit2.Retrofit;
import taltetra.futuresms.R;
import taltetra.futuresms.application.MyApp;

/**
 * Keeps the Retrofit client of the feed server, whose address is the api_feed_base_url setting.
 */
public class ApiFeed {

    public static Retrofit retrofit;

    public static void retrofitSet() {
        // Reads MyApp.mResources, so call it after that is set; retrofit is null until then.
        retrofit = new Retrofit.Builder()
                .baseUrl(MyApp.mResources.getString(R.string.api_feed_base_url))
                .build();
    }
}
