/*
 * Holds an order answer in Java getter/setter form: the code and message, then a data block. That
 * block gathers the goods, the gold settings, usable and unusable bonuses, the totals, the goods
 * input entries, pictures and two payment lists. Each static nested class mirrors one JSON object,
 * and every accessor only reads or writes its field, with no checks or copies. Fields start as
 * Java defaults (null, 0 or false), so any part the answer leaves out stays null and callers check
 * before use. Money values are strings throughout, while ids and flags are ints or booleans.
 */
package com.cyverel.module_home.data.bean;

import java.util.List;
import com.cyverel.baselibrary.data.bean.BannerBean;

public class OrderBean {
    /**
     * The code is a primitive int, so a missing code reads as 0 rather than null.
     */
    private int code;
    private String msg;
    /**
     * Null until set, and every nested read goes through getData first, so this is the first null
     * check.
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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Groups every part of the order; none of its lists is created here, so each stays null until
     * set.
     */
    public static class DataBean {
        /**
         * The goods lines of the order, one GoodsBean per line with its count and details.
         */
        private List<GoodsBean> goods;
        /**
         * A single object, not a list: one set of gold settings for the whole order.
         */
        private GoldInfoBean gold_info;
        /**
         * This list and noUseBonus below share the BonusBean element type, so one row layout can
         * show entries from either list.
         */
        private List<BonusBean> bonus;
        /**
         * Kept apart from bonus and never merged here; which list an entry sits in is the only
         * thing that tells the two groups apart.
         */
        private List<BonusBean> noUseBonus;
        /**
         * One totals object for the order, with its amounts held as strings.
         */
        private TotalFeeBean total_fee;
        /**
         * Input entries for the goods, each with a title, type, value text and a defaultX pair.
         */
        private List<GoodsInputBean> goods_input;
        /**
         * Uses the shared BannerBean from the base library, so its shape follows that class.
         */
        private List<BannerBean> images;
        /**
         * payments and payments2 have different element types, PaymentsBean and PaymentsData, so
         * the two lists cannot be mixed or read the same way.
         */
        private List<PaymentsBean> payments;
        private List<PaymentsData> payments2;

        /**
         * Returns the stored list itself, not a copy, so edits made by the caller show up in this
         * bean.
         */
        public List<GoodsBean> getGoods() {
            return goods;
        }

        public void setGoods(List<GoodsBean> goods) {
            this.goods = goods;
        }

        public GoldInfoBean getGold_info() {
            return gold_info;
        }

        public void setGold_info(GoldInfoBean gold_info) {
            this.gold_info = gold_info;
        }

        public List<BonusBean> getBonus() {
            return bonus;
        }

        public void setBonus(List<BonusBean> bonus) {
            this.bonus = bonus;
        }

        public List<BonusBean> getNoUseBonus() {
            return noUseBonus;
        }

        public void setNoUseBonus(List<BonusBean> noUseBonus) {
            this.noUseBonus = noUseBonus;
        }

        public TotalFeeBean getTotal_fee() {
            return total_fee;
        }

        public void setTotal_fee(TotalFeeBean total_fee) {
            this.total_fee = total_fee;
        }

        public List<GoodsInputBean> getGoods_input() {
            return goods_input;
        }

        public void setGoods_input(List<GoodsInputBean> goods_input) {
            this.goods_input = goods_input;
        }

        public List<BannerBean> getImages() {
            return images;
        }

        public void setImages(List<BannerBean> images) {
            this.images = images;
        }

        public List<PaymentsBean> getPayments() {
            return payments;
        }

        public void setPayments(List<PaymentsBean> payments) {
            this.payments = payments;
        }

        public List<PaymentsData> getPayments2() {
            return payments2;
        }

        public void setPayments2(List<PaymentsData> payments2) {
            this.payments2 = payments2;
        }

        /**
         * Pairs a count with the details of one goods item.
         */
        public static class GoodsBean {
            /**
             * The count arrives as a string, so it must be parsed before arithmetic, and it may be
             * null when absent.
             */
            private String goods_number;
            /**
             * Null until set, so check it before reading the goods details.
             */
            private GoodsInfoBean goods_info;

            public String getGoods_number() {
                return goods_number;
            }

            public void setGoods_number(String goods_number) {
                this.goods_number = goods_number;
            }

            public GoodsInfoBean getGoods_info() {
                return goods_info;
            }

            public void setGoods_info(GoodsInfoBean goods_info) {
                this.goods_info = goods_info;
            }

            /**
             * Display details of one goods item; the prices and the unit are strings.
             */
            public static class GoodsInfoBean {
                private String app_goods_thumb;
                private String goods_name;
                private String goods_money;
                private String goods_unit;
                /**
                 * user_price_num is a string, so it can be compared or summed only after
                 * conversion.
                 */
                private String user_price_num;
                /**
                 * Both flags are ints rather than booleans, so callers test them against numeric
                 * values.
                 */
                private int is_spike;
                private int is_group_purchase;

                public String getApp_goods_thumb() {
                    return app_goods_thumb;
                }

                public void setApp_goods_thumb(String app_goods_thumb) {
                    this.app_goods_thumb = app_goods_thumb;
                }

                public String getGoods_name() {
                    return goods_name;
                }

                public void setGoods_name(String goods_name) {
                    this.goods_name = goods_name;
                }

                public String getGoods_money() {
                    return goods_money;
                }

                public void setGoods_money(String goods_money) {
                    this.goods_money = goods_money;
                }

                public String getGoods_unit() {
                    return goods_unit;
                }

                public void setGoods_unit(String goods_unit) {
                    this.goods_unit = goods_unit;
                }

                public String getUser_price_num() {
                    return user_price_num;
                }

                public void setUser_price_num(String user_price_num) {
                    this.user_price_num = user_price_num;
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

            }
        }
        /**
         * Gold settings: two booleans plus message, unit and tip text.
         */
        public static class GoldInfoBean {
            /**
             * These field names begin with "is". A field-based parser such as Gson therefore
             * matches the JSON keys isShow_gold and isUse_gold, while getter/setter tools see
             * properties named show_gold and use_gold.
             */
            private boolean isShow_gold;
            private boolean isUse_gold;
            /**
             * This msg is separate from the top-level msg of OrderBean.
             */
            private String msg;
            private String gold_money_unit;
            private String tips;

            /**
             * The boolean getter keeps the "is" prefix of the field, so its name equals the field
             * name.
             */
            public boolean isShow_gold() {
                return isShow_gold;
            }

            public void setShow_gold(boolean isShow_gold) {
                this.isShow_gold = isShow_gold;
            }

            public boolean isUse_gold() {
                return isUse_gold;
            }

            public void setUse_gold(boolean isUse_gold) {
                this.isUse_gold = isUse_gold;
            }

            public String getMsg() {
                return msg;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }

            public String getGold_money_unit() {
                return gold_money_unit;
            }

            public void setGold_money_unit(String gold_money_unit) {
                this.gold_money_unit = gold_money_unit;
            }

            public String getTips() {
                return tips;
            }

            public void setTips(String tips) {
                this.tips = tips;
            }

        }
        /**
         * One bonus entry, used by both the bonus and the noUseBonus lists.
         */
        public static class BonusBean {
            /**
             * The id is kept as a string, so compare it with equals, not ==.
             */
            private String bonus_id;
            private String type_name;
            private String bonus_type_str;
            private String expiry_date_str;
            /**
             * is_discount is an int flag, while type_money and min_goods_amount are strings.
             */
            private int is_discount;
            /**
             * The amount and the threshold are strings, so both need conversion before any numeric
             * comparison.
             */
            private String type_money;
            private String min_goods_amount;
            private String bonus_cannot_tips;

            public String getBonus_id() {
                return bonus_id;
            }

            public void setBonus_id(String bonus_id) {
                this.bonus_id = bonus_id;
            }

            public String getType_name() {
                return type_name;
            }

            public void setType_name(String type_name) {
                this.type_name = type_name;
            }

            public String getBonus_type_str() {
                return bonus_type_str;
            }

            public void setBonus_type_str(String bonus_type_str) {
                this.bonus_type_str = bonus_type_str;
            }

            public String getExpiry_date_str() {
                return expiry_date_str;
            }

            public void setExpiry_date_str(String expiry_date_str) {
                this.expiry_date_str = expiry_date_str;
            }

            public int getIs_discount() {
                return is_discount;
            }

            public void setIs_discount(int is_discount) {
                this.is_discount = is_discount;
            }

            public String getType_money() {
                return type_money;
            }

            public void setType_money(String type_money) {
                this.type_money = type_money;
            }

            public String getMin_goods_amount() {
                return min_goods_amount;
            }

            public void setMin_goods_amount(String min_goods_amount) {
                this.min_goods_amount = min_goods_amount;
            }

            public String getBonus_cannot_tips() {
                return bonus_cannot_tips;
            }

            public void setBonus_cannot_tips(String bonus_cannot_tips) {
                this.bonus_cannot_tips = bonus_cannot_tips;
            }

        }
        /**
         * Totals for the order: one int pay_id and seven string amounts.
         */
        public static class TotalFeeBean {
            /**
             * pay_id is an int like PaymentsBean.pay_id, so the two compare directly with ==.
             */
            private int pay_id;
            /**
             * Each amount is a string, so it must be parsed before arithmetic, and it may be null
             * when absent.
             */
            private String bonus_num;
            private String goods_price_num;
            private String surplus_num;
            private String userSurplus_num;
            private String amount_no_fee_num;
            private String amount_num;
            private String pay_fee_num;

            public int getPay_id() {
                return pay_id;
            }

            public void setPay_id(int pay_id) {
                this.pay_id = pay_id;
            }

            public String getBonus_num() {
                return bonus_num;
            }

            public void setBonus_num(String bonus_num) {
                this.bonus_num = bonus_num;
            }

            public String getGoods_price_num() {
                return goods_price_num;
            }

            public void setGoods_price_num(String goods_price_num) {
                this.goods_price_num = goods_price_num;
            }

            public String getSurplus_num() {
                return surplus_num;
            }

            public void setSurplus_num(String surplus_num) {
                this.surplus_num = surplus_num;
            }

            public String getUserSurplus_num() {
                return userSurplus_num;
            }

            public void setUserSurplus_num(String userSurplus_num) {
                this.userSurplus_num = userSurplus_num;
            }

            public String getAmount_no_fee_num() {
                return amount_no_fee_num;
            }

            public void setAmount_no_fee_num(String amount_no_fee_num) {
                this.amount_no_fee_num = amount_no_fee_num;
            }

            public String getAmount_num() {
                return amount_num;
            }

            public void setAmount_num(String amount_num) {
                this.amount_num = amount_num;
            }

            public String getPay_fee_num() {
                return pay_fee_num;
            }

            public void setPay_fee_num(String pay_fee_num) {
                this.pay_fee_num = pay_fee_num;
            }

        }
        /**
         * One input entry: a title, a type, a value text and a defaultX pair.
         */
        public static class GoodsInputBean {
            private String title;
            /**
             * type is free text, and no set of allowed values is fixed here.
             */
            private String type;
            private String value_text;
            /**
             * With no rename declared, field-based parsing reads the JSON key defaultX for this
             * field.
             */
            private DefaultXBean defaultX;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getValue_text() {
                return value_text;
            }

            public void setValue_text(String value_text) {
                this.value_text = value_text;
            }

            public DefaultXBean getDefaultX() {
                return defaultX;
            }

            public void setDefaultX(DefaultXBean defaultX) {
                this.defaultX = defaultX;
            }

            /**
             * Holds a zfb avatar and nickname, both strings that may be null.
             */
            public static class DefaultXBean {
                private String zfb_avatar;
                private String zfb_nickname;

                public String getZfb_avatar() {
                    return zfb_avatar;
                }

                public void setZfb_avatar(String zfb_avatar) {
                    this.zfb_avatar = zfb_avatar;
                }

                public String getZfb_nickname() {
                    return zfb_nickname;
                }

                public void setZfb_nickname(String zfb_nickname) {
                    this.zfb_nickname = zfb_nickname;
                }

            }
        }
        /**
         * One payment option: an int id, a short name, tip text and a picture.
         */
        public static class PaymentsBean {
            private int pay_id;
            private String pay_shortname;
            /**
             * special_tip and image are plain strings, and either stays null when omitted.
             */
            private String special_tip;
            private String image;

            public int getPay_id() {
                return pay_id;
            }

            public void setPay_id(int pay_id) {
                this.pay_id = pay_id;
            }

            public String getPay_shortname() {
                return pay_shortname;
            }

            public void setPay_shortname(String pay_shortname) {
                this.pay_shortname = pay_shortname;
            }

            public String getSpecial_tip() {
                return special_tip;
            }

            public void setSpecial_tip(String special_tip) {
                this.special_tip = special_tip;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

        }
    }
}
