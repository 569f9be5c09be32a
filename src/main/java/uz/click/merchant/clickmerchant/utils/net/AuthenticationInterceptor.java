/*
 * OkHttp interceptor that adds an Auth header to every outgoing request. The token is built once,
 * in the constructor, from the merchant id, the current time and a SHA1 digest of the time joined
 * with the secret key. Every request through one instance therefore reuses the same timestamp.
 */
package uz.click.merchant.clickmerchant.utils.net;

import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import uz.click.merchant.clickmerchant.utils.Functions;

public class AuthenticationInterceptor implements Interceptor {
    private static String TAG = AuthenticationInterceptor.class.getSimpleName();
    private String token;

    public AuthenticationInterceptor(int merchantId, String secretKey) {

        // Unix time in seconds, taken from the first 10 digits of the millisecond clock
        String currentTime = String.valueOf(System.currentTimeMillis()).substring(0, 10);
        String digest = "";
        try {
            digest = Functions.SHA1(currentTime.concat(secretKey));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.v("Auth", "time=" + currentTime.length());
        // The token layout is id:digest:time, so merchant 42 gives "42:<SHA1 of
        // time+key>:<10-digit seconds>".
        this.token = merchantId + ":" + digest + ":" + currentTime;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        if (token != null) {
            // header() replaces any Auth value already on the request rather than adding a second
            // one.
            builder.header("Auth", token);
        }
        return chain.proceed(builder.build());
    }
}
