/*
 * Holds the app's shared network configuration: base addresses built from the optional system
 * property "ka_cn.server", plus a long set of relative endpoint paths. The address getters re-read
 * the property on every access, so setting it later changes every URL built afterwards. The
 * endpoint paths are mutable companion-level vars, so any reassignment is seen by every caller for
 * the rest of the process.
 */
package com.cyverel.baselibrary.common

class BaseConstant {

    companion object {
        // "ka_cn.server" (a system property) points the app at another server, e.g. the stand-in
        val server: String? get() = System.getProperty("ka_cn.server")
        val BaseUrl get() = if (server == null) "https://api.example/app_callback_new/" else "$server/app_callback_new/"
        val BaseNewUrl get() = if (server == null) "https://newapi.example/" else "$server/"
        /**
         * These lower-case aliases return the same values. The JvmName renames are required
         * because BaseUrl and baseUrl would otherwise both compile to a getter named getBaseUrl
         * and clash on the JVM.
         */
        @get:JvmName("baseUrlLower") val baseUrl get() = BaseUrl
        @get:JvmName("baseNewUrlLower") val baseNewUrl get() = BaseNewUrl
        /**
         * Uses the property value directly, with no path segment and no trailing slash.
         */
        val BASEWEBURL get() = if (server == null) " https://web.example" else " $server"
        var errorUrl = ""
        var APPID = "YOUR_WECHAT_APP_ID"

        /**
         * Endpoint paths are relative "Controller/action" strings without a leading slash.
         * Appended to BaseUrl, which ends in a slash, they yield a single separator; for example,
         * BaseUrl + home gives ".../app_callback_new/Index/indexNew".
         */
        var home = "Index/indexNew"
        var changeMoneyType = "Currency/change"    //切换货币类型
        var jPush = "AppPush/regBind"
        var alert = "alert/info"   //弹出框
        var historyAccount = "HistoryAccount/list"            //历史账号
        var deleteHistory = "HistoryAccount/delAccount"             //删除历史记录--》post
        var hotListMsg = "Landing/index"    // 登陆页热销商品排行数据
        var money = "Goods/price"           //商品购买数量和金额
        var addCart = "Cart/add"             //添加购物车
        var receive_discount = "Goods/getActionBonus"           //详情领取折扣券
        var order = "Cart/checkOut"          //确认订单
        var payDone = "Pay/done"
        var searchList: String = "Search/list" //搜索时候的接口
        var search: String = "Search/index"     //搜索


        var shopDetails: String =
            "Goods/index"                 //商品详情
        var activity: String = "Message/index"               //消息

        var remaining: String = "Wallet/index"                 //我的钱包

        /**
         * These UserInfo paths, together with those further below, send and check codes for the
         * old and new phone numbers.
         */
        var sendOldPhoneCode = "UserInfo/sendOldPhoneCode"
        var checkOldCode = "UserInfo/checkOldPhoneCode"
        var changePw = "UserInfo/changePassword"

        var discount: String = "User/bonus"                   //折扣券

        /**
         * The Authentication paths here and below deal with email and card checks.
         */
        var email: String = "Authentication/email"
        var emailCode: String = "Authentication/sendEmailCode"
        var emailAttestation: String = "Authentication/checkEmailCode"
        var exchangeHistory: String = "User/pointsList"      //兑换历史
        var integral: String = "User/pointsForBonusList"     //积分兑换
        var exchange: String = "User/getBonusByPoints"       //积分兑换
        var log: String = "Log/pointToGold"
        var feedback: String = "User/feedback"


        var identityEmail: String = "Authentication/index"
        var kaAttestation: String = "Authentication/checkCardCode"
        var kaList: String = "Authentication/card"

        var moneyDetails: String = "Wallet/accountDetail"      //余额明细

        /**
         * The UserUnion paths read and change links to other accounts.
         */
        var user: String = "User/index"                   //用户
        var associationStatus: String = "UserUnion/index"          //关联账号状态
        var bindOther: String = "UserUnion/changeBind"          //绑定其他账号
        var unionld: String = "UserUnion/getWXUnionId"


        var message: String = "UserInfo/index"      //我的资料
        var phone_message: String = "UserInfo/sendPhoneCode"
        var sendNewCode = "UserInfo/sendNewPhoneCode"
        var atteastion: String = "UserInfo/checkPhoneCode"
        var checkNewPhone = "UserInfo/checkNewPhoneCode"


        var recharge: String = "Wallet/recharge"                  //余额充值
        var payRecharge: String = "Wallet/pay"                     //余额支付
        var applyWithDraw: String = "Wallet/withdraw"         //申请提现

        var yuanbao: String = "User/goldsList"
        var yuanbaoExchange: String = "User/exchangeGold"

        /**
         * The order and refund paths all sit under the User controller, as do the points and gold
         * lists above.
         */
        var afterSale: String = "User/orderRefund"
        var refund: String = "User/addRefund"
        var orderDetails: String = "User/orderDetail"
        var afterCancel: String = "User/cancelRefund"
        var orderCancel: String = "User/orderCancel"

        var record: String = "User/orderList"                 //充值记录
        var wechatReceiver = "User/wechatRecharge"

        var sortList: String = "Category/list"                    //分类数据
        var sort: String = "Category/index"                        //搜索时候的搜索
        var getLogin: String = "User/login"                       //登陆
        var Register: String = "User/register"
        /**
         * The FindPwd paths send and check email or phone codes and check the user name, with
         * setPsd below setting the password.
         */
        var sendEmail: String = "FindPwd/sendEmailCode"
        var checkEmail: String = "FindPwd/checkEmailCode"
        var checkUser: String = "FindPwd/checkUserName"
        var phoneCode: String = "FindPwd/sendPhoneCode"
        var checkPhoen: String = "FindPwd/checkPhoneCode"
        var chekcOtherLogin = "Auth/getStatus"

        var QqLogin: String = "Auth/qqLogin"                 //qq登陆
        var WeixinLogin: String = "Auth/wxLogin"
        var setPsd: String = "FindPwd/setPassword"

        /**
         * The Landing paths below fetch an id, exchange an authorization code, and list, default
         * and upload payment details; like every path here, they are plain vars that can be
         * reassigned at runtime.
         */
        var zfb_id = "Landing/getZfbAppid"         //蚂蚁授权码
        var authorization = "Landing/getZfbInfoByCode" //静默授权
        var zfblist = "Landing/zfbScan"       //支付方式
        var zfb_default = "Landing/setZfbPayinfoDefault" //设置默认支付
        var upload = "Landing/uploadImg"           //上传收款码

    }


}
