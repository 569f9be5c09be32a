/*
 * Retrofit service interface with one POST that sends a ScannerRequest as a JSON body and yields a
 * ScannerResponse.
 */
package uz.click.merchant.clickmerchant.utils.net;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import uz.click.merchant.clickmerchant.data.remote.request.ScannerRequest;
import uz.click.merchant.clickmerchant.data.remote.response.ScannerResponse;

public interface NetworkClient {
    /**
     * The path is relative and is resolved against the base URL of the Retrofit instance that
     * builds this interface.
     */
    @Headers({"Accept: application/json",
            "Content-Type: application/json"
    })
    @POST("v2/merchant/click_pass/payment")
    Call<ScannerResponse> payment(@Body ScannerRequest body);
}
