/*
 * A Parcelable record of one user's ids, role, login, phone and name. The Parcel constructor reads
 * values in the order writeToParcel writes them.
 */
package uz.click.merchant.clickmerchant.views.main.users.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One user of a merchant, as the users screens list it. isCurrentUser marks the signed-in user.
 */
data class User(
    var userId: Int,
    var roleId: Int,
    var roleName: String,
    var merchantId: Int,
    var phoneNum: String?,
    var serviceId: Int?,
    var userLogin: String,
    var userName: String?
) : Parcelable {

    var isCurrentUser: Boolean = false

    /**
     * A null roleName or userLogin read back becomes an empty string; phoneNum and userName stay
     * nullable.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readString() ?: "",
        parcel.readString()
    ) {
        // isCurrentUser is not a constructor property, so it travels last as 1 or 0. The data
        // class's equals and hashCode ignore it.
        isCurrentUser = parcel.readInt() == 1
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(userId)
        parcel.writeInt(roleId)
        parcel.writeString(roleName)
        parcel.writeInt(merchantId)
        parcel.writeString(phoneNum)
        // writeValue keeps a null serviceId apart from 0, which writeInt could not do.
        parcel.writeValue(serviceId)
        parcel.writeString(userLogin)
        parcel.writeString(userName)
        parcel.writeInt(if (isCurrentUser) 1 else 0)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel) = User(parcel)

        override fun newArray(size: Int): Array<User?> = arrayOfNulls(size)
    }
}
