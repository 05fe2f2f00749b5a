package com.cyverel.module_my.data.bean

import android.os.Parcel
import android.os.Parcelable

class BillAddressDetailBean {
    var code: Int = 0
    var msg: String = ""
    var data: Data = Data()

    class Data {
        var billingInfo: billingInfoClass? = null
        var countryData: List<countryDataClass> = ArrayList()
        var hotCountryData: ArrayList<hotCountryDataClass> = ArrayList()
        var stateData: List<List<StateDataClass>> = ArrayList()

        class billingInfoClass {
            var id: String? = null
            var first_name: String = ""
            var last_name: String = ""
            var country: String = ""
            var state: String = ""
            var city: String = ""
            var address: String = ""
            var phone: String = ""
            var zip_code: String = ""
            var is_default: Int = 0
            var country_id: String = ""
            var state_id: String = ""
        }

        open class countryDataClass() : Parcelable {
            var name_en: String = ""
            var id: String = ""

            constructor(parcel: Parcel) : this() {
                name_en = parcel.readString() ?: ""
                id = parcel.readString() ?: ""
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(name_en)
                parcel.writeString(id)
            }

            override fun describeContents(): Int = 0

            companion object CREATOR : Parcelable.Creator<countryDataClass> {
                override fun createFromParcel(parcel: Parcel): countryDataClass = countryDataClass(parcel)
                override fun newArray(size: Int): Array<countryDataClass?> = arrayOfNulls(size)
            }
        }

        class hotCountryDataClass() : countryDataClass() {
            constructor(parcel: Parcel) : this() {
                name_en = parcel.readString() ?: ""
                id = parcel.readString() ?: ""
            }

            companion object CREATOR : Parcelable.Creator<hotCountryDataClass> {
                override fun createFromParcel(parcel: Parcel): hotCountryDataClass = hotCountryDataClass(parcel)
                override fun newArray(size: Int): Array<hotCountryDataClass?> = arrayOfNulls(size)
            }
        }

        class StateDataClass() : Parcelable {
            var pid: String = ""
            var name_en: String = ""
            var id: String = ""

            constructor(parcel: Parcel) : this() {
                pid = parcel.readString() ?: ""
                name_en = parcel.readString() ?: ""
                id = parcel.readString() ?: ""
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(pid)
                parcel.writeString(name_en)
                parcel.writeString(id)
            }

            override fun describeContents(): Int = 0

            companion object CREATOR : Parcelable.Creator<StateDataClass> {
                override fun createFromParcel(parcel: Parcel): StateDataClass = StateDataClass(parcel)
                override fun newArray(size: Int): Array<StateDataClass?> = arrayOfNulls(size)
            }
        }
    }
}
