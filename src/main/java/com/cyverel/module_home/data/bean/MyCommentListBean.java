/*
 * Holds one page of comments in Java getter/setter form: the code and message, then a data block
 * with last_page and the page's list. Each entry has the author's picture and name, a time, an
 * integer rank, the text, and a reply text with its own time. Accessors only read or write their
 * field, with no checks or copies. Unlike the Kotlin beans, fields start as Java defaults, null
 * for objects and 0 for ints, so callers check data, list and the strings before use.
 */
package com.cyverel.module_home.data.bean;

import java.util.List;

public class MyCommentListBean {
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
        /**
         * The page count is an int, so it stays 0 if the answer leaves it out.
         */
        private int last_page;
        /**
         * Null until set, so callers check it before iterating.
         */
        private List<ListBean> list;

        public int getLast_page() {
            return last_page;
        }

        public void setLast_page(int last_page) {
            this.last_page = last_page;
        }

        /**
         * Returns the stored list itself, so a caller that edits it changes this bean.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private String user_img;
            private String user_name;
            private String add_time;
            /**
             * The rank is an int, while both times are strings kept as the server sends them.
             */
            private int comment_rank;
            private String content;
            private String re_content;
            private String re_add_time;

            public String getUser_img() {
                return user_img;
            }

            public void setUser_img(String user_img) {
                this.user_img = user_img;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getAdd_time() {
                return add_time;
            }

            public void setAdd_time(String add_time) {
                this.add_time = add_time;
            }

            public int getComment_rank() {
                return comment_rank;
            }

            public void setComment_rank(int comment_rank) {
                this.comment_rank = comment_rank;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getRe_content() {
                return re_content;
            }

            public void setRe_content(String re_content) {
                this.re_content = re_content;
            }

            public String getRe_add_time() {
                return re_add_time;
            }

            public void setRe_add_time(String re_add_time) {
                this.re_add_time = re_add_time;
            }

        }
    }
}
