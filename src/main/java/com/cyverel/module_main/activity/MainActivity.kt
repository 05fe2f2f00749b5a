/*
 * Hosts the main screen, where a bottom RadioGroup picks one of five fragments that are built
 * lazily through ARouter paths and shown or hidden inside main_frameLayout. Checked-button changes
 * and EventBean events from EventBus both end in showFragment, which hides every fragment already
 * created and then adds or shows the chosen one in a single transaction. init() runs first in
 * initView because it builds the presenter and registers with EventBus. String events trigger a
 * red-dot request, and its result toggles the dot on the record button. On API 23+ it can ask for
 * missing runtime permissions, and initView ends by posting a form of stored app flags to a remote
 * endpoint.
 */
package com.cyverel.module_main.activity

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.widget.RadioGroup
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.common.BaseApplication
import com.cyverel.baselibrary.common.BaseConstant
import com.cyverel.baselibrary.data.bean.EventBean
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.baselibrary.utils.SPUtils
import com.cyverel.baselibrary.widgets.AppDownloadManager
import com.cyverel.baselibrary.widgets.XDAppRadioButton
import com.cyverel.ka_cn.MainPresenter
import com.cyverel.ka_cn.MainView
import com.cyverel.module_main.R
import com.cyverel.module_main.api.bean.RedDotBean
import com.briberix.baselibrary.widgets.CustomRadioButton

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/Main/main")
class MainActivity : BaseMvpActivity<MainPresenter>(),MainView ,RadioGroup.OnCheckedChangeListener {
    /**
     * 上次点击按钮的时间
     */
    var pressTime: Long = 0

    /**
     * Each fragment stays null until its tab is first shown; showFragment uses null to choose add
     * over show, and hideFragment skips null entries.
     */
    var home: Fragment? = null
    var sortFragment: Fragment? = null
    var messageFragment: Fragment? = null
    var recordFragment: Fragment? = null
    var myFragment: Fragment? = null
    private var fragmentManager: FragmentManager? = null
    //定义一个属性，用来保存下载的Manger
    var mDownloadManager: AppDownloadManager? = null

    /**
     * Flags read from SPUtils in initData, with an empty string when the key is absent;
     * recording() sends them as app_N form fields.
     */
    var youlong: String = ""
    var duoyou: String = ""
    var kakefengbao: String = ""
    var seven_ka: String = ""
    var ka_vip: String = ""
    var superbuy: String = ""
    var lete: String = ""
    var panli: String = ""
    var cat_id: String = ""
    /**
     * Holds EventBean.id; it reaches the sort and record fragments only when they are first
     * created, so later values do not reach existing instances.
     */
    var num: String = "0"

    override fun bindLayout(): Int {
        return R.layout.activity_main
    }
    override fun initView() {
        init()

        Log.e("yiyi","初始化结束")

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // An empty "isfirst" value lets initPermission run; initPermission then stores "true",
            // so this check skips it while that value stays stored.
            var ifishow = SPUtils.get(this,"isfirst","") as String
            if (ifishow.isEmpty()){
                initPermission()
            }
        }

        // Must be set before showFragment(0), because showFragment applies !! to the transaction
        // it begins from this manager.
        fragmentManager = supportFragmentManager

        showFragment(0)
        // Checks the home button so the radio state matches fragment 0; the listener is attached
        // only afterwards, so this first check does not reach onCheckedChanged.
        var mRg: CustomRadioButton = findViewById(R.id.main_home)
        mRg.setChecked(true)
        findViewById<RadioGroup>(R.id.main_group).setOnCheckedChangeListener(this)

        recording()
    }

    override fun initData() {
        youlong = SPUtils.get(this,"youlong","") as String
        duoyou = SPUtils.get(this,"duoyou","") as String
        kakefengbao = SPUtils.get(this,"kakefengbao","") as String
        seven_ka = SPUtils.get(this,"seven_ka","") as String
        ka_vip = SPUtils.get(this,"ka_vip","") as String
        superbuy = SPUtils.get(this,"superbuy","") as String
        lete = SPUtils.get(this,"lete","") as String
        panli = SPUtils.get(this,"panli","") as String
        //恢复下载应用
        mDownloadManager?.resume()
    }

    override fun onPause() {
        super.onPause()
        //暂停下载
        mDownloadManager?.onPause()
    }
    fun init(){
        mPresenter = MainPresenter()
        mPresenter.mView = this

        EventBus.getDefault().register(this)
        //创建下载管理器
        mDownloadManager = AppDownloadManager(this)
    }
    /**
     * 是否显示订单右上角  小红点
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun isShowCircleDot(param: String) {
        // Without a stored token no red-dot request is made; the event's string payload is never
        // read.
        if (SPUtils.get(BaseApplication.context,"token","") as String ==""){return}
        mPresenter.getShowOrderRedDot()
    }

    /**
     * 非首页点击事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getCatId(eventBean: EventBean) {
         // bonus is used as the tab index and id as num.
         cat_id = eventBean.bonus
         num = eventBean.id
        Log.e("getCatId",cat_id)
        Log.e("getCatId",num)
        // Only single-character values switch tabs, so "3" shows the record fragment and "12" is
        // ignored; "5" to "9" pass this check but match no branch in showFragment, so that call
        // only hides fragments.
        if(cat_id.length == 1){
            showFragment(cat_id.toInt())
            if(cat_id.toInt() == 0){
                // If the button belongs to main_group, checking it also fires onCheckedChanged,
                // which calls showFragment again for the same index.
                runOnUiThread{
                    var mRg: CustomRadioButton = findViewById(R.id.main_home)
                    mRg.setChecked(true)
                }

            }else if(cat_id.toInt() == 1){
                runOnUiThread{
                    var mRg: CustomRadioButton = findViewById(R.id.main_sort)
                    mRg.setChecked(true)
                }

            }else if(cat_id.toInt() == 2){
                runOnUiThread{
                    var mRg: CustomRadioButton = findViewById(R.id.main_message)
                    mRg.setChecked(true)
                }
            }else if(cat_id.toInt() == 3){
                runOnUiThread{

                    var mRg: XDAppRadioButton = findViewById(R.id.main_record)
                    mRg.setChecked(true)
                }

            }else if(cat_id.toInt() == 4){
                runOnUiThread{

                    var mRg: CustomRadioButton = findViewById(R.id.main_my)
                    mRg.setChecked(true)
                }

            }
        }
    }

    fun showFragment(index:Int){
        // A new transaction is started on every call; hiding first leaves only the chosen fragment
        // visible once it commits.
        var transaction = fragmentManager?.beginTransaction()
        hideFragment(transaction!!)

        when(index){
            0 -> {

                if (home == null){
                    // navigation() returns the object registered for the path, and the cast
                    // expects it to be a Fragment.
                    home = ARouter.getInstance().build("/home/main").navigation() as Fragment
                    transaction.add(R.id.main_frameLayout,home!!)
                }else{
                    transaction.show(home!!)
                }

            }

            1 -> {
                if (sortFragment == null){
                    // num goes in as a string extra named cat_id, so "5" arrives as "5".
                    sortFragment = ARouter.getInstance().build("/sort/main").withString("cat_id",num).navigation() as Fragment
                    transaction.add(R.id.main_frameLayout,sortFragment!!)
                }else{
                    transaction.show(sortFragment!!)
                }

            }

            2 -> {
                if (messageFragment == null){
                    messageFragment = ARouter.getInstance().build("/message/main").navigation() as Fragment
                    transaction.add(R.id.main_frameLayout,messageFragment!!)
                }else{
                    transaction.show(messageFragment!!)
                }

            }

            3 -> {
                if (recordFragment == null){
                    Log.e("showFragment",num)
                    // num is converted to Int for the extra, so the default "0" becomes 0.
                    recordFragment = ARouter.getInstance().build("/record/main").withInt("num", num.toInt()).navigation() as Fragment
                    transaction.add(R.id.main_frameLayout,recordFragment!!)
                }else{
                    transaction.show(recordFragment!!)
                }

            }

            4 -> {
                if (myFragment == null){
                    myFragment = ARouter.getInstance().build("/me/main").navigation() as Fragment
                    transaction.add(R.id.main_frameLayout,myFragment!!)
                }else{
                    transaction.show(myFragment!!)

                }
            }
        }


        // All hide, add and show steps above take effect together when this commit runs.
        transaction?.commit()
    }

    /**
     * 隐藏Fragment
     * @param ft
     */
    fun hideFragment(ft: FragmentTransaction) {
        //如果不为空，就先隐藏起来
        if (home != null) {
            // Hides every created fragment, including the one about to be chosen; the later show
            // in the same transaction makes it visible again.
            ft.hide(home!!)
        }
        if (sortFragment != null) {
            ft.hide(sortFragment!!)
        }
        if (messageFragment!= null) {
            ft.hide(messageFragment!!)
        }
        if (recordFragment!= null) {
            ft.hide(recordFragment!!)
        }
        if (myFragment!= null) {
            ft.hide(myFragment!!)
        }
    }

    fun recording(){
        // A fresh client with five-minute connect and read timeouts is built on each call.
        var apphistoryService: OkHttpClient
        //手动创建一个OkHttpClient并设置超时时间
        val apphistoryServiceClient: OkHttpClient.Builder = OkHttpClient.Builder()
        apphistoryServiceClient
            .connectTimeout(5, TimeUnit.MINUTES)
            .readTimeout(5, TimeUnit.MINUTES)
        apphistoryService = apphistoryServiceClient.build()
        // app_1, app_5, app_6, app_7 and app_13 are always sent empty; uid and only come from the
        // base class.
        val body: RequestBody = FormBody.Builder()
            .add("act","add")
            .add("uid",uid)
            .add("app_1","")
            .add("app_2",duoyou)
            .add("app_3",youlong)
            .add("app_4",kakefengbao)
            .add("app_5","")
            .add("app_6","")
            .add("app_7","")
            .add("app_8",seven_ka)
            .add("app_9",ka_vip)
            .add("app_10", superbuy)
            .add("app_11", lete)
            .add("app_12", panli)
            .add("app_13","")
            .add("device","android")
            .add("device_sn",only)
            .build()
        val request = Request.Builder()
            .url((BaseConstant.server ?: "https://tracker.example") + "/app_callback_new/app_software.php")
            .post(body)
            .build()
        val call = apphistoryService.newCall(request)
        // enqueue runs the call on OkHttp's own threads; both callbacks are empty, so neither the
        // response nor an IOException is acted on.
        call.enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
            }
            override fun onFailure(call: Call, e: IOException) {}
        })
    }
    /**
     * p1 is the id of the newly checked button.
     */
    override fun onCheckedChanged(p0: RadioGroup?, p1: Int) {
        if(p1 == R.id.main_home){
            showFragment(0)
        }else if (p1 == R.id.main_sort){
            showFragment(1)

        }else if( p1 == R.id.main_message){
            showFragment(2)

        }else if(p1 == R.id.main_record){
            // With an empty token, the record tab opens the login route instead of the fragment;
            // the "my" tab below does the same.
            if (token != "") {
                showFragment(3)
            } else {
                ARouter.getInstance()!!.build("/Login/login").navigation()
            }

        }else if(p1 == R.id.main_my){
            if (token != "") {
                showFragment(4)
            } else {
                ARouter.getInstance()!!.build("/Login/login").navigation()
            }
        }
    }

    /**
     * 授权相关变量
     */
    protected var needPermissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )//危险权限的分组
    /**
     * Rebuilt on each initPermission call, so it lists only the permissions that are still missing
     * at that moment.
     */
    var mPermissionList: ArrayList<String> = ArrayList<String>()
    private val mRequestCode = 100 // 权限请求码
    fun initPermission(){
        SPUtils.put(this,"isfirst","true")
        mPermissionList.clear()
        for(i in needPermissions.indices){
            if(ContextCompat.checkSelfPermission(this,needPermissions[i]) != PackageManager.PERMISSION_GRANTED){
                mPermissionList.add(needPermissions[i]) // 添加还未授予的权限
            }
        }
        // 申请权限
        if(mPermissionList.size > 0){ // 有权限没有通过，需要申请
            // mRequestCode (100) lets onRequestPermissionsResult match this request.
            ActivityCompat.requestPermissions(this, mPermissionList.toTypedArray(), mRequestCode)
        }
    }
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (mRequestCode == requestCode) {
            var flag = false
            // One denial is enough to set the flag: if camera is denied and the other four are
            // granted, the dialog still appears. An empty grantResults array leaves the flag
            // false.
            for (grantResult in grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    flag = true
                }
            }
            if (flag) {
                showMissingPermissionDialog()
            } else {
                Log.e("MainActivity", "权限已开启")
            }
        }
    }
    /**
     * 显示提示对话框
     */
    private fun showMissingPermissionDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("提示")
        builder.setMessage("当前应用缺少必要权限。请点击设置-权限-打开所需权限")
        builder.setNegativeButton("取消") { _, _ -> }
        builder.setPositiveButton("设置"
        ) { dialog, which -> startAppSettings() }
        // The dialog cannot be dismissed by tapping outside it, so the user must pick a button;
        // the negative button does nothing else.
        builder.setCancelable(false)
        builder.show()
    }
    /**
     * 启动应用的设置
     */
    private fun startAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The package: URI opens this app's own details page in system settings.
        intent.data = Uri.parse("package:$packageName")
        startActivity(intent)
    }

    /**
     * 再按一次退出
     */
    override fun onBackPressed() {
        val tempTime = System.currentTimeMillis()
        // Two presses within 2000 ms exit: presses at 10000 and 11500 exit, while 10000 and 12500
        // show the toast again and reset pressTime. Because pressTime starts at 0, the first press
        // always shows the toast.
        if (tempTime - pressTime > 2000) {
            val toast=Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT)
            toast?.show()
            pressTime = tempTime
        } else {
            //退出应用
            AppManager.getInstance().exitApp(this)
        }

    }
    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration made in init().
        EventBus.getDefault().unregister(this)

    }

    override fun getShowOrderRedDotSuccess(t: RedDotBean) {
        // Any positive count shows the small dot on the record button, and zero or less clears it.
        if (t.data > 0) {
            findViewById<XDAppRadioButton>(R.id.main_record)!!.setShowSmallDot(true)
        } else {
            findViewById<XDAppRadioButton>(R.id.main_record)!!.setShowSmallDot(false)
        }
    }

    override fun getShowOrderRedDotError(error: String) {
        // A failed request clears the dot instead of leaving a stale one.
        findViewById<XDAppRadioButton>(R.id.main_record)!!.setShowSmallDot(false)
    }

}
