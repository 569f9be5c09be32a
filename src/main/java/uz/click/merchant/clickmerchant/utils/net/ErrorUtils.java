/*
 * Turns the error body of a failed Retrofit response into an ApiError. It uses the response-body
 * converter of the shared Retrofit instance held by ServiceGenerator, so that instance's converter
 * setup decides how the JSON is mapped.
 */
package uz.click.merchant.clickmerchant.utils.net;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;

/**
 * Convert ApiError
 */

public class ErrorUtils {

    public static ApiError parseError(Response<?> response) throws IOException {
        Converter<ResponseBody, ApiError> converter = ServiceGenerator.retrofit.responseBodyConverter(ApiError.class, new Annotation[0]);

        ApiError error;

        try {
            error = converter.convert(response.errorBody());
        } catch (IOException e) {throw new IOException();
        }

        return error;
    }


}
