/*
 * Holds a parsed OpenMsg/index reply: a code, a message, and a nested DataBean with the type and
 * URL of what to open. Each value is read and written through plain getters and setters.
 */
package com.cyverel.baselibrary.data.bean;

/** OpenMsg/index: what a share code opens (type "alert" = over the current page, else its own page). */
public class OpenMsgBean {

    private int code;
    private String msg;
    /**
     * Stays null until setData is called, so getData() returns null before then.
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

    public static class DataBean {
        private String type;
        private String url;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
