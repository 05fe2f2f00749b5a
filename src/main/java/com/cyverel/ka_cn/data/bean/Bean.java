/*
 * Plain data holder for one response: a top-level code, msg, time and data, where data nests goods
 * details, prices, a default currency, typed goods-type entries with their input fields, and four
 * untyped lists. Every class has only private fields with public getters and setters and no
 * declared constructor, so each gets Java's public no-argument constructor and starts with ints at
 * 0 and references at null. No setter validates, converts or copies its argument. Nested classes
 * are static, so each can be built on its own and attached with the matching setter.
 */
package com.cyverel.ka_cn.data.bean;

import java.util.List;

/**
 * Top-level envelope; the nested types reach a caller only through getData, so a Bean whose data
 * was never set returns null there and a chained call such as getData().getGoodsInfo() throws
 * NullPointerException.
 */
public class Bean {
    /**
     * An int defaults to 0, so a Bean that never had setCode called reports code 0, which cannot
     * be told apart from a code explicitly set to 0.
     */
    private int code;
    private String msg;
    /**
     * A 32-bit int covers only -2147483648 to 2147483647; a caller holding a long must cast before
     * setTime, and (int) 3000000000L stores -1294967296.
     */
    private int time;
    /**
     * Null until setData runs; nothing here creates a DataBean on demand.
     */
    private DataBean data;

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

    /**
     * Keeps the caller's reference rather than a copy, so one DataBean set on two Beans is shared
     * by both and a change made through either is seen by the other.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so new Bean.DataBean() works without any Bean instance; it groups the goods
     * sub-objects and the lists, each of which stays null until its own setter is called.
     */
    public static class DataBean {
        private GoodsInfoBean goodsInfo;
        private GoodsPriceBean goodsPrice;
        private DefaultCurrencyBean defaultCurrency;
        /**
         * bonusUseNotice and goodsCode are Strings stored as given, with no link to
         * GoodsInfoBean's own text fields.
         */
        private String bonusUseNotice;
        /**
         * Not parsed or checked here, so a malformed value only surfaces where a caller tries to
         * use it as a URL.
         */
        private String showViewUrl;
        private String goodsCode;
        /**
         * List<?> fixes no element type: a caller can read elements only as Object and must cast
         * them, and cannot add anything but null through this reference. The same holds for the
         * three lists below.
         */
        private List<?> goodsInput;
        private List<?> stepPriceList;
        private List<?> actionBonusList;
        private List<?> historyList;
        /**
         * Unlike the four wildcard lists, this one is typed, so its elements come out as
         * GoodsTypesBean with no cast.
         */
        private List<GoodsTypesBean> goodsTypes;

        /**
         * Returns null when unset, so getGoodsInfo().getGoods_name() on a fresh DataBean throws
         * NullPointerException.
         */
        public GoodsInfoBean getGoodsInfo() {
            return goodsInfo;
        }

        public void setGoodsInfo(GoodsInfoBean goodsInfo) {
            this.goodsInfo = goodsInfo;
        }

        /**
         * Returns the stored GoodsPriceBean or null; there is no fallback to GoodsInfoBean's price
         * strings when it is null.
         */
        public GoodsPriceBean getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(GoodsPriceBean goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public DefaultCurrencyBean getDefaultCurrency() {
            return defaultCurrency;
        }

        public void setDefaultCurrency(DefaultCurrencyBean defaultCurrency) {
            this.defaultCurrency = defaultCurrency;
        }

        public String getBonusUseNotice() {
            return bonusUseNotice;
        }

        public void setBonusUseNotice(String bonusUseNotice) {
            this.bonusUseNotice = bonusUseNotice;
        }

        public String getShowViewUrl() {
            return showViewUrl;
        }

        public void setShowViewUrl(String showViewUrl) {
            this.showViewUrl = showViewUrl;
        }

        public String getGoodsCode() {
            return goodsCode;
        }

        public void setGoodsCode(String goodsCode) {
            this.goodsCode = goodsCode;
        }

        /**
         * Returns the stored list itself, not a copy, so removing an element from the result also
         * removes it from this DataBean.
         */
        public List<?> getGoodsInput() {
            return goodsInput;
        }

        /**
         * Accepts a list of any element type, for example a List<String> or a List<Integer>; once
         * stored in the List<?> field, readers see only Object elements.
         */
        public void setGoodsInput(List<?> goodsInput) {
            this.goodsInput = goodsInput;
        }

        public List<?> getStepPriceList() {
            return stepPriceList;
        }

        public void setStepPriceList(List<?> stepPriceList) {
            this.stepPriceList = stepPriceList;
        }

        public List<?> getActionBonusList() {
            return actionBonusList;
        }

        public void setActionBonusList(List<?> actionBonusList) {
            this.actionBonusList = actionBonusList;
        }

        public List<?> getHistoryList() {
            return historyList;
        }

        public void setHistoryList(List<?> historyList) {
            this.historyList = historyList;
        }

        /**
         * Null until setGoodsTypes is called; a loop over the result needs a null check first,
         * while an empty list simply runs zero times.
         */
        public List<GoodsTypesBean> getGoodsTypes() {
            return goodsTypes;
        }

        public void setGoodsTypes(List<GoodsTypesBean> goodsTypes) {
            this.goodsTypes = goodsTypes;
        }

        /**
         * Flat record of one goods item: counts, flags and ids are ints, every price-like value is
         * a String, and three fields are plain Object. The getters and setters only move values in
         * and out, so no field is derived from another.
         */
        public static class GoodsInfoBean {
            private int goods_type;
            /**
             * Both spike times are plain ints with no ordering check, so nothing here stops a
             * start value larger than the stop value.
             */
            private int spike_start_time;
            private int spike_stop_time;
            /**
             * Counts are signed ints and their setters set no lower bound, so a negative number is
             * stored as given.
             */
            private int spike_stock;
            private int goods_number;
            /**
             * String fields here and below keep whatever text was set, null included; no trimming
             * or defaulting is done.
             */
            private String cz_mode;
            private String cz_gname;
            private int cz_multiple;
            private String cz_info;
            private String xqt_info;
            /**
             * Stored as ints, not booleans; no code here maps them to true or false, so each
             * caller decides how a value such as 0, 1 or 2 is read. The other is_ fields work the
             * same way.
             */
            private int is_auto_api;
            private int is_storage;
            private int is_shipping;
            private int integral;
            private String extension_code;
            private int is_real;
            /**
             * An int, unlike the String price fields below, so it can be used in arithmetic
             * directly but cannot carry a fractional part.
             */
            private int goods_money;
            private String goods_unit;
            private String platforms_device;
            private String goods_sn;
            private String goods_name;
            private String goods_brief;
            private String app_goods_thumb;
            private String goods_img;
            private String original_img;
            private String goods_thumb;
            /**
             * Prices are Strings, so arithmetic needs parsing first: Double.parseDouble("12.50")
             * gives 12.5, Integer.parseInt("12.50") throws NumberFormatException, and
             * Double.parseDouble(null) throws NullPointerException.
             */
            private String market_price;
            private String cost_price;
            private String shop_price;
            /**
             * Declared as Object, so it holds whatever was set, such as an Integer, a String or
             * null; a caller must test with instanceof before casting, or a wrong cast throws
             * ClassCastException. goods_brand and bonus_money below are the same.
             */
            private Object brand_id;
            private int cat_id;
            private String virtual_price;
            private int overtime_pay;
            private String goods_price_notice;
            private String no_bonus_notice;
            private int account_type_id;
            private int is_spike;
            private int is_group_purchase;
            private int group_num_limit;
            private int is_rate_price;
            private String pay_typecode;
            private String measure_unit;
            private Object goods_brand;
            private Object bonus_money;
            private int comment_rank;
            private String user_price;
            /**
             * Separate from GoodsPriceBean's field of the same name; setting one leaves the other
             * unchanged, so code reading a discount must choose which bean to read.
             */
            private int user_price_discount;
            private String org_market_price;
            /**
             * Each _num String sits beside a price String of similar name (market_price,
             * shop_price, user_price), but the setters never link them, so updating shop_price
             * leaves shop_price_num as it was.
             */
            private String market_price_num;
            private String shop_price_num;
            private String user_price_num;
            /**
             * Null until setGroupPurchase is called, whatever value is_group_purchase holds; the
             * flag and this object are not tied together in code.
             */
            private GroupPurchaseBean groupPurchase;

            /**
             * Accessor names keep the underscores of their fields, for example getGoods_type for
             * goods_type, so a search by field name finds both accessors.
             */
            public int getGoods_type() {
                return goods_type;
            }

            public void setGoods_type(int goods_type) {
                this.goods_type = goods_type;
            }

            public int getSpike_start_time() {
                return spike_start_time;
            }

            public void setSpike_start_time(int spike_start_time) {
                this.spike_start_time = spike_start_time;
            }

            public int getSpike_stop_time() {
                return spike_stop_time;
            }

            public void setSpike_stop_time(int spike_stop_time) {
                this.spike_stop_time = spike_stop_time;
            }

            public int getSpike_stock() {
                return spike_stock;
            }

            public void setSpike_stock(int spike_stock) {
                this.spike_stock = spike_stock;
            }

            public int getGoods_number() {
                return goods_number;
            }

            public void setGoods_number(int goods_number) {
                this.goods_number = goods_number;
            }

            public String getCz_mode() {
                return cz_mode;
            }

            public void setCz_mode(String cz_mode) {
                this.cz_mode = cz_mode;
            }

            public String getCz_gname() {
                return cz_gname;
            }

            public void setCz_gname(String cz_gname) {
                this.cz_gname = cz_gname;
            }

            public int getCz_multiple() {
                return cz_multiple;
            }

            public void setCz_multiple(int cz_multiple) {
                this.cz_multiple = cz_multiple;
            }

            public String getCz_info() {
                return cz_info;
            }

            public void setCz_info(String cz_info) {
                this.cz_info = cz_info;
            }

            public String getXqt_info() {
                return xqt_info;
            }

            public void setXqt_info(String xqt_info) {
                this.xqt_info = xqt_info;
            }

            public int getIs_auto_api() {
                return is_auto_api;
            }

            public void setIs_auto_api(int is_auto_api) {
                this.is_auto_api = is_auto_api;
            }

            public int getIs_storage() {
                return is_storage;
            }

            public void setIs_storage(int is_storage) {
                this.is_storage = is_storage;
            }

            public int getIs_shipping() {
                return is_shipping;
            }

            public void setIs_shipping(int is_shipping) {
                this.is_shipping = is_shipping;
            }

            public int getIntegral() {
                return integral;
            }

            public void setIntegral(int integral) {
                this.integral = integral;
            }

            public String getExtension_code() {
                return extension_code;
            }

            public void setExtension_code(String extension_code) {
                this.extension_code = extension_code;
            }

            public int getIs_real() {
                return is_real;
            }

            public void setIs_real(int is_real) {
                this.is_real = is_real;
            }

            public int getGoods_money() {
                return goods_money;
            }

            public void setGoods_money(int goods_money) {
                this.goods_money = goods_money;
            }

            public String getGoods_unit() {
                return goods_unit;
            }

            public void setGoods_unit(String goods_unit) {
                this.goods_unit = goods_unit;
            }

            public String getPlatforms_device() {
                return platforms_device;
            }

            public void setPlatforms_device(String platforms_device) {
                this.platforms_device = platforms_device;
            }

            public String getGoods_sn() {
                return goods_sn;
            }

            public void setGoods_sn(String goods_sn) {
                this.goods_sn = goods_sn;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getGoods_brief() {
                return goods_brief;
            }

            public void setGoods_brief(String goods_brief) {
                this.goods_brief = goods_brief;
            }

            public String getApp_goods_thumb() {
                return app_goods_thumb;
            }

            public void setApp_goods_thumb(String app_goods_thumb) {
                this.app_goods_thumb = app_goods_thumb;
            }

            public String getGoods_img() {
                return goods_img;
            }

            public void setGoods_img(String goods_img) {
                this.goods_img = goods_img;
            }

            public String getOriginal_img() {
                return original_img;
            }

            public void setOriginal_img(String original_img) {
                this.original_img = original_img;
            }

            public String getGoods_thumb() {
                return goods_thumb;
            }

            public void setGoods_thumb(String goods_thumb) {
                this.goods_thumb = goods_thumb;
            }

            public String getMarket_price() {
                return market_price;
            }

            public void setMarket_price(String market_price) {
                this.market_price = market_price;
            }

            public String getCost_price() {
                return cost_price;
            }

            public void setCost_price(String cost_price) {
                this.cost_price = cost_price;
            }

            public String getShop_price() {
                return shop_price;
            }

            public void setShop_price(String shop_price) {
                this.shop_price = shop_price;
            }

            /**
             * The return type is Object, so int id = (Integer) getBrand_id() compiles but fails at
             * run time with ClassCastException if a String was stored, and with
             * NullPointerException on unboxing if null was stored.
             */
            public Object getBrand_id() {
                return brand_id;
            }

            /**
             * Takes any object, null included; nothing restricts the stored type.
             */
            public void setBrand_id(Object brand_id) {
                this.brand_id = brand_id;
            }

            public int getCat_id() {
                return cat_id;
            }

            public void setCat_id(int cat_id) {
                this.cat_id = cat_id;
            }

            public String getVirtual_price() {
                return virtual_price;
            }

            public void setVirtual_price(String virtual_price) {
                this.virtual_price = virtual_price;
            }

            public int getOvertime_pay() {
                return overtime_pay;
            }

            public void setOvertime_pay(int overtime_pay) {
                this.overtime_pay = overtime_pay;
            }

            public String getGoods_price_notice() {
                return goods_price_notice;
            }

            public void setGoods_price_notice(String goods_price_notice) {
                this.goods_price_notice = goods_price_notice;
            }

            public String getNo_bonus_notice() {
                return no_bonus_notice;
            }

            public void setNo_bonus_notice(String no_bonus_notice) {
                this.no_bonus_notice = no_bonus_notice;
            }

            public int getAccount_type_id() {
                return account_type_id;
            }

            public void setAccount_type_id(int account_type_id) {
                this.account_type_id = account_type_id;
            }

            public int getIs_spike() {
                return is_spike;
            }

            public void setIs_spike(int is_spike) {
                this.is_spike = is_spike;
            }

            public int getIs_group_purchase() {
                return is_group_purchase;
            }

            public void setIs_group_purchase(int is_group_purchase) {
                this.is_group_purchase = is_group_purchase;
            }

            public int getGroup_num_limit() {
                return group_num_limit;
            }

            public void setGroup_num_limit(int group_num_limit) {
                this.group_num_limit = group_num_limit;
            }

            public int getIs_rate_price() {
                return is_rate_price;
            }

            public void setIs_rate_price(int is_rate_price) {
                this.is_rate_price = is_rate_price;
            }

            public String getPay_typecode() {
                return pay_typecode;
            }

            public void setPay_typecode(String pay_typecode) {
                this.pay_typecode = pay_typecode;
            }

            public String getMeasure_unit() {
                return measure_unit;
            }

            public void setMeasure_unit(String measure_unit) {
                this.measure_unit = measure_unit;
            }

            public Object getGoods_brand() {
                return goods_brand;
            }

            public void setGoods_brand(Object goods_brand) {
                this.goods_brand = goods_brand;
            }

            public Object getBonus_money() {
                return bonus_money;
            }

            public void setBonus_money(Object bonus_money) {
                this.bonus_money = bonus_money;
            }

            public int getComment_rank() {
                return comment_rank;
            }

            public void setComment_rank(int comment_rank) {
                this.comment_rank = comment_rank;
            }

            public String getUser_price() {
                return user_price;
            }

            public void setUser_price(String user_price) {
                this.user_price = user_price;
            }

            public int getUser_price_discount() {
                return user_price_discount;
            }

            public void setUser_price_discount(int user_price_discount) {
                this.user_price_discount = user_price_discount;
            }

            public String getOrg_market_price() {
                return org_market_price;
            }

            public void setOrg_market_price(String org_market_price) {
                this.org_market_price = org_market_price;
            }

            public String getMarket_price_num() {
                return market_price_num;
            }

            public void setMarket_price_num(String market_price_num) {
                this.market_price_num = market_price_num;
            }

            public String getShop_price_num() {
                return shop_price_num;
            }

            public void setShop_price_num(String shop_price_num) {
                this.shop_price_num = shop_price_num;
            }

            public String getUser_price_num() {
                return user_price_num;
            }

            public void setUser_price_num(String user_price_num) {
                this.user_price_num = user_price_num;
            }

            public GroupPurchaseBean getGroupPurchase() {
                return groupPurchase;
            }

            public void setGroupPurchase(GroupPurchaseBean groupPurchase) {
                this.groupPurchase = groupPurchase;
            }

            /**
             * Static nested record attached through setGroupPurchase; its seven values have no
             * relations enforced among them.
             */
            public static class GroupPurchaseBean {
                /**
                 * Its own status, separate from DefaultCurrencyBean's status; the two ints are
                 * stored and read independently.
                 */
                private int status;
                /**
                 * remainingTime and showTime are independent ints; no setter compares them or
                 * counts either down, so they change only when set again.
                 */
                private int remainingTime;
                private int showTime;
                /**
                 * Four display strings held as given; the price-named ones are Strings like the
                 * other prices, so any numeric use needs parsing.
                 */
                private String titleLeftTopPrice;
                private String titleLeftBottomPrice;
                private String titleRightTopStr;
                private String titleRightBottomStr;

                public int getStatus() {
                    return status;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public int getRemainingTime() {
                    return remainingTime;
                }

                public void setRemainingTime(int remainingTime) {
                    this.remainingTime = remainingTime;
                }

                public int getShowTime() {
                    return showTime;
                }

                public void setShowTime(int showTime) {
                    this.showTime = showTime;
                }

                public String getTitleLeftTopPrice() {
                    return titleLeftTopPrice;
                }

                public void setTitleLeftTopPrice(String titleLeftTopPrice) {
                    this.titleLeftTopPrice = titleLeftTopPrice;
                }

                public String getTitleLeftBottomPrice() {
                    return titleLeftBottomPrice;
                }

                public void setTitleLeftBottomPrice(String titleLeftBottomPrice) {
                    this.titleLeftBottomPrice = titleLeftBottomPrice;
                }

                public String getTitleRightTopStr() {
                    return titleRightTopStr;
                }

                public void setTitleRightTopStr(String titleRightTopStr) {
                    this.titleRightTopStr = titleRightTopStr;
                }

                public String getTitleRightBottomStr() {
                    return titleRightBottomStr;
                }

                public void setTitleRightBottomStr(String titleRightBottomStr) {
                    this.titleRightBottomStr = titleRightBottomStr;
                }
            }
        }

        /**
         * Prices for the goods, separate from GoodsInfoBean's price fields; nothing copies values
         * between the two, so they can differ.
         */
        public static class GoodsPriceBean {
            private String price;
            private String price_num;
            private String org_price;
            private String user_price_one;
            private String user_price_one_num;
            private int user_price_discount;

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getPrice_num() {
                return price_num;
            }

            public void setPrice_num(String price_num) {
                this.price_num = price_num;
            }

            public String getOrg_price() {
                return org_price;
            }

            public void setOrg_price(String org_price) {
                this.org_price = org_price;
            }

            public String getUser_price_one() {
                return user_price_one;
            }

            public void setUser_price_one(String user_price_one) {
                this.user_price_one = user_price_one;
            }

            public String getUser_price_one_num() {
                return user_price_one_num;
            }

            public void setUser_price_one_num(String user_price_one_num) {
                this.user_price_one_num = user_price_one_num;
            }

            public int getUser_price_discount() {
                return user_price_discount;
            }

            public void setUser_price_discount(int user_price_discount) {
                this.user_price_discount = user_price_discount;
            }
        }

        /**
         * Currency record; id and status are ints, every other field is a String, the two rate
         * values included.
         */
        public static class DefaultCurrencyBean {
            private int id;
            private String en_name;
            private String zh_name;
            /**
             * rate and bonus_rate are Strings; new BigDecimal("0.1") keeps the decimal exactly,
             * while Double.parseDouble("0.1") gives the nearest binary double, which matters when
             * multiplying a price by a rate.
             */
            private String rate;
            private String bonus_rate;
            private String symbol;
            private int status;
            /**
             * Two separate Strings with no link to any other field here.
             */
            private String field_name_1;
            private String field_name_2;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getEn_name() {
                return en_name;
            }

            public void setEn_name(String en_name) {
                this.en_name = en_name;
            }

            public String getZh_name() {
                return zh_name;
            }

            public void setZh_name(String zh_name) {
                this.zh_name = zh_name;
            }

            public String getRate() {
                return rate;
            }

            public void setRate(String rate) {
                this.rate = rate;
            }

            public String getBonus_rate() {
                return bonus_rate;
            }

            public void setBonus_rate(String bonus_rate) {
                this.bonus_rate = bonus_rate;
            }

            public String getSymbol() {
                return symbol;
            }

            public void setSymbol(String symbol) {
                this.symbol = symbol;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getField_name_1() {
                return field_name_1;
            }

            public void setField_name_1(String field_name_1) {
                this.field_name_1 = field_name_1;
            }

            public String getField_name_2() {
                return field_name_2;
            }

            public void setField_name_2(String field_name_2) {
                this.field_name_2 = field_name_2;
            }
        }

        /**
         * One entry of DataBean.goodsTypes, carrying its own typed list of input field
         * descriptions.
         */
        public static class GoodsTypesBean {
            private String typeName;
            /**
             * A String, unlike Bean's int code; the two are unrelated fields that share a name.
             */
            private String code;
            private String tips;
            /**
             * Typed List<GoodsInputBean>, unlike DataBean's goodsInput, which is List<?>; the two
             * lists are separate, and setting one does not fill the other.
             */
            private List<GoodsInputBean> goodsInput;

            public String getTypeName() {
                return typeName;
            }

            public void setTypeName(String typeName) {
                this.typeName = typeName;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getTips() {
                return tips;
            }

            public void setTips(String tips) {
                this.tips = tips;
            }

            /**
             * Returns the stored list reference, so adding a GoodsInputBean to the result adds it
             * to this entry.
             */
            public List<GoodsInputBean> getGoodsInput() {
                return goodsInput;
            }

            public void setGoodsInput(List<GoodsInputBean> goodsInput) {
                this.goodsInput = goodsInput;
            }

            /**
             * Describes one input: name, title and hint texts, a type string, a required int and a
             * value. All are plain state; nothing here checks value against type or required.
             */
            public static class GoodsInputBean {
                private String name;
                private String title;
                /**
                 * An int, not a boolean; with no setter call it reads 0.
                 */
                private int required;
                private String tips;
                private String placeholder;
                private String type;
                private String title_right;
                private String value;
                private String title_bottom;

                public String getValue() {
                    return value;
                }

                /**
                 * Each call replaces the previous String, and null is accepted, so a cleared value
                 * reads back as null.
                 */
                public void setValue(String value) {
                    this.value = value;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public int getRequired() {
                    return required;
                }

                public void setRequired(int required) {
                    this.required = required;
                }

                public String getTips() {
                    return tips;
                }

                public void setTips(String tips) {
                    this.tips = tips;
                }

                public String getPlaceholder() {
                    return placeholder;
                }

                public void setPlaceholder(String placeholder) {
                    this.placeholder = placeholder;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getTitle_right() {
                    return title_right;
                }

                public void setTitle_right(String title_right) {
                    this.title_right = title_right;
                }

                public String getTitle_bottom() {
                    return title_bottom;
                }

                /**
                 * Like every setter in these classes, it assigns without checks, so a null or
                 * empty title_bottom is stored as given.
                 */
                public void setTitle_bottom(String title_bottom) {
                    this.title_bottom = title_bottom;
                }
            }
        }
    }
}
