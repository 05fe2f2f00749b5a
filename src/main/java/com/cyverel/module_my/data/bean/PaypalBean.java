/*
 * Plain holder for a response of three status strings and a list of PaypalListBean entries. Each
 * entry holds seven strings describing a payer and its confirmation states. Every method reads or
 * writes one field, with no checks or conversions.
 */
package com.cyverel.module_my.data.bean;

import java.util.List;

public class PaypalBean {

    /**
     * safe_code :
     * isok : ok
     * msg : ok
     */

    private String safe_code;
    /**
     * A String, not a boolean. Callers compare the text themselves.
     */
    private String isok;
    private String msg;
    /**
     * Null until setPaypal_list runs.
     */
    private List<PaypalListBean> paypal_list;

    public String getSafe_code() {
        return safe_code;
    }

    public void setSafe_code(String safe_code) {
        this.safe_code = safe_code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getIsok() {
        return isok;
    }

    public void setIsok(String isok) {
        this.isok = isok;
    }

    public List<PaypalListBean> getPaypal_list() {
        return paypal_list;
    }

    public void setPaypal_list(List<PaypalListBean> paypal_list) {
        this.paypal_list = paypal_list;
    }

    /**
     * A static nested class, so it can be built without a PaypalBean instance.
     */
    public static class PaypalListBean {
        /**
         * renzheng : 已认证
         * paypal_id_confirm : 认证未通过-号主重新绑定
         * paypal_order_confirm : 确认通过
         * paypal_phone_confirm : 手机认证通过
         */

        private String payer_email;
        private String payer_name;
        private String psid;
        /**
         * This and the three confirm fields hold status text as sent, as in the sample above. The
         * code maps none of them to flags.
         */
        private String renzheng;
        private String paypal_id_confirm;
        private String paypal_order_confirm;
        private String paypal_phone_confirm;

        public String getPayer_email() {
            return payer_email;
        }

        public void setPayer_email(String payer_email) {
            this.payer_email = payer_email;
        }

        public String getPayer_name() {
            return payer_name;
        }

        public void setPayer_name(String payer_name) {
            this.payer_name = payer_name;
        }

        public String getPsid() {
            return psid;
        }

        public void setPsid(String psid) {
            this.psid = psid;
        }

        public String getRenzheng() {
            return renzheng;
        }

        public void setRenzheng(String renzheng) {
            this.renzheng = renzheng;
        }

        public String getPaypal_id_confirm() {
            return paypal_id_confirm;
        }

        public void setPaypal_id_confirm(String paypal_id_confirm) {
            this.paypal_id_confirm = paypal_id_confirm;
        }

        public String getPaypal_order_confirm() {
            return paypal_order_confirm;
        }

        public void setPaypal_order_confirm(String paypal_order_confirm) {
            this.paypal_order_confirm = paypal_order_confirm;
        }

        public String getPaypal_phone_confirm() {
            return paypal_phone_confirm;
        }

        public void setPaypal_phone_confirm(String paypal_phone_confirm) {
            this.paypal_phone_confirm = paypal_phone_confirm;
        }
    }
}
