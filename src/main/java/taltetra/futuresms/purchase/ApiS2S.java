/*
 * Builds a Retrofit client for the S2S server and keeps its generated interface in mInterface,
 * which stays null until retrofitSet runs. sendS2S issues GET s2s with the referrer as a query
 * parameter, for example s2s?referrer=abc, and expects no body back.
 */
package taltetra.futuresms.purchase;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Query;
import taltetra.futuresms.R;
import taltetra.futuresms.application.MyApp;

/**
 * Retrofit client of the S2S server, whose address is the s2s_base_url setting.
 */
public class ApiS2S {

    public static S2SInterface mInterface;

    public static void retrofitSet() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyApp.mResources.getString(R.string.s2s_base_url))
                .build();
        mInterface = retrofit.create(S2SInterface.class);
    }

    public interface S2SInterface {
        @GET("s2s")
        Call<Void> sendS2S(@Query("referrer") String referrer);
    }
}
