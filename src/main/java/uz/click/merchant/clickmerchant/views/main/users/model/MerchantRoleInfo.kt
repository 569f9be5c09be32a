/*
 * Carries one merchant's name, id, user list and role counts between Android components as a
 * Parcelable. The constructor that takes a Parcel reads the fields in exactly the order
 * writeToParcel writes them, and CREATOR is what Android calls to rebuild an instance or make an
 * array.
 */
package uz.click.merchant.clickmerchant.views.main.users.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A merchant with its users and how many of them hold each role.
 */
class MerchantRoleInfo() : Parcelable {
    var name: String = ""
    var merchantId: Int = 0
    var users: List<User> = ArrayList()
    var total: Int = 0
    var cashierCount: Int = 0
    var superCashierCount: Int = 0
    var adminCount: Int = 0
    var superAdminCount: Int = 0

    /**
     * The read order must match writeToParcel field by field. A null name or list read back
     * becomes an empty one.
     */
    constructor(parcel: Parcel) : this() {
        name = parcel.readString() ?: ""
        merchantId = parcel.readInt()
        users = parcel.createTypedArrayList(User.CREATOR) ?: ArrayList()
        total = parcel.readInt()
        cashierCount = parcel.readInt()
        superCashierCount = parcel.readInt()
        adminCount = parcel.readInt()
        superAdminCount = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(merchantId)
        // Each User goes through its own writeToParcel, and createTypedArrayList reads them back
        // with User.CREATOR.
        parcel.writeTypedList(users)
        parcel.writeInt(total)
        parcel.writeInt(cashierCount)
        parcel.writeInt(superCashierCount)
        parcel.writeInt(adminCount)
        parcel.writeInt(superAdminCount)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<MerchantRoleInfo> {
        override fun createFromParcel(parcel: Parcel) = MerchantRoleInfo(parcel)

        override fun newArray(size: Int): Array<MerchantRoleInfo?> = arrayOfNulls(size)
    }
}
