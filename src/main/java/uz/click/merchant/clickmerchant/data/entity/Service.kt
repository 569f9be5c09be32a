/*
 * Models one service record whose fields Moshi maps from snake_case JSON keys, and lets it pass
 * between Android components as a Parcelable. writeToParcel writes the fourteen fields in
 * declaration order, and the Parcel constructor, reached through CREATOR, reads them back in that
 * same order, so the two lists must change together.
 */
package uz.click.merchant.clickmerchant.data.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class Service(
    @Json(name = "id") var id: Int,
    @Json(name = "billing") var billing: String,
    @Json(name = "merchant_id") var merchantId: Int,
    @Json(name = "service_name") var serviceName: String,
    @Json(name = "service_short_name") var serviceShortName: String,
    @Json(name = "service_category") var category: Int,
    @Json(name = "min_pay_limit") var minPayLimit: Double,
    @Json(name = "max_pay_limit") var maxPayLimit: Double,
    @Json(name = "check_address") var checkAddress: String? = "",
    @Json(name = "result_address") var resultAddress: String? = "",
    @Json(name = "secret_key") var secretKey: String? = "",
    var forDay: Double = 0.0,
    var forWeek: Double = 0.0,
    var forMonth: Double = 0.0
) : Parcelable {
    /**
     * Reads values in the exact order writeToParcel wrote them. A null read for billing,
     * serviceName or serviceShortName becomes an empty string, while the two address fields and
     * secretKey keep null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble()
    )

    /**
     * Nullable strings go to writeString as they are, so a null checkAddress comes back as null
     * rather than the empty default.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(billing)
        parcel.writeInt(merchantId)
        parcel.writeString(serviceName)
        parcel.writeString(serviceShortName)
        parcel.writeInt(category)
        parcel.writeDouble(minPayLimit)
        parcel.writeDouble(maxPayLimit)
        parcel.writeString(checkAddress)
        parcel.writeString(resultAddress)
        parcel.writeString(secretKey)
        parcel.writeDouble(forDay)
        parcel.writeDouble(forWeek)
        parcel.writeDouble(forMonth)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Service> {
        override fun createFromParcel(parcel: Parcel): Service {
            return Service(parcel)
        }

        override fun newArray(size: Int): Array<Service?> {
            return arrayOfNulls(size)
        }
    }

}
