package com.cyverel.module_home.data.bean;

import java.util.List;

public class HomeBean {
    private int code;
    private String msg;
    private DataBeanX data;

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

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public static class DataBeanX {
        private String indexBonusUrl;
        private String errorLogUrl;
        private String token;
        private String userUpgradeCardUrl;
        private DefaultCurrencyBean defaultCurrency;
        private List<CurrencyBean> currency;
        private List<IndexConfigBean> indexConfig;

        public String getIndexBonusUrl() {
            return indexBonusUrl;
        }

        public void setIndexBonusUrl(String indexBonusUrl) {
            this.indexBonusUrl = indexBonusUrl;
        }

        public String getErrorLogUrl() {
            return errorLogUrl;
        }

        public void setErrorLogUrl(String errorLogUrl) {
            this.errorLogUrl = errorLogUrl;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUserUpgradeCardUrl() {
            return userUpgradeCardUrl;
        }

        public void setUserUpgradeCardUrl(String userUpgradeCardUrl) {
            this.userUpgradeCardUrl = userUpgradeCardUrl;
        }

        public DefaultCurrencyBean getDefaultCurrency() {
            return defaultCurrency;
        }

        public void setDefaultCurrency(DefaultCurrencyBean defaultCurrency) {
            this.defaultCurrency = defaultCurrency;
        }

        public List<CurrencyBean> getCurrency() {
            return currency;
        }

        public void setCurrency(List<CurrencyBean> currency) {
            this.currency = currency;
        }

        public List<IndexConfigBean> getIndexConfig() {
            return indexConfig;
        }

        public void setIndexConfig(List<IndexConfigBean> indexConfig) {
            this.indexConfig = indexConfig;
        }

        public static class DefaultCurrencyBean {
            private int id;
            private String en_name;
            private String zh_name;
            private String symbol;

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

            public String getSymbol() {
                return symbol;
            }

            public void setSymbol(String symbol) {
                this.symbol = symbol;
            }

        }
        public static class CurrencyBean {
            private int id;
            private String zh_name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getZh_name() {
                return zh_name;
            }

            public void setZh_name(String zh_name) {
                this.zh_name = zh_name;
            }

        }
        public static class IndexConfigBean {
            private String type;
            private String img;
            private String desc;
            private String title;
            private String more_jump_type;
            private String more_need_login;
            private String more_jump_info;
            private List<DataBean> data;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getMore_jump_type() {
                return more_jump_type;
            }

            public void setMore_jump_type(String more_jump_type) {
                this.more_jump_type = more_jump_type;
            }

            public String getMore_need_login() {
                return more_need_login;
            }

            public void setMore_need_login(String more_need_login) {
                this.more_need_login = more_need_login;
            }

            public String getMore_jump_info() {
                return more_jump_info;
            }

            public void setMore_jump_info(String more_jump_info) {
                this.more_jump_info = more_jump_info;
            }

            public List<DataBean> getData() {
                return data;
            }

            public void setData(List<DataBean> data) {
                this.data = data;
            }

            public static class DataBean {
                private String img;
                private String title;
                private String desc;
                private String jump_type;
                private String need_login;
                private String jump_info;
                private String mark_img;
                private String mark_width;
                private List<ItemBean> data;

                public String getImg() {
                    return img;
                }

                public void setImg(String img) {
                    this.img = img;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getDesc() {
                    return desc;
                }

                public void setDesc(String desc) {
                    this.desc = desc;
                }

                public String getJump_type() {
                    return jump_type;
                }

                public void setJump_type(String jump_type) {
                    this.jump_type = jump_type;
                }

                public String getNeed_login() {
                    return need_login;
                }

                public void setNeed_login(String need_login) {
                    this.need_login = need_login;
                }

                public String getJump_info() {
                    return jump_info;
                }

                public void setJump_info(String jump_info) {
                    this.jump_info = jump_info;
                }

                public String getMark_img() {
                    return mark_img;
                }

                public void setMark_img(String mark_img) {
                    this.mark_img = mark_img;
                }

                public String getMark_width() {
                    return mark_width;
                }

                public void setMark_width(String mark_width) {
                    this.mark_width = mark_width;
                }

                public List<ItemBean> getData() {
                    return data;
                }

                public void setData(List<ItemBean> data) {
                    this.data = data;
                }

                public static class ItemBean {
                    private String img;
                    private String title;
                    private String desc;
                    private String jump_type;
                    private String need_login;
                    private String jump_info;

                    public String getImg() {
                        return img;
                    }

                    public void setImg(String img) {
                        this.img = img;
                    }

                    public String getTitle() {
                        return title;
                    }

                    public void setTitle(String title) {
                        this.title = title;
                    }

                    public String getDesc() {
                        return desc;
                    }

                    public void setDesc(String desc) {
                        this.desc = desc;
                    }

                    public String getJump_type() {
                        return jump_type;
                    }

                    public void setJump_type(String jump_type) {
                        this.jump_type = jump_type;
                    }

                    public String getNeed_login() {
                        return need_login;
                    }

                    public void setNeed_login(String need_login) {
                        this.need_login = need_login;
                    }

                    public String getJump_info() {
                        return jump_info;
                    }

                    public void setJump_info(String jump_info) {
                        this.jump_info = jump_info;
                    }

                }
            }
        }
    }
}
