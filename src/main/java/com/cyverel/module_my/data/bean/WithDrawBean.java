/*
 * Plain holder for a withdrawal response: money values and a rate kept as text, plus a list of
 * TxfsBean options. Each option has a name, a type key, and two string lists that label the inputs
 * and give their prompts. The class only stores and returns values. No code here keeps the two
 * lists the same length, and the sample above pairs two labels with four prompts in one entry and
 * leaves both lists empty in another.
 */
package com.cyverel.module_my.data.bean;

import java.util.List;

public class WithDrawBean {

    /**
     * safe_code :
     * msg : ok
     * amount : 0.01
     * surplus_amount : 0.005
     * cny_amount : 0.01美元
     * user_rank_rate : 0.05
     * txfs : [{"name":"支付宝","type":"alipay","input_name":["账号","账号重复确认"],"input_txt":["请输入支付宝账号","请重复一次支付宝账号"]},{"name":"微信","type":"wechat","input_name":["账号","账号重复确认"],"input_txt":["请输入微信账号","请重复一次微信账号"]},{"name":"银行账号","type":"bank","input_name":["持卡人姓名","银行名称","银行账号","银行账号重复确认"],"input_txt":["请输入持卡人姓名","请输入银行名称","请输入银行账号","请重复一次银行账号"]},{"name":"USDT","type":"usdt","input_name":["USDT地址","区块链协议"],"input_txt":["请输入USDT地址","选择区块链协议","USDT地址验证不正确","请选择区块链协议"]},{"name":"新增提现方式","type":"add","input_name":[],"input_txt":[]}]
     */

    private String safe_code;
    private String msg;
    /**
     * This and the next three fields keep numbers as received, such as "0.005" or "0.01" followed
     * by a currency word. Arithmetic needs the caller to parse them first.
     */
    private String amount;
    private String surplus_amount;
    private String cny_amount;
    private String user_rank_rate;
    /**
     * Null until setTxfs runs. The order of options is whatever the list holds.
     */
    private List<TxfsBean> txfs;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSafe_code() {
        return safe_code;
    }

    public void setSafe_code(String safe_code) {
        this.safe_code = safe_code;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getSurplus_amount() {
        return surplus_amount;
    }

    public void setSurplus_amount(String surplus_amount) {
        this.surplus_amount = surplus_amount;
    }

    public String getCny_amount() {
        return cny_amount;
    }

    public void setCny_amount(String cny_amount) {
        this.cny_amount = cny_amount;
    }

    public String getUser_rank_rate() {
        return user_rank_rate;
    }

    public void setUser_rank_rate(String user_rank_rate) {
        this.user_rank_rate = user_rank_rate;
    }

    public List<TxfsBean> getTxfs() {
        return txfs;
    }

    public void setTxfs(List<TxfsBean> txfs) {
        this.txfs = txfs;
    }

    /**
     * A static nested class, so it can be created on its own.
     */
    public static class TxfsBean {
        /**
         * name : 支付宝
         * type : alipay
         * input_name : ["账号","账号重复确认"]
         * input_txt : ["请输入支付宝账号","请重复一次支付宝账号"]
         */

        private String name;
        /**
         * A key such as "add", as opposed to the display name. Nothing here compares it.
         */
        private String type;
        /**
         * Labels for the input fields. They can be empty, as in the sample's last entry.
         */
        private List<String> input_name;
        /**
         * Prompts read alongside input_name by index. Their count is not tied to input_name here.
         */
        private List<String> input_txt;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getInput_name() {
            return input_name;
        }

        public void setInput_name(List<String> input_name) {
            this.input_name = input_name;
        }

        public List<String> getInput_txt() {
            return input_txt;
        }

        public void setInput_txt(List<String> input_txt) {
            this.input_txt = input_txt;
        }
    }
}
