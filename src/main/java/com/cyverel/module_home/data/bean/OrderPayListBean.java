/*
 * Carries a payment summary with its list of payment-method entries, and moves both between
 * Android components as Parcelables. The outer bean writes its scalar fields, then payment_list as
 * a typed list through PaymentListBean.CREATOR, then msg and safe_code. Its Parcel constructor
 * reads them back in that same order. Each PaymentListBean does the same for its fourteen fields
 * and writes pay_config with writeValue, because that field's type varies. Apart from parcelling,
 * both classes hold only getters and setters.
 */
package com.cyverel.module_home.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OrderPayListBean implements Parcelable {
    /**
     * pay_name : 年卡+
     * pay_shortname : 服务费用
     * pay_fee : 10.0%
     * pay_desc : 如需支付服务费用，该类型用户到手价是：17592.6美元,香化官网可能会因为该原因显示缺货，但不影响别名香化购买
     * payFeePrice : 17592.6
     * Total_price : 192551.6
     * pay_id : 1
     * payment_list : [{"pay_id":"1","pay_code":"alipay","pay_name":"支付宝","pay_shortname":"支付宝支付","pay_fee":"1","pay_desc":"<p><strong>支付宝</strong>&nbsp; (Alipay)是阿里巴巴集团的关联公司，致力于提供\"简单、安全、快速\"的支付解决方案。支付宝公司从2004年建立开始，始终以\"信任\"作为产品和服务的核心。&nbsp;</p><p>作为支付宝的服务： 1、余额宝：首页点击自己名字-点我的-点击余额宝-点击转入-输入金额-输入支付密码-点击转入，转入后可马上查看 2、蚂蚁花呗：依然是首页点击自己名字-点我的-点击蚂蚁花呗-点击立即开通-点同意</p>","payImg":"http://app.shop.example/themes/forth/form/images/pay/alipay.png","is_cod":"0","is_other":"0","pay_order":"1","allow_user":"0","tj":"1","pay_config":"","format_pay_fee":"0.01"},{"pay_id":"2","pay_code":"wxpay","pay_name":"微信支付","pay_shortname":"微信支付","pay_fee":"0","pay_desc":"<p>微信支付是使用微信方便快捷的支付方式，搭载微信小程序、微信公众号、面对面扫码、二维码等支付方式，让移动支付更加便捷。&nbsp;</p><p><strong>特点</strong>：便捷性高，干干净净，无广告，体积小，占用内存小，适合各种年纪。&nbsp;</p>","is_cod":"0","is_other":"0","pay_order":"4","plugin":"weixin","allow_user":"0","pay_config":[{"name":"appid","type":"Text","value":"YOUR_WX_APP_ID"},{"name":"mch_id","type":"Text","value":"YOUR_MCH_ID"},{"name":"key","type":"Text","value":"YOUR_API_KEY"},{"name":"appsecret","type":"Text","value":"YOUR_APP_SECRET"}],"format_pay_fee":0},{"pay_id":"3","pay_code":"central_treasury","pay_name":"余额支付","pay_shortname":"余额支付","pay_fee":"0","pay_desc":"余额支付","is_cod":"0","is_other":"0","pay_order":"6","plugin":"central_treasury","allow_user":"0","pay_config":null,"format_pay_fee":0},{"pay_id":"4","pay_code":"union","pay_name":"银联支付","pay_shortname":"银联支付","pay_fee":"0","pay_desc":"银联支付","is_cod":"0","is_other":"0","pay_order":"7","plugin":"union","allow_user":"0","pay_config":null,"format_pay_fee":0}]
     */

    private String pay_name;
    private String pay_shortname;
    /**
     * Kept as text. The sample value "10.0%" carries a percent sign, so it cannot be passed
     * straight to Double.parseDouble.
     */
    private String pay_fee;
    private String pay_desc;
    private double payFeePrice;
    private double Total_price;
    /**
     * An int here, while each payment_list entry holds pay_id as a String. The sample entry "1"
     * must be converted before it can match the outer value 1.
     */
    private int pay_id;
    /**
     * Null until set. The parcel keeps a null list as null rather than turning it into an empty
     * one.
     */
    private List<PaymentListBean> payment_list;
    /**
     * msg and safe_code are written after the list, so any new field must be added at the same
     * position in both writeToParcel and the Parcel constructor.
     */
    private String msg;
    private String safe_code;

    /**
     * The empty bean is left for setters to fill; every field stays null or zero until then.
     */
    public OrderPayListBean() {
    }

    /**
     * Reads must mirror writeToParcel field by field. Swapping the two readDouble calls would
     * silently swap payFeePrice and Total_price, and swapping a string read with a double read
     * would misread every later field.
     */
    protected OrderPayListBean(Parcel in) {
        pay_name = in.readString();
        pay_shortname = in.readString();
        pay_fee = in.readString();
        pay_desc = in.readString();
        payFeePrice = in.readDouble();
        Total_price = in.readDouble();
        pay_id = in.readInt();
        // Returns null when a null list was written; otherwise each element is rebuilt through
        // PaymentListBean.CREATOR.
        payment_list = in.createTypedArrayList(PaymentListBean.CREATOR);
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

    public String getPay_name() {
        return pay_name;
    }

    public void setPay_name(String pay_name) {
        this.pay_name = pay_name;
    }

    public String getPay_shortname() {
        return pay_shortname;
    }

    public void setPay_shortname(String pay_shortname) {
        this.pay_shortname = pay_shortname;
    }

    public String getPay_fee() {
        return pay_fee;
    }

    public void setPay_fee(String pay_fee) {
        this.pay_fee = pay_fee;
    }

    public String getPay_desc() {
        return pay_desc;
    }

    public void setPay_desc(String pay_desc) {
        this.pay_desc = pay_desc;
    }

    public double getPayFeePrice() {
        return payFeePrice;
    }

    public void setPayFeePrice(double payFeePrice) {
        this.payFeePrice = payFeePrice;
    }

    public double getTotal_price() {
        return Total_price;
    }

    /**
     * The parameter is lowercase, but the assignment targets the field Total_price.
     */
    public void setTotal_price(double total_price) {
        Total_price = total_price;
    }

    public int getPay_id() {
        return pay_id;
    }

    public void setPay_id(int pay_id) {
        this.pay_id = pay_id;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this bean.
     */
    public List<PaymentListBean> getPayment_list() {
        return payment_list;
    }

    public void setPayment_list(List<PaymentListBean> payment_list) {
        this.payment_list = payment_list;
    }

    /**
     * Its only constructor reads from a Parcel, so this class has no no-argument constructor.
     */
    public static class PaymentListBean implements Parcelable {
        /**
         * pay_id : 1
         * pay_code : alipay
         * pay_name : 支付宝
         * pay_shortname : 支付宝支付
         * pay_fee : 1
         * pay_desc : <p><strong>支付宝</strong>&nbsp; (Alipay)是阿里巴巴集团的关联公司，致力于提供"简单、安全、快速"的支付解决方案。支付宝公司从2004年建立开始，始终以"信任"作为产品和服务的核心。&nbsp;</p><p>作为支付宝的服务： 1、余额宝：首页点击自己名字-点我的-点击余额宝-点击转入-输入金额-输入支付密码-点击转入，转入后可马上查看 2、蚂蚁花呗：依然是首页点击自己名字-点我的-点击蚂蚁花呗-点击立即开通-点同意</p>
         * payImg : http://app.shop.example/themes/forth/form/images/pay/alipay.png
         * is_cod : 0
         * is_other : 0
         * pay_order : 1
         * allow_user : 0
         * tj : 1
         * pay_config : 
         * format_pay_fee : 0.01
         */

        private String pay_id;
        private String pay_code;
        private String pay_name;
        private String pay_shortname;
        private String pay_fee;
        private String pay_desc;
        private String payImg;
        /**
         * In the sample, is_cod, is_other, allow_user and tj hold "0" or "1" as strings, so checks
         * on them need string equality rather than numeric comparison.
         */
        private String is_cod;
        private String is_other;
        /**
         * Held as text. Sorting entries by this string would place "10" before "4", so numeric
         * ordering needs parsing first.
         */
        private String pay_order;
        private String allow_user;
        private String tj;
        private Object pay_config; // "", null or the method's settings (an array of name, type, value)
        /**
         * The sample carries this value both as the string "0.01" and as the number 0.
         */
        private String format_pay_fee;

        protected PaymentListBean(Parcel in) {
            pay_id = in.readString();
            pay_code = in.readString();
            pay_name = in.readString();
            pay_shortname = in.readString();
            pay_fee = in.readString();
            pay_desc = in.readString();
            payImg = in.readString();
            is_cod = in.readString();
            is_other = in.readString();
            pay_order = in.readString();
            allow_user = in.readString();
            tj = in.readString();
            // Uses this class's loader for the value. readValue first reads the type tag that
            // writeValue stored, then rebuilds a String, a list, a map or null to match it.
            pay_config = in.readValue(getClass().getClassLoader());
            format_pay_fee = in.readString();
        }

        /**
         * Android finds the Parcelable factory through a public static field that must be named
         * CREATOR.
         */
        public static final Creator<PaymentListBean> CREATOR = new Creator<PaymentListBean>() {
            @Override
            public PaymentListBean createFromParcel(Parcel in) {
                return new PaymentListBean(in);
            }

            @Override
            public PaymentListBean[] newArray(int size) {
                return new PaymentListBean[size];
            }
        };

        public String getPay_id() {
            return pay_id;
        }

        public void setPay_id(String pay_id) {
            this.pay_id = pay_id;
        }

        public String getPay_code() {
            return pay_code;
        }

        public void setPay_code(String pay_code) {
            this.pay_code = pay_code;
        }

        public String getPay_name() {
            return pay_name;
        }

        public void setPay_name(String pay_name) {
            this.pay_name = pay_name;
        }

        public String getPay_shortname() {
            return pay_shortname;
        }

        public void setPay_shortname(String pay_shortname) {
            this.pay_shortname = pay_shortname;
        }

        public String getPay_fee() {
            return pay_fee;
        }

        public void setPay_fee(String pay_fee) {
            this.pay_fee = pay_fee;
        }

        public String getPay_desc() {
            return pay_desc;
        }

        public void setPay_desc(String pay_desc) {
            this.pay_desc = pay_desc;
        }

        public String getPayImg() {
            return payImg;
        }

        public void setPayImg(String payImg) {
            this.payImg = payImg;
        }

        public String getIs_cod() {
            return is_cod;
        }

        public void setIs_cod(String is_cod) {
            this.is_cod = is_cod;
        }

        public String getIs_other() {
            return is_other;
        }

        public void setIs_other(String is_other) {
            this.is_other = is_other;
        }

        public String getPay_order() {
            return pay_order;
        }

        public void setPay_order(String pay_order) {
            this.pay_order = pay_order;
        }

        public String getAllow_user() {
            return allow_user;
        }

        public void setAllow_user(String allow_user) {
            this.allow_user = allow_user;
        }

        public String getTj() {
            return tj;
        }

        public void setTj(String tj) {
            this.tj = tj;
        }

        /**
         * Callers must check the runtime type before use, since the value may be a string, null or
         * a list.
         */
        public Object getPay_config() {
            return pay_config;
        }

        public void setPay_config(Object pay_config) {
            this.pay_config = pay_config;
        }

        public String getFormat_pay_fee() {
            return format_pay_fee;
        }

        public void setFormat_pay_fee(String format_pay_fee) {
            this.format_pay_fee = format_pay_fee;
        }

        @Override
        public int describeContents() {
            // Returns 0 because neither class writes file descriptors into the parcel.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(pay_id);
            dest.writeString(pay_code);
            dest.writeString(pay_name);
            dest.writeString(pay_shortname);
            dest.writeString(pay_fee);
            dest.writeString(pay_desc);
            dest.writeString(payImg);
            dest.writeString(is_cod);
            dest.writeString(is_other);
            dest.writeString(pay_order);
            dest.writeString(allow_user);
            dest.writeString(tj);
            // writeValue throws at runtime for a type the Parcel cannot marshal, so pay_config
            // must hold a supported type.
            dest.writeValue(pay_config);
            dest.writeString(format_pay_fee);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pay_name);
        dest.writeString(pay_shortname);
        dest.writeString(pay_fee);
        dest.writeString(pay_desc);
        dest.writeDouble(payFeePrice);
        dest.writeDouble(Total_price);
        dest.writeInt(pay_id);
        // Writes the element count and then each entry through its own writeToParcel; a null list
        // is written as a count of -1.
        dest.writeTypedList(payment_list);
        dest.writeString(msg);
        dest.writeString(safe_code);
    }

    public static final Creator<OrderPayListBean> CREATOR = new Creator<OrderPayListBean>() {
        @Override
        public OrderPayListBean createFromParcel(Parcel in) {
            return new OrderPayListBean(in);
        }

        @Override
        public OrderPayListBean[] newArray(int size) {
            return new OrderPayListBean[size];
        }
    };
}
