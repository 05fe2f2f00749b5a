/*
 * Carries a code, a message and a data block with two money strings and a list of wallet types
 * across a Parcel, using hand-written Parcelable code at each of the three levels. Each level
 * writes its fields in a fixed order, and its Parcel constructor reads them back in that same
 * order. data is nested with writeParcelable and the wallet types with writeTypedList, so the
 * three CREATOR companions rebuild the whole tree.
 */
package com.cyverel.module_my.data.bean

import android.os.Parcel
import android.os.Parcelable

class RemainingBean() : Parcelable {
    var code: Int = 0
    var msg: String = ""
    var data: DataBean = DataBean()

    /**
     * Reads an int, a string and a parcelable, the order writeToParcel writes them; each null read
     * falls back to an empty value, so the non-null fields stay non-null.
     */
    constructor(parcel: Parcel) : this() {
        code = parcel.readInt()
        msg = parcel.readString() ?: ""
        // DataBean's class loader is passed so the parcelable's class can be found while reading.
        data = parcel.readParcelable(DataBean::class.java.classLoader) ?: DataBean()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(code)
        parcel.writeString(msg)
        parcel.writeParcelable(data, flags)
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcel reading
     * looks up.
     */
    companion object CREATOR : Parcelable.Creator<RemainingBean> {
        override fun createFromParcel(parcel: Parcel): RemainingBean = RemainingBean(parcel)
        override fun newArray(size: Int): Array<RemainingBean?> = arrayOfNulls(size)
    }

    class DataBean() : Parcelable {
        var user_money: String = "0"
        var cny_all: String = "0"
        var wallet_type: List<WalletTypeBean> = ArrayList()

        constructor(parcel: Parcel) : this() {
            // A null read gives an empty string here, not the "0" default; a written "12.3" reads
            // back as "12.3".
            user_money = parcel.readString() ?: ""
            cny_all = parcel.readString() ?: ""
            // Pairs with writeTypedList below: WalletTypeBean.CREATOR builds each element into a
            // new ArrayList.
            wallet_type = parcel.createTypedArrayList(WalletTypeBean.CREATOR) ?: ArrayList()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(user_money)
            parcel.writeString(cny_all)
            parcel.writeTypedList(wallet_type)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<DataBean> {
            override fun createFromParcel(parcel: Parcel): DataBean = DataBean(parcel)
            override fun newArray(size: Int): Array<DataBean?> = arrayOfNulls(size)
        }

        class WalletTypeBean() : Parcelable {
            var name: String = ""
            var image: String = ""
            var type: String = ""

            /**
             * Reads name, image and type in write order; changing the order on one side alone
             * shifts every later field.
             */
            constructor(parcel: Parcel) : this() {
                name = parcel.readString() ?: ""
                image = parcel.readString() ?: ""
                type = parcel.readString() ?: ""
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(name)
                parcel.writeString(image)
                parcel.writeString(type)
            }

            override fun describeContents(): Int = 0

            companion object CREATOR : Parcelable.Creator<WalletTypeBean> {
                override fun createFromParcel(parcel: Parcel): WalletTypeBean = WalletTypeBean(parcel)
                override fun newArray(size: Int): Array<WalletTypeBean?> = arrayOfNulls(size)
            }
        }
    }
}
