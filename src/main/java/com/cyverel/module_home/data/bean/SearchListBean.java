package com.cyverel.module_home.data.bean;

import java.util.List;

public class SearchListBean {
    private int code;
    private String msg;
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

    public static class DataBean {
        private GoodsListBean goodsList;

        public GoodsListBean getGoodsList() {
            return goodsList;
        }

        public void setGoodsList(GoodsListBean goodsList) {
            this.goodsList = goodsList;
        }

        public static class GoodsListBean {
            private List<DataBeanX> data;

            public List<DataBeanX> getData() {
                return data;
            }

            public void setData(List<DataBeanX> data) {
                this.data = data;
            }

            public static class DataBeanX {
                private String goods_id;
                private String goods_name;
                private String app_goods_thumb;
                private String user_price_num;

                public String getGoods_id() {
                    return goods_id;
                }

                public void setGoods_id(String goods_id) {
                    this.goods_id = goods_id;
                }

                public String getGoods_name() {
                    return goods_name;
                }

                public void setGoods_name(String goods_name) {
                    this.goods_name = goods_name;
                }

                public String getApp_goods_thumb() {
                    return app_goods_thumb;
                }

                public void setApp_goods_thumb(String app_goods_thumb) {
                    this.app_goods_thumb = app_goods_thumb;
                }

                public String getUser_price_num() {
                    return user_price_num;
                }

                public void setUser_price_num(String user_price_num) {
                    this.user_price_num = user_price_num;
                }

            }
        }
    }
}
