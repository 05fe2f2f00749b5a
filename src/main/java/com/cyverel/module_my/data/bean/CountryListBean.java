/*
 * Carries a country list, a hot list and two strings, and can travel through an Android Parcel as
 * well as through JSON. writeToParcel and the protected Parcel constructor must handle the fields
 * in the same order, and each CREATOR rebuilds its type through that constructor. CountryBean and
 * HotBean follow the same pattern for their own fields. The only Gson annotation maps the JSON key
 * "2" onto a Java field.
 */
package com.cyverel.module_my.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CountryListBean implements Parcelable {

    /**
     * msg : ok
     * safe_code :
     * country : [{"country_name":"阿尔及利亚","country_code":"+213","2":1},{"country_name":"阿富汗","country_code":"+93","2":1},{"country_name":"阿尔巴尼亚","country_code":"+355","2":1},{"country_name":"阿尔及利亚","country_code":"+213","2":1},{"country_name":"阿富汗","country_code":"+93","2":1},{"country_name":"阿尔巴尼亚","country_code":"+355","2":1},{"country_name":"阿尔及利亚","country_code":"+213","2":1},{"country_name":"阿富汗","country_code":"+93","2":1},{"country_name":"阿尔巴尼亚","country_code":"+355","2":1},{"country_name":"阿尔及利亚","country_code":"+213","2":1},{"country_name":"阿富汗","country_code":"+93","2":1},{"country_name":"阿尔巴尼亚","country_code":"+355","2":1},{"country_name":"阿尔及利亚","country_code":"+213","2":1},{"country_name":"阿富汗","country_code":"+93","2":1},{"country_name":"阿尔巴尼亚","country_code":"+355","2":1},{"country_name":"阿尔及利亚","country_code":"+213","2":1},{"country_name":"阿富汗","country_code":"+93","2":1},{"country_name":"阿尔巴尼亚","country_code":"+355","2":1},{"country_name":"阿尔及利亚","country_code":"+213","2":1},{"country_name":"阿富汗","country_code":"+93","2":1},{"country_name":"阿尔巴尼亚","country_code":"+355","2":1},{"country_name":"阿尔及利亚","country_code":"+213","2":1},{"country_name":"阿富汗","country_code":"+93","2":1},{"country_name":"阿尔巴尼亚","country_code":"+355","2":1},{"country_name":"阿尔巴尼亚","country_code":"+355","2":1}]
     * hot : [{"country_name":"美国","country_code":"+1"},{"country_name":"香港","country_code":"+852"},{"country_name":"菲律宾","country_code":"+63"},{"country_name":"越南","country_code":"+84"},{"country_name":"新加坡","country_code":"+65"},{"country_name":"日本","country_code":"+81"},{"country_name":"韩国","country_code":"+82"},{"country_name":"加拿大","country_code":"+1"},{"country_name":"泰国","country_code":"+66"},{"country_name":"俄罗斯","country_code":"+7"},{"country_name":"沙特阿拉伯","country_code":"+966"},{"country_name":"巴西","country_code":"+55"},{"country_name":"台湾","country_code":"+886"}]
     */

    private String msg;
    /**
     * Read and written as a plain string. Nothing in this class checks its content.
     */
    private String safe_code;
    /**
     * Written with writeTypedList, so a null list comes back from createTypedArrayList as null,
     * not empty.
     */
    private List<CountryBean> country;
    /**
     * Same parcel handling as country. Its elements are HotBean, which has no "2" field.
     */
    private List<HotBean> hot;

    /**
     * Leaves all four fields null.
     */
    public CountryListBean() {
    }

    /**
     * The read order must match writeToParcel: both lists first, then msg, then safe_code. If only
     * one side is reordered, values land in the wrong fields.
     */
    protected CountryListBean(Parcel in) {
        country = in.createTypedArrayList(CountryBean.CREATOR);
        hot = in.createTypedArrayList(HotBean.CREATOR);
        msg = in.readString();
        safe_code = in.readString();
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSafe_code() {
        return safe_code;
    }

    public void setSafe_code(String safe_code) {
        this.safe_code = safe_code;
    }

    public List<CountryBean> getCountry() {
        return country;
    }

    public void setCountry(List<CountryBean> country) {
        this.country = country;
    }

    public List<HotBean> getHot() {
        return hot;
    }

    public void setHot(List<HotBean> hot) {
        this.hot = hot;
    }

    /**
     * Its only constructor takes a Parcel, so no default constructor is declared for this class.
     */
    public static class CountryBean implements Parcelable {
        /**
         * country_name : 阿尔及利亚
         * country_code : +213
         * 2 : 1
         */

        private String country_name;
        private String country_code;
        /**
         * The JSON key "2" cannot be a Java identifier, so Gson binds it to value2 through this
         * annotation.
         */
        @SerializedName("2")
        private int value2;


        /**
         * Reads the two strings and then the int, in the order writeToParcel writes them.
         */
        protected CountryBean(Parcel in) {
            country_name = in.readString();
            country_code = in.readString();
            value2 = in.readInt();
        }

        public String getCountry_name() {
            return country_name;
        }

        public void setCountry_name(String country_name) {
            this.country_name = country_name;
        }

        public String getCountry_code() {
            return country_code;
        }

        public void setCountry_code(String country_code) {
            this.country_code = country_code;
        }

        /**
         * These accessors keep the key's name and read or write value2 directly.
         */
        public int get_$2() {
            return value2;
        }

        public void set_$2(int value2) {
            this.value2 = value2;
        }

        /**
         * The outer constructor passes this creator to createTypedArrayList to rebuild each
         * country entry.
         */
        public static final Creator<CountryBean> CREATOR = new Creator<CountryBean>() {
            @Override
            public CountryBean createFromParcel(Parcel in) {
                return new CountryBean(in);
            }

            @Override
            public CountryBean[] newArray(int size) {
                return new CountryBean[size];
            }
        };

        /**
         * Returns 0 because only strings and an int are written, with no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            // Keep this order in step with the constructor above: name, code, then value2.
            dest.writeString(country_name);
            dest.writeString(country_code);
            dest.writeInt(value2);
        }
    }

    /**
     * Same shape as CountryBean but only two strings, so its parcel layout holds name then code.
     */
    public static class HotBean implements Parcelable {
        /**
         * country_name : 美国
         * country_code : +1
         */

        private String country_name;
        private String country_code;

        /**
         * Reads in the same order that writeToParcel writes below.
         */
        protected HotBean(Parcel in) {
            country_name = in.readString();
            country_code = in.readString();
        }

        public String getCountry_name() {
            return country_name;
        }

        public void setCountry_name(String country_name) {
            this.country_name = country_name;
        }

        public String getCountry_code() {
            return country_code;
        }

        public void setCountry_code(String country_code) {
            this.country_code = country_code;
        }

        /**
         * Used by the outer constructor's second createTypedArrayList call.
         */
        public static final Creator<HotBean> CREATOR = new Creator<HotBean>() {
            @Override
            public HotBean createFromParcel(Parcel in) {
                return new HotBean(in);
            }

            @Override
            public HotBean[] newArray(int size) {
                return new HotBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            dest.writeString(country_name);
            dest.writeString(country_code);
        }
    }

    /**
     * Rebuilds the whole bean through the protected constructor, which also rebuilds both nested
     * lists.
     */
    public static final Creator<CountryListBean> CREATOR = new Creator<CountryListBean>() {
        @Override
        public CountryListBean createFromParcel(Parcel in) {
            return new CountryListBean(in);
        }

        @Override
        public CountryListBean[] newArray(int size) {
            return new CountryListBean[size];
        }
    };

    /**
     * A country list of two entries is written as a count of 2, then each entry's own
     * writeToParcel. The hot list, msg and safe_code follow in that order.
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeTypedList(country);
        dest.writeTypedList(hot);
        dest.writeString(msg);
        dest.writeString(safe_code);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
