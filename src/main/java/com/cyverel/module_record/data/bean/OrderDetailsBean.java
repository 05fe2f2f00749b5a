/*
 * Models an order's detail as public fields nested as data.order.order for the order header, with
 * data.order.goods, data.order.total and data.order.alltocn_activity beside it. Most fields start
 * as empty values. It crosses a Parcel as one JSON string: writeToParcel serialises the whole
 * object with Gson and CREATOR parses it back. So the nested classes need no Parcelable code of
 * their own, and every public field travels. A new field travels through the parcel with no
 * further change, as long as Gson can serialise its type.
 */
package com.cyverel.module_record.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/** The answer of User/orderDetail; passed whole to the QR fragments (its parcel holds its JSON). */
public class OrderDetailsBean implements Parcelable {

    /**
     * code defaults to 0 and data to null, unlike the nested fields, so getData returns null when
     * data was never set.
     */
    public int code;
    public String msg = "";
    public DataBean data;

    public OrderDetailsBean() {
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String pay_explain = "";
        public String gold_url = "";
        public int showVerify;
        /**
         * Initialised so getOrder returns a usable object unless the JSON sets order explicitly to
         * null.
         */
        public OrderBean order = new OrderBean();

        public OrderBean getOrder() {
            return order;
        }

        public static class OrderBean {
            /**
             * The order header sits one level below OrderBean, so callers reach it as
             * data.order.order; the shop adapter reads the currency this way.
             */
            public OrderBeanX order = new OrderBeanX();
            public List<GoodsBean> goods = new ArrayList<>();
            public TotalBean total = new TotalBean();
            public AlltocnActivityBean alltocn_activity = new AlltocnActivityBean();
            public String bindPhone = "";

            public List<GoodsBean> getGoods() {
                return goods;
            }

            public static class OrderBeanX {
                public String order_sn = "";
                public String add_time = "";
                public String pay_name = "";
                public String pay_url = "";
                public String postscript = "";
                public int order_status;
                public int shipping_status;
                public List<String> order_status_str = new ArrayList<>();
                public List<String> order_status_str_new = new ArrayList<>();
                public OrderStatusArrBean order_status_arr = new OrderStatusArrBean();
                /**
                 * Both status blocks share one type; each holds its own copy of the strings.
                 */
                public OrderStatusArrBean order_status_arr_new = new OrderStatusArrBean();
                public OrderRefundBean order_refund = new OrderRefundBean();
                public CurrencyBean currency = new CurrencyBean();

                public static class OrderStatusArrBean {
                    public String title = "";
                    public String code = "";
                    public String desc = "";
                    public String buttton = "";
                    public String showSecond = "";
                    /**
                     * second is kept as a string defaulting to "0", not a number.
                     */
                    public String second = "0";
                }

                public static class OrderRefundBean {
                    public String desc_status = "";
                    public String apply_reason = "";
                    public String contact = "";
                    public String type = "";
                    public String question = "";
                    /**
                     * Defaults to 0 when the JSON leaves it out.
                     */
                    public int refund_new_id;
                }

                public static class CurrencyBean {
                    public String en_name = "";
                    public String symbol = "";
                }
            }

            public static class GoodsBean {
                public String goods_id = "";
                public String goods_name = "";
                public String goods_number = "0";
                /**
                 * The only numeric money field in this bean; as a double, concatenation prints 50
                 * as "50.0".
                 */
                public double goods_money;
                public String app_goods_thumb = "";
                public String goods_thumb = "";
                public String goods_info_des = "";
                public String qrcodeUrl = "";
                public String qrcodeType = "";
                public String goods_type = "";
                /**
                 * virtual_card alone has no initialiser, so it is null when never set.
                 */
                public List<VirtualCardBean> virtual_card;
                public String is_spike = "";
                public String is_jump = "";
                public BindUserBean bindUser = new BindUserBean();

                public static class VirtualCardBean {
                    public String card_sn = "";
                    public String card_password = "";
                }

                public static class BindUserBean {
                    public int bind;
                    public String nickName = "";
                }
            }

            /**
             * Every total is a string; this class does no arithmetic on them.
             */
            public static class TotalBean {
                public String goods_price = "";
                public String paid_amount = "";
                public String amount = "";
                public String surplus = "";
                public String bonus = "";
                public String gold_money_usd = "";
                public String pay_fee = "";
            }

            public static class AlltocnActivityBean {
                /**
                 * An int flag defaulting to 0, beside two empty strings.
                 */
                public int is_show;
                public String img_path = "";
                public String jump_url = "";
            }
        }
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds only one string and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is ignored; the whole tree, data and every goods row included, becomes one string,
        // so its size grows with the number of goods.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<OrderDetailsBean> CREATOR = new Creator<OrderDetailsBean>() {
        @Override
        public OrderDetailsBean createFromParcel(Parcel in) {
            // Reads that one string back, and Gson builds a new tree, so the result is a copy and
            // not the instance that was written.
            return new Gson().fromJson(in.readString(), OrderDetailsBean.class);
        }

        @Override
        public OrderDetailsBean[] newArray(int size) {
            return new OrderDetailsBean[size];
        }
    };
}
