/*
 * Carries an error reply from the API. Gson maps the JSON keys error_code and error_note onto the
 * two fields, and callers read them through the getters or toString.
 */
package uz.click.merchant.clickmerchant.utils.net;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * API error response
 */
public class ApiError {

    /**
     * The fields keep the snake_case JSON names, and the getter names follow them.
     */
    @SerializedName("error_code")
    @Expose
    int error_code;

    @SerializedName("error_note")
    @Expose
    String error_note;

    public ApiError(int status, String message) {
        this.error_code = status;
        this.error_note = message;
    }

    public int getError_code() {
        return error_code;
    }

    public String getError_note() {
        return error_note;
    }

    @Override
    public String toString() {
        return "ApiError{" +
                "error_code=" + error_code +
                ", error_note='" + error_note + '\'' +
                '}';
    }
}
