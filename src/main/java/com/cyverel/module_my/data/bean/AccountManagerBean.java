/*
 * Plain holder for a response made of code, msg, time and a list of Data groups. Each group
 * carries a type id and name, a selection flag, and a list of Account_list entries with their own
 * selection flag. No method does more than read or write one field. Data is an inner class of this
 * bean and Account_list is an inner class of Data, so in code each one is created through an
 * instance of its enclosing class.
 */
package com.cyverel.module_my.data.bean;

import java.util.List;

public class AccountManagerBean {

    /**
     * code : 200
     * msg : 获取收藏订单列表成功
     * time : 0
     */

    private int code;
    /**
     * Text that comes with code. The class never reads or checks it.
     */
    private String msg;
    /**
     * Kept as long, so epoch-style values beyond int range fit.
     */
    private long time;
    /**
     * Stays null until setData runs. No empty list is created by default.
     */
    private List<Data> data;

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public List<Data> getData() {
        return data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    /**
     * Non-static inner class, so direct construction needs an enclosing bean, as in bean.new
     * Data().
     */
    public class Data {
        /**
         * type_id : 38
         * type_name : 腾讯账号
         * type_selected : true
         */

        private int type_id;
        private String type_name;
        /**
         * Boxed and starts false. setType_selected(null) makes the getter return null, and
         * unboxing that null throws NullPointerException.
         */
        private Boolean type_selected = false;
        /**
         * Null until set, like the outer data list.
         */
        private List<Account_list> account_list;

        public void setType_id(int type_id) {
            this.type_id = type_id;
        }

        public int getType_id() {
            return type_id;
        }

        public void setAccount_list(List<Account_list> account_list) {
            this.account_list = account_list;
        }

        public List<Account_list> getAccount_list() {
            return account_list;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        public String getType_name() {
            return type_name;
        }

        public void setType_selected(Boolean type_selected) {
            this.type_selected = type_selected;
        }

        public Boolean getType_selected() {
            return type_selected;
        }

        /**
         * Also non-static, so it is built from a Data instance, as in group.new Account_list().
         */
        public class Account_list {

            private String account;
            /**
             * A primitive, so it reads 0 when it is never set.
             */
            private int id;
            private String order_sn;
            private String account_info;
            private String buy_url;
            private int type;
            private String other_info;
            /**
             * Held as long like the outer time field. Nothing here converts it.
             */
            private long add_time;
            /**
             * Same rules as type_selected: starts false, and a null passed to the setter makes
             * unboxing fail.
             */
            private Boolean item_selected = false;

            public void setItem_selected(Boolean item_selected) {
                this.item_selected = item_selected;
            }

            public Boolean getItem_selected() {
                return item_selected;
            }

            public void setAccount(String account) {
                this.account = account;
            }

            public String getAccount() {
                return account;
            }

            /**
             * Declared among the methods but is just another String field with a plain getter and
             * setter.
             */
            private String all_goods_id;

            public void setId(int id) {
                this.id = id;
            }

            public void setOrder_sn(String order_sn) {
                this.order_sn = order_sn;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public void setAll_goods_id(String all_goods_id) {
                this.all_goods_id = all_goods_id;
            }

            public String getAll_goods_id() {
                return all_goods_id;
            }

            public int getId() {
                return id;
            }

            public void setAccount_info(String account_info) {
                this.account_info = account_info;
            }

            public String getAccount_info() {
                return account_info;
            }

            public void setBuy_url(String buy_url) {
                this.buy_url = buy_url;
            }

            public String getBuy_url() {
                return buy_url;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getType() {
                return type;
            }

            public void setOther_info(String other_info) {
                this.other_info = other_info;
            }

            public String getOther_info() {
                return other_info;
            }

            public void setAdd_time(long add_time) {
                this.add_time = add_time;
            }

            public long getAdd_time() {
                return add_time;
            }
        }
    }
}
