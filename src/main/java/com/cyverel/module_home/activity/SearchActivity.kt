/*
 * Drives a search screen: it shows hot keywords and hot goods fetched through the presenter, keeps
 * a local search history in Realm sorted newest first, and opens the result list for whatever term
 * the user types, taps or recalls. initView calls init before anything else, because init creates
 * the presenter, opens the Realm instance and registers with EventBus, and later steps rely on all
 * three. Every search path runs search() to record the term and then intent() to start
 * SearchListActivity, so history is written before the screen is left. The Realm instance and the
 * EventBus registration opened in init are released in onDestroy.
 */
package com.cyverel.module_home.activity

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.kotlin.base.utils.DateUtils
import com.mcxtzhang.layoutmanager.flow.FlowLayoutManager
import com.mcxtzhang.layoutmanager.swipecard.CardConfig
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.common.BaseConstant
import com.cyverel.baselibrary.presenter.view.Click
import com.cyverel.baselibrary.presenter.view.ClickLinstener
import com.cyverel.baselibrary.presenter.view.OnDiscountClick
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.baselibrary.utils.BtnUtils
import com.cyverel.baselibrary.utils.SPUtils
import com.cyverel.baselibrary.widgets.RealmHelper
import com.cyverel.baselibrary.widgets.SpaceItemDecoration
import com.cyverel.module_home.R
import com.cyverel.module_home.adapter.SearchHistoryAdapter
import com.cyverel.module_home.adapter.SearchHotAdapter
import com.cyverel.module_home.adapter.SearchHotCatAdapter
import com.cyverel.module_home.data.bean.EventBean
import com.cyverel.module_home.data.bean.Search
import com.cyverel.module_home.data.bean.SearchBean
import com.cyverel.module_home.presenter.SearchPresenter
import com.cyverel.module_home.view.SearchView

import io.realm.Realm
import io.realm.RealmResults
import io.realm.Sort

import java.util.Date
import java.util.LinkedHashMap

import kotlinx.android.synthetic.main.activity_search.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the presenter's view callbacks and three click interfaces; each adapter is handed
 * this activity as its click receiver.
 */
@Route(path = "/Search/search")
class SearchActivity : BaseMvpActivity<SearchPresenter>(), SearchView,ClickLinstener,Click,
    OnDiscountClick {


    /**
     * realm
     */
    lateinit var mRealm: Realm
    /**
     * time
     */
    var time: String = ""

    /**
     * 历史数据
     */
    var history_list: RealmResults<SearchBean>? = null
    /**
     * 排序
     */
    var history_time: RealmResults<SearchBean>? = null

    /**
     * 搜索bean
     */
    var search: Search? = null
    var searchHotAdapter: SearchHotAdapter?= null
    var searchHotCatAdapter: SearchHotCatAdapter?=null
    var searchHistoryAdapter: SearchHistoryAdapter? = null


    /**
     * Id counter for new history rows; init replaces the initial 20 with the value saved under
     * "i", and search increments and saves it, so ids keep rising across launches.
     */
    var i:Int = 20
    /**
     * One SearchBean instance reused for every new history row; its id, name and time are
     * overwritten before each add.
     */
    val searchBean:SearchBean = SearchBean()

    override fun bindLayout(): Int {
        return R.layout.activity_search
    }

    /**
     * init must come first because it creates the presenter and opens Realm; mPresenter.search()
     * then fetches the hot data, whose reply lands in searchSuccess or searchError.
     */
    override fun initView() {
        init()
        initHotAdapter()
        initHotCatAdapter()
        mPresenter.search()
        search_edittext.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Switches the right-hand button between the search label and the cancel label;
            // searchClick reads that same text to decide whether to search or close.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (search_edittext.text.length>0){
                    search_search.text = "搜索"
                    search_delete.visibility = View.VISIBLE
                }else{
                    search_search.text = "取消"
                    search_delete.visibility = View.GONE
                }
            }

        })

        search_edittext.setOnKeyListener(object : View.OnKeyListener{
            override fun onKey(p0: View?, p1: Int, p2: KeyEvent?): Boolean {
                // Acts on key code 66 only for the down action, so the up event of the same press
                // does not start a second search; returning false leaves the key to the field as
                // well.
                if (p1 == 66){
                    if (p2?.action== KeyEvent.ACTION_DOWN){
                        inoutMethodManager(search_edittext)
                        search()
                        intent()
                    }
                }
                return false
            }
        })

        // initHistory dereferences this adapter with !!, so it must be created before initHistory
        // runs; it is attached to the list only there.
        searchHistoryAdapter = SearchHistoryAdapter(this)
        searchHistoryAdapter!!.setClickLinstener(this)

        search_bottom_recycleview.layoutManager = FlowLayoutManager()
        CardConfig.initConfig(this);
        // CardConfig holds global state; initHotCatAdapter sets the same values for the hot
        // category list.
        CardConfig.MAX_SHOW_COUNT = 0;
        search_bottom_recycleview.addItemDecoration(SpaceItemDecoration(10))
    }

    override fun initData() {
        initHistory()
    }

    /**
     * 初始化
     */
    fun init(){
        mPresenter = SearchPresenter()
        mPresenter.mView = this

        mRealm = Realm.getDefaultInstance()
        // SPUtils yields 0 on first launch, so the first new term gets id 1.
        i = SPUtils.get( this, "i", 0) as Int
        BtnUtils.setEditTextInputSpace(search_edittext)
        // Lets showTitle receive posted EventBean objects; onDestroy undoes it.
        EventBus.getDefault().register(this)

        search_edittext.imeOptions = EditorInfo.IME_ACTION_SEARCH

    }

    fun searchClick(view:View){
        // Dispatches on the id of the tapped view: the search button, the clear-history icon or
        // the clear-text icon.
        when(view.id){
            R.id.search_search ->{
                // onTextChanged sets the cancel label when the field is empty, so this tap closes
                // the screen instead of searching.
                if (search_search.text == "取消"){
                    AppManager.getInstance().finishActivity(this)
                }else{
                    search()
                    intent()
                }
            }
            R.id.search_hostory_delete_image ->{
                // Deletes every history row; initHistory then re-queries, finds nothing and hides
                // the history block.
                RealmHelper.getInstance(mRealm).deleteAll(SearchBean::class.java)
                initHistory()
            }
            R.id.search_delete ->{
                search_edittext.text.clear()
            }
        }
    }

    /**
     * Records the current text: rows with the same name only get a new time, so they move to the
     * top; otherwise a new row is added with id i. Example: the saved counter is 7 and the term is
     * new, so a row with id 8 is added and 8 is saved.
     */
    fun search() {
        i += 1
        time = DateUtils.format(Date(System.currentTimeMillis()), DateUtils.datePattern)
        Log.e("initView",time)
        try {
            var results: RealmResults<SearchBean> =
                RealmHelper.getInstance(mRealm).queryByFieldAll(SearchBean::class.java, "name", search_edittext.text.toString()) as RealmResults<SearchBean>
            if (results.size>0){
                // Each update runs in its own transaction because Realm objects can only be
                // changed inside one.
                for (i in 0..results.size-1){
                    mRealm.beginTransaction()
                    val bean = results.get(i)
                    bean?.setTime(time)
                    mRealm.commitTransaction()
                }
            }else{
                searchBean.setId(i)
                searchBean.setName(search_edittext.text.toString())
                searchBean.setTime(time)
                RealmHelper.getInstance(mRealm).add(searchBean)
            }
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        }
        SPUtils.put(this,"i",i)
        // Only the fields are refreshed here; the history adapter keeps the list it was given in
        // initHistory.
        history_list = RealmHelper.getInstance(mRealm).queryAll(SearchBean::class.java) as RealmResults<SearchBean>
        history_time = history_list!!.sort("time",Sort.DESCENDING)
        Log.e("search",history_list!!.size.toString())
    }
    /**
     * Loads all history sorted newest first, shows the history block only when there is at least
     * one entry, and hands the sorted list to the adapter.
     */
    fun initHistory(){
        history_list = RealmHelper.getInstance(mRealm).queryAll(SearchBean::class.java) as RealmResults<SearchBean>
        history_time = history_list!!.sort("time",Sort.DESCENDING)
        if (history_time!!.size>0){
            search_rl.visibility = View.VISIBLE
        }else{
            search_rl.visibility = View.GONE
        }
        Log.e("initHistory",history_list!!.size.toString())
        searchHistoryAdapter!!.setList(history_time!!)
        search_bottom_recycleview.adapter = searchHistoryAdapter
    }
    /**
     * position indexes history_time, the list the adapter shows; the chosen term is put in the
     * field and searched again so its time is refreshed, then opened.
     */
    override fun clickLinstener(position: Int) {
        search_edittext.setText(history_time!![position]!!.getName())
        search()
        intent()
    }


    /**
     * 初始化热门
     */
    fun initHotAdapter(){
        // A grid of five columns for hot goods; searchSuccess attaches the adapter only when it
        // has goods to show.
        searchHotAdapter = SearchHotAdapter(this)
        searchHotAdapter!!.setClick(this)
        search_hot_recycleview!!.layoutManager = GridLayoutManager(this,5)
        search_hot_recycleview!!.addItemDecoration(SpaceItemDecoration(5))

    }

    /**
     * 初始化热门分类
     */
    fun initHotCatAdapter(){
        // A flow layout for hot keyword chips; as with the hot goods list, it gets its adapter
        // only in searchSuccess.
        searchHotCatAdapter =
            SearchHotCatAdapter(this)
        searchHotCatAdapter!!.setOnClick(this)
        search_hot_cat_recycleview.layoutManager = FlowLayoutManager()
        CardConfig.initConfig(this);
        CardConfig.MAX_SHOW_COUNT = 0;
        search_hot_cat_recycleview.addItemDecoration(SpaceItemDecoration(10))

    }

    override fun searchSuccess(bean: Search) {
        // Code 1 fills the screen: the default keyword becomes the hint, and each section is made
        // visible only when its list is non-empty. Code 40003 opens the login route, and any other
        // code shows the server message.
        if (bean.getCode()==1){
            search = Search()
            this.search = bean
            search_edittext.setHint(bean.getData()!!.getKeyWordsList()!!.getDefaultKeyword().toString())
            if (bean.getData()!!.getKeyWordsList()!!.getKeywords()!!.size>0){
                search_hot_cat_tv.visibility = View.VISIBLE
                search_hot_cat_recycleview.visibility = View.VISIBLE
                searchHotCatAdapter!!.setBean(bean.getData()!!)
                search_hot_cat_recycleview.adapter = searchHotCatAdapter
            }
            if (bean.getData()!!.getHotGoods()!!.size>0){
                search_hot_tv.visibility = View.VISIBLE
                search_hot_recycleview.visibility = View.VISIBLE
                searchHotAdapter!!.setBean(search!!.getData()!!)
                search_hot_recycleview.adapter = searchHotAdapter
            }
        }else if (bean.getCode()==40003){
            ARouter.getInstance().build("/Login/login").navigation()
        }else{
            Toast.makeText(this,bean.getMsg(), Toast.LENGTH_SHORT).show()
        }
    }

    override fun searchError(error: String) {
        // Passes the endpoint constant and an empty parameter map, serialised by Gson to {}, to
        // the inherited error(), then tells the user the connection failed.
        Log.e("searchError",error)
        error_map = LinkedHashMap<String, String>()
        val param = BaseConstant.search
        val params = Gson().toJson(error_map)
        error(param,params,error)
        Toast.makeText(this,"网络连接失败，请重试", Toast.LENGTH_SHORT).show()
    }


    //隐藏软键盘
    lateinit var inputMethodManager: InputMethodManager
    /**
     * Hides the soft keyboard for the given field only while the input method reports itself
     * active.
     */
    fun inoutMethodManager(editText:EditText) {
        inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (inputMethodManager.isActive() ){
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0)
        }
    }

    /**
     * 跳转到搜索列表
     */
    fun intent(){
        // Passes the whole last response as bean, which is null if none has arrived. The title is
        // the default keyword when the field is empty and a response exists, and otherwise the
        // typed text. Example: an empty field with no response yields an empty title.
        val intent = Intent(this,SearchListActivity::class.java)
        intent.putExtra("bean",search as Parcelable?)
        if (search_edittext.text.length==0 && search != null){
            intent.putExtra("title",search!!.getData()!!.getKeyWordsList()!!.getDefaultKeyword().toString())
        }else{
            intent.putExtra("title",search_edittext.text.toString())
        }

        startActivity(intent)
    }

    /**
     * Runs on the main thread for each module EventBean posted on the default bus and puts its
     * bonus_id in the field; no search starts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showTitle(bean: EventBean){
        search_edittext.setText(bean.bonus_id)
    }

    override fun click(position: Int) {
        // position indexes the hot goods of the last response; its keywords become the query, then
        // the usual search and navigation run.
        search_edittext.setText(search!!.getData()!!.getHotGoods()!!.get(position)!!.getKeywords().toString())
        search()
        intent()
    }

    /**
     * Releases what init acquired; mRealm cannot be used once closed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mRealm.close()
    }

    override fun discountClick(position: Int, gid: String?) {
        // Routes a tapped entry of the new keyword list by jump_type: goods_info opens goods
        // details with jump_info as gid, search opens the result list titled jump_info, cate_index
        // posts an event carrying jump_info, cate_list opens the sort list and webview opens the
        // banner page. Entries with need_login "1" go to login instead when token is empty. Any
        // other type does nothing.
        if (search!!.getData()!!.getKeyWordsListNew()!!.get(position)!!.getJump_type()=="goods_info"){
            //商品详情
            if (search!!.getData()!!.getKeyWordsListNew()!!.get(position)!!.getNeed_login() == "1"){

                // An empty token counts as logged out.
                if (token == ""){
                    ARouter.getInstance().build("/Login/login").navigation()
                }else{
                    // An empty jump_info opens nothing.
                    if (search!!.getData()!!.getKeyWordsListNew()!!.get(position)!!.getJump_info()!=""){
                        ARouter.getInstance().build("/Shopdetails/Shopdetails")
                            .withString("gid", search!!.getData()!!.getKeyWordsListNew()!!.get(position)!!.getJump_info())
                            .withString("accountId","")
                            .navigation()
                    }
                }
            }else{
                if (search!!.getData()!!.getKeyWordsListNew()!!.get(position)!!.getJump_info()!=""){
                    ARouter.getInstance().build("/Shopdetails/Shopdetails")
                        .withString("gid", search!!.getData()!!.getKeyWordsListNew()!!.get(position)!!.getJump_info())
                        .withString("accountId","")
                        .navigation()
                }
            }

        }else if (search!!.getData()!!.getKeyWordsListNew()!!.get(position)!!.getJump_type()=="search") {
            //搜索列表
            if (search!!.getData()!!.getKeyWordsListNew()!!.get(position)!!.getNeed_login() == "1"){

                if (token == ""){
                    ARouter.getInstance().build("/Login/login").navigation()
                }else{
                    ARouter.getInstance().build("/SearchList/searchList")
                        .withString("title", search!!.getData()!!.getKeyWordsListNew()!!.get(position)!!.getJump_info())
                        .navigation()
                }
            }else{
                ARouter.getInstance().build("/SearchList/searchList")
                    .withString("title", search!!.getData()!!.getKeyWordsListNew()!!.get(position)!!.getJump_info())
                    .navigation()
            }
        }else if(search!!.getData()!!.getKeyWordsListNew()!!.get(position)!!.getJump_type()=="cate_index") {
            //分类
            if (search!!.getData()!!.getKeyWordsListNew()!!.get(position)!!.getNeed_login() == "1"){

                if (token == ""){
                    ARouter.getInstance().build("/Login/login").navigation()
                }else{

                    // Fully qualified because the module has its own EventBean; showTitle
                    // subscribes to the module's class, not this one.
                    val bean = com.cyverel.baselibrary.data.bean.EventBean()
                    bean.setBonus("1")
                    bean.setId(search!!.getData()!!.getKeyWordsListNew()!!.get(position)!!.getJump_info())
                    // Carries bonus "1" and jump_info as id; no page is opened from here.
                    EventBus.getDefault().post(bean)
                }
            }else{
                val bean = com.cyverel.baselibrary.data.bean.EventBean()
                bean.setBonus("1")
                bean.setId(search!!.getData()!!.getKeyWordsListNew()!!.get(position)!!.getJump_info())
                EventBus.getDefault().post(bean)
            }
        }else if(search!!.getData()!!.getKeyWordsListNew()!!.get(position)!!.getJump_type()=="cate_list") {
            //分类列表
            if (search!!.getData()!!.getKeyWordsListNew()!!.get(position)!!.getNeed_login() == "1"){

                if (token == ""){
                    ARouter.getInstance().build("/Login/login").navigation()
                }else{
                    // Sends jump_info as cat_id and the entry's title as the page title.
                    ARouter.getInstance().build("/Sortlist/sortlist")
                        .withString("cat_id", search!!.getData()!!.getKeyWordsListNew()!!.get(position)!!.getJump_info())
                        .withString("title",search!!.getData()!!.getKeyWordsListNew()!!.get(position)!!.getTitle())
                        .navigation()
                }
            }else{
                ARouter.getInstance().build("/Sortlist/sortlist")
                    .withString("cat_id", search!!.getData()!!.getKeyWordsListNew()!!.get(position)!!.getJump_info())
                    .withString("title",search!!.getData()!!.getKeyWordsListNew()!!.get(position)!!.getTitle())
                    .navigation()
            }
        }else if(search!!.getData()!!.getKeyWordsListNew()!!.get(position)!!.getJump_type()=="webview") {
            //网页
            if (search!!.getData()!!.getKeyWordsListNew()!!.get(position)!!.getNeed_login() == "1"){

                if (token == ""){
                    ARouter.getInstance().build("/Login/login").navigation()
                }else{
                    if (search!!.getData()!!.getKeyWordsListNew()!!.get(position)!!.getJump_info()!=""){
                        // jump_info is passed as the webview extra, and only when it is non-empty.
                        ARouter.getInstance().build("/Banner/banner")
                            .withString("webview", search!!.getData()!!.getKeyWordsListNew()!!.get(position)!!.getJump_info())
                            .navigation()
                    }

                }
            }else{
                if (search!!.getData()!!.getKeyWordsListNew()!!.get(position)!!.getJump_info()!=""){
                    ARouter.getInstance().build("/Banner/banner")
                        .withString("webview", search!!.getData()!!.getKeyWordsListNew()!!.get(position)!!.getJump_info())
                        .navigation()
                }

            }
        }
    }
}
