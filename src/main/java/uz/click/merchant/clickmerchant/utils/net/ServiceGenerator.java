package uz.click.merchant.clickmerchant.utils.net;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import uz.click.merchant.clickmerchant.utils.Const;

/**
 * Builds the REST client of the scan-to-pay payment. The base URL is Const.SCANNER_URL unless the
 * JVM system property merchant.restUrl names another one (it must end with "/" too).
 */
public class ServiceGenerator {

    private static final String BASE_URL = System.getProperty("merchant.restUrl", Const.SCANNER_URL);

    /**
     * Shared base with the Gson converter and no authentication. ErrorUtils reads error bodies
     * with its converter; createService derives the authenticated clients from it.
     */
    public static final Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    /**
     * Each call gets a new AuthenticationInterceptor, whose Auth token carries the time of this
     * call: build a fresh service for every request rather than keeping one.
     */
    public static NetworkClient createService(int merchantId, String secretKey) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new AuthenticationInterceptor(merchantId, secretKey))
                .build();
        return retrofit.newBuilder()
                .client(client)
                .build()
                .create(NetworkClient.class);
    }
}
