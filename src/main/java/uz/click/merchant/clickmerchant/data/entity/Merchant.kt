/*
 * Merchant record read by Moshi from merchant_id and merchant_name and passed between Android
 * components as a Parcelable. The parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so the two must change together.
 */
package uz.click.merchant.clickmerchant.data.entity

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class Merchant (@Json(name = "merchant_id") var id:Int = 0,
                     @Json(name = "merchant_name") var name:String = "",
                     var paymentsForToday:Double = 0.0,
                     var paymentsForLastWeek:Double = 0.0,
                     var paymentsForLastMonth:Double = 0.0):Parcelable{
    /**
     * Reads fields in the write order; a null name becomes an empty string to fit the non-null
     * property.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readString()?:"",
        source.readDouble(), source.readDouble(), source.readDouble()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(id)
        writeString(name)
        writeDouble(paymentsForToday)
        writeDouble(paymentsForLastWeek)
        writeDouble(paymentsForLastMonth)
    }

    /**
     * Named CREATOR so the Android framework finds the creator it requires for unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<Merchant> {
        override fun createFromParcel(source: Parcel): Merchant = Merchant(source)
        override fun newArray(size: Int): Array<Merchant?> = arrayOfNulls(size)
    }
}
