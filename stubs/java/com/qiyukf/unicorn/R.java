/* Stand-in for the QiYu SDK's own resource ids: the evaluation texts and stars, kept in the app's res (values/qiyu.xml, drawable/ysf_*). */
package com.qiyukf.unicorn;

public final class R {
    public static final class string {
        public static final int ysf_state_cannot_evaluation = com.cyverel.ka_cn.R.string.ysf_state_cannot_evaluation;
        public static final int ysf_session_close_cannot_evaluation = com.cyverel.ka_cn.R.string.ysf_session_close_cannot_evaluation;
        public static final int ysf_custom_evaluation_page = com.cyverel.ka_cn.R.string.ysf_custom_evaluation_page;
        public static final int ysf_network_error = com.cyverel.ka_cn.R.string.ysf_network_error;
        public static final int ysf_already_evaluation_str = com.cyverel.ka_cn.R.string.ysf_already_evaluation_str;
        public static final int ysf_evaluation = com.cyverel.ka_cn.R.string.ysf_evaluation;
    }

    public static final class drawable {
        public static final int ysf_ic_evaluator_star_select = com.cyverel.ka_cn.R.drawable.ysf_ic_evaluator_star_select;
        public static final int ysf_evaluation_star_complete_dark = com.cyverel.ka_cn.R.drawable.ysf_evaluation_star_complete_dark;
        public static final int ysf_evaluation_star_enabled_dark1 = com.cyverel.ka_cn.R.drawable.ysf_evaluation_star_enabled_dark1;
    }
}
