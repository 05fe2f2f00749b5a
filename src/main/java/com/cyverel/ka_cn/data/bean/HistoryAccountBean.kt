/*
 * Models a reply holding a list of entries, each with an id, account text, extra info and input
 * fields with options. It is Parcelable by turning the whole object into one JSON string with Gson
 * and back, so the nested classes need no Parcelable code of their own.
 */
package com.cyverel.ka_cn.data.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

class HistoryAccountBean() : Parcelable {
    var code: Int = 0
    var msg: String = ""
    var data: DataBean = DataBean()

    class DataBean {
        var list: List<ListBean> = ArrayList()

        class ListBean {
            var id: String = ""
            var account: String = ""
            var other_info: OtherInfoBean = OtherInfoBean()
            var goods_input: List<GoodsInputBean> = ArrayList()

            class OtherInfoBean {
                var `val`: String = ""
            }

            class GoodsInputBean {
                var type: String = ""
                var name: String = ""
                var value: String = ""
                var options: List<OptionsBean> = ArrayList()

                class OptionsBean {
                    var key: String = ""
                    var `val`: String = ""
                }
            }
        }
    }

    // Carried in the "history" broadcast as its JSON text.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Gson().toJson(this))
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<HistoryAccountBean> {
        /**
         * Gson builds each object through its no-argument constructor, so fields absent from the
         * JSON keep their defaults.
         */
        override fun createFromParcel(parcel: Parcel): HistoryAccountBean =
            Gson().fromJson(parcel.readString(), HistoryAccountBean::class.java)

        override fun newArray(size: Int): Array<HistoryAccountBean?> = arrayOfNulls(size)
    }
}
