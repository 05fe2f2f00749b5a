/*
 * Maps a response envelope of code, msg and time around a data object, which holds an order
 * number, a URL and a nested fee breakdown. Three plain classes nest inside one another, and each
 * holds only fields with their getters and setters. Any parsing, checking or conversion of the
 * values is left to the code that fills or reads them.
 */
package com.cyverel.module_home.data.bean;

/**
 * No constructor is declared, so the implicit no-argument one creates an empty bean whose objects
 * are null and whose ints are 0.
 */
public class PayDoneBean {

    /**
     * code : 0
     * msg : 请求成功
     * time : 1567503753
     * data : {"order_sn":"20190903140913725567","url":"http://m.pay.example/app.php?act=cashier&order_sn=20190903140913725567","total_fee":{"goods_price":"2537.6","bonus":"0","amount":"2537.6","surplus":"0","pay_fee":"253.76","pay_id":3,"bonus_id":0,"goods_price_usd":"381.95","bonus_usd":"0","amount_usd":"381.95","surplus_usd":"0","pay_fee_usd":"38.19","goods_price_num":"17764.4","bonus_num":"0","amount_num":"17764.4","surplus_num":"0","pay_fee_num":"1776.44"}}
     */

    private int code;
    private String msg;
    /**
     * An int, so the sample value 1567503753 fits, but anything above 2147483647 would not.
     */
    private int time;
    /**
     * Null until set, so a chained call such as getData().getOrder_sn() needs a null check first.
     */
    private DataBean data;

    /**
     * Returns 0 both when the response carried 0, as the sample does, and when code was never set,
     * because an int field defaults to 0.
     */
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * order_sn : 20190903140913725567
         * url : http://m.pay.example/app.php?act=cashier&order_sn=20190903140913725567
         * total_fee : {"goods_price":"2537.6","bonus":"0","amount":"2537.6","surplus":"0","pay_fee":"253.76","pay_id":3,"bonus_id":0,"goods_price_usd":"381.95","bonus_usd":"0","amount_usd":"381.95","surplus_usd":"0","pay_fee_usd":"38.19","goods_price_num":"17764.4","bonus_num":"0","amount_num":"17764.4","surplus_num":"0","pay_fee_num":"1776.44"}
         */

        private String order_sn;
        /**
         * In the sample, this URL's query repeats the order_sn value.
         */
        private String url;
        private TotalFeeBean total_fee;

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public TotalFeeBean getTotal_fee() {
            return total_fee;
        }

        public void setTotal_fee(TotalFeeBean total_fee) {
            this.total_fee = total_fee;
        }

        /**
         * Each amount appears three times: plain, with a _usd suffix and with a _num suffix. In
         * the sample goods_price is 2537.6, goods_price_usd is 381.95 and goods_price_num is
         * 17764.4. The amounts are Strings, while pay_id and bonus_id are ints.
         */
        public static class TotalFeeBean {
            /**
             * goods_price : 2537.6
             * bonus : 0
             * amount : 2537.6
             * surplus : 0
             * pay_fee : 253.76
             * pay_id : 3
             * bonus_id : 0
             * goods_price_usd : 381.95
             * bonus_usd : 0
             * amount_usd : 381.95
             * surplus_usd : 0
             * pay_fee_usd : 38.19
             * goods_price_num : 17764.4
             * bonus_num : 0
             * amount_num : 17764.4
             * surplus_num : 0
             * pay_fee_num : 1776.44
             */

            private String goods_price;
            private String bonus;
            private String amount;
            private String surplus;
            /**
             * In the sample, pay_fee 253.76 is one tenth of goods_price 2537.6, but nothing here
             * computes or checks that relation.
             */
            private String pay_fee;
            /**
             * An int here, while PaymentListBean holds pay_id as a String. The sample value 3 must
             * be converted before it can be compared with a list entry.
             */
            private int pay_id;
            private int bonus_id;
            private String goods_price_usd;
            private String bonus_usd;
            private String amount_usd;
            private String surplus_usd;
            private String pay_fee_usd;
            private String goods_price_num;
            private String bonus_num;
            private String amount_num;
            private String surplus_num;
            private String pay_fee_num;

            public String getGoods_price() {
                return goods_price;
            }

            public void setGoods_price(String goods_price) {
                this.goods_price = goods_price;
            }

            public String getBonus() {
                return bonus;
            }

            public void setBonus(String bonus) {
                this.bonus = bonus;
            }

            /**
             * Arithmetic needs parsing first: Double.parseDouble("2537.6") gives 2537.6. A null
             * amount makes Double.parseDouble throw NullPointerException.
             */
            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getSurplus() {
                return surplus;
            }

            public void setSurplus(String surplus) {
                this.surplus = surplus;
            }

            public String getPay_fee() {
                return pay_fee;
            }

            public void setPay_fee(String pay_fee) {
                this.pay_fee = pay_fee;
            }

            public int getPay_id() {
                return pay_id;
            }

            public void setPay_id(int pay_id) {
                this.pay_id = pay_id;
            }

            /**
             * Defaults to 0 when absent, which is also the sample's value, so an unset id and a
             * zero id look the same.
             */
            public int getBonus_id() {
                return bonus_id;
            }

            public void setBonus_id(int bonus_id) {
                this.bonus_id = bonus_id;
            }

            public String getGoods_price_usd() {
                return goods_price_usd;
            }

            public void setGoods_price_usd(String goods_price_usd) {
                this.goods_price_usd = goods_price_usd;
            }

            public String getBonus_usd() {
                return bonus_usd;
            }

            public void setBonus_usd(String bonus_usd) {
                this.bonus_usd = bonus_usd;
            }

            public String getAmount_usd() {
                return amount_usd;
            }

            public void setAmount_usd(String amount_usd) {
                this.amount_usd = amount_usd;
            }

            public String getSurplus_usd() {
                return surplus_usd;
            }

            public void setSurplus_usd(String surplus_usd) {
                this.surplus_usd = surplus_usd;
            }

            public String getPay_fee_usd() {
                return pay_fee_usd;
            }

            public void setPay_fee_usd(String pay_fee_usd) {
                this.pay_fee_usd = pay_fee_usd;
            }

            public String getGoods_price_num() {
                return goods_price_num;
            }

            public void setGoods_price_num(String goods_price_num) {
                this.goods_price_num = goods_price_num;
            }

            public String getBonus_num() {
                return bonus_num;
            }

            public void setBonus_num(String bonus_num) {
                this.bonus_num = bonus_num;
            }

            public String getAmount_num() {
                return amount_num;
            }

            public void setAmount_num(String amount_num) {
                this.amount_num = amount_num;
            }

            public String getSurplus_num() {
                return surplus_num;
            }

            public void setSurplus_num(String surplus_num) {
                this.surplus_num = surplus_num;
            }

            public String getPay_fee_num() {
                return pay_fee_num;
            }

            public void setPay_fee_num(String pay_fee_num) {
                this.pay_fee_num = pay_fee_num;
            }
        }
    }
}
