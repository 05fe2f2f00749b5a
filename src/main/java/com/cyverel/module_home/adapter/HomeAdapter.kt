/*
 * Renders the home screen as a RecyclerView whose rows map one-to-one onto bean.data.indexConfig,
 * with each entry's type string choosing one of ten section layouts or an empty placeholder view.
 * setData stores the response and refreshes every row. onBindViewHolder tags each holder with the
 * bean object it last showed, so a refresh with the same bean skips rebuilding that section while
 * a new bean object forces a full rebuild. Each section builds its own nested RecyclerView,
 * adapter and layout manager from the indexConfig entry of its type. setNum picks which goods_list
 * item feeds the lower goods grid, and skip routes "more" taps by jump type, sending the user to
 * login first when the entry requires it.
 */
package com.cyverel.module_home.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.kotlin.base.widgets.BannerImageLoader
import com.mcxtzhang.layoutmanager.flow.FlowLayoutManager
import com.mcxtzhang.layoutmanager.swipecard.CardConfig
import com.cyverel.baselibrary.data.bean.EventBean
import com.cyverel.baselibrary.presenter.view.Click
import com.cyverel.baselibrary.utils.SPUtils
import com.cyverel.baselibrary.widgets.SpaceBLRItemDecoration
import com.cyverel.baselibrary.widgets.SpaceItemDecoration
import com.cyverel.baselibrary.widgets.SpaceLeftRightDecoration
import com.cyverel.module_home.R
import com.cyverel.module_home.data.bean.HomeBean
import com.briberix.baselibrary.widgets.CustomTextView
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener
import org.greenrobot.eventbus.EventBus

/**
 *描述:首页的适配器
 */

class HomeAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var context = context
    /**
     * The home response all rows are built from. It is null until setData runs, and most methods
     * dereference it with !!, so it must be set before the RecyclerView asks for the item count.
     */
    var bean: HomeBean? = null
    /**
     * View type codes returned by getItemViewType. Each code selects one layout and ViewHolder
     * class in onCreateViewHolder.
     */
    internal val hot_search = 0
    internal val banner = 1
    internal val paypic = 2
    internal val quick_access = 3
    internal val cate = 4
    internal val hot_goods = 5
    internal val recommend = 6
    internal val new = 7
    internal val goods_list = 8
    internal val articles = 9
    /**
     * Receives banner taps with the tapped image index. It is dereferenced with !!, so setOnclick
     * must be called before the user can tap a banner.
     */
    var onClick: Click? = null
    /**
     * Set per bind in onBindViewHolder. A value of 0 means the holder has not yet shown the
     * current bean object and its section must be rebuilt. A value of 1 means it already shows it
     * and the rebuild is skipped.
     */
    var isShow = 0
    /**
     * Index in indexConfig of the goods_list entry, recorded while the goods list section is
     * rebuilt. The lower grid reads it on every later bind.
     */
    var pos = 0
    /**
     * Index into the goods_list entry's data list that selects which item fills the lower grid. It
     * must stay below that list's size, or the lookup in onBind throws.
     */
    var number = 0
    /**
     * Login token read from SPUtils, falling back to "" when nothing is stored. skip compares it
     * against "" to decide whether a login-only jump goes to the login page.
     */
    var token = ""
    /**
     * Image URLs for the banner, kept on the adapter rather than the holder. It is filled only
     * while empty, so the banner is set up only on the first bind that finds it empty.
     */
    var picture = ArrayList<String>()

    init {
        // Reads the token once at construction. skip reads it again before each jump, so a login
        // after creation still counts.
        token = SPUtils.get(this.context, "token", "") as String
    }

    /*更新数字显示的adapter*/
    fun setNum(num: String) {
        // Throws NumberFormatException if num is not an integer string. The refresh keeps the same
        // bean object, so holders rebind with isShow = 1 and only the goods_list lower grid
        // changes. For example, setNum("2") shows data[2] of the goods_list entry.
        number = num.toInt()
        notifyDataSetChanged()
    }

    /*设置数据源*/
    public fun setData(bean: HomeBean) {
        // Storing a new HomeBean object breaks the tag identity match in onBindViewHolder, so
        // every visible section is rebuilt.
        this.bean = bean
        notifyDataSetChanged()
    }

    /*设置点击事件*/
    fun setOnclick(onClick: Click) {
        this.onClick = onClick
    }

    /**
     * Maps each indexConfig entry's type string to a view type code by exact match.
     */
    override fun getItemViewType(position: Int): Int {
        when {
            bean!!.data.indexConfig[position].type == "hot_search" -> {
                return hot_search
            }
            bean!!.data.indexConfig[position].type == "banner" -> {
                return banner
            }
            bean!!.data.indexConfig[position].type == "paypic" -> {
                return paypic
            }
            bean!!.data.indexConfig[position].type == "quick_access" -> {
                return quick_access
            }
            bean!!.data.indexConfig[position].type == "cate" -> {
                return cate
            }
            bean!!.data.indexConfig[position].type == "hot_goods" -> {
                return hot_goods
            }
            bean!!.data.indexConfig[position].type == "recommend" -> {
                return recommend
            }
            bean!!.data.indexConfig[position].type == "new" -> {
                return new
            }
            bean!!.data.indexConfig[position].type == "goods_list" -> {
                return goods_list
            }
            bean!!.data.indexConfig[position].type == "articles" -> {
                return articles
            }
        }
        // Any unknown type string yields -1. onCreateViewHolder turns that into a blank View, and
        // onBindViewHolder binds nothing for it.
        return -1
    }

    /*创建ViewHolder*/
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each branch inflates the section layout with parent for layout params but without
        // attaching it, since RecyclerView attaches the view itself.
        var viewHolder: RecyclerView.ViewHolder? = null
        when (viewType) {
            hot_search -> {
                var itemView = LayoutInflater.from(context).inflate(R.layout.fragment_hot_search, parent, false)
                viewHolder = HotSearchViewHolder(itemView)
            }
            banner -> {
                var itemView = LayoutInflater.from(context).inflate(R.layout.fragment_banner, parent, false)
                viewHolder = BannerViewHolder(itemView)
            }
            paypic -> {
                var itemView = LayoutInflater.from(context).inflate(R.layout.fragment_paypic, parent, false)
                viewHolder = PaypicViewHolder(itemView)
            }
            quick_access -> {
                var itemView = LayoutInflater.from(context).inflate(R.layout.fragment_quick_access, parent, false)
                viewHolder = QuickAccessViewHolder(itemView)
            }
            cate -> {
                var itemView = LayoutInflater.from(context).inflate(R.layout.fragment_cate, parent, false)
                viewHolder = CateViewHolder(itemView)
            }
            hot_goods -> {
                var itemView = LayoutInflater.from(context).inflate(R.layout.fragment_hot_goods, parent, false)
                viewHolder = HotGoodsViewHolder(itemView)
            }
            recommend -> {
                var itemView = LayoutInflater.from(context).inflate(R.layout.fragment_recommend, parent, false)
                viewHolder = RecommendViewHolder(itemView)
            }
            new -> {
                var itemView = LayoutInflater.from(context).inflate(R.layout.fragment_new, parent, false)
                viewHolder = NewViewHolder(itemView)
            }
            goods_list -> {
                var itemView = LayoutInflater.from(context).inflate(R.layout.fragment_goods_list, parent, false)
                viewHolder = GoodsListViewHolder(itemView)
            }
            articles -> {
                var itemView = LayoutInflater.from(context).inflate(R.layout.fragment_articles, parent, false)
                viewHolder = ArticlesViewHolder(itemView)
            }
            else -> {
                // Placeholder holder for unknown types, an empty View with no content.
                viewHolder = object : RecyclerView.ViewHolder(View(context)) {}
            }
        }
        return viewHolder!!
    }

    /**
     * Binding depends only on the view type, never on position. A recycled holder of the same type
     * that already shows the current bean therefore needs no rebuild.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Compares by identity (===), not equality. A holder whose tag is the very bean object it
        // was last bound with gets isShow = 1. A fresh holder has a null tag and gets 0.
        isShow = if (holder.itemView.tag === bean) 1 else 0
        when (getItemViewType(position)) {
            // Every known type goes to onBind. The -1 placeholder falls through and stays empty.
            hot_search, banner, paypic, quick_access, cate, hot_goods, recommend, new, goods_list, articles -> {
                onBind(holder)
            }
        }
        // Tags the holder after binding so the next bind with the same bean object skips the
        // rebuild.
        holder.itemView.tag = bean
    }

    override fun getItemCount(): Int {
        // Row count equals the number of indexConfig entries, one section per entry.
        return bean!!.data.indexConfig.size
    }

    /**
     * Each branch rebuilds its section only when isShow is 0. Each branch scans all of indexConfig
     * for entries of its own type instead of using the bound position, and the scan does not stop
     * at the first match.
     */
    @SuppressLint("WrongConstant")
    fun onBind(holder: RecyclerView.ViewHolder) {
        when (holder) {
            is HotSearchViewHolder -> {
                // Builds a new flow-layout list of hot search terms, fed from the hot_search
                // entry's data.
                if(isShow == 0){
                    holder.zeroAdapter = HomeZeroAdapter(context)
                    for (i in 0..(bean!!.data.indexConfig.size - 1)) {
                        if (bean!!.data.indexConfig[i].type == "hot_search") {
                            holder.zeroAdapter!!.setBean(bean!!.data.indexConfig[i].data)
                        }
                    }
                    // Adds the spacing decoration only when none is present, so rebinding this
                    // holder does not stack extra spacing.
                    if (holder.hot_search_recycleview.itemDecorationCount == 0) {
                        holder.hot_search_recycleview.addItemDecoration(SpaceItemDecoration(5))
                    }
                    holder.hot_search_recycleview.layoutManager = FlowLayoutManager()
                    // Writes the swipe-card library's shared CardConfig settings. These are global
                    // values set through the class, not values tied to this holder.
                    CardConfig.initConfig(context)
                    CardConfig.MAX_SHOW_COUNT = 1
                    holder.hot_search_recycleview.adapter = holder.zeroAdapter
                }
            }
            is BannerViewHolder -> {
                // Banner settings: the image loader, default transition, a 2000 ms delay between
                // slides and a centred indicator.
                if(isShow == 0){
                    holder.banner.setImageLoader(BannerImageLoader())
                    holder.banner.setBannerAnimation(Transformer.Default)
                    holder.banner.setDelayTime(2000)
                    holder.banner.setIndicatorGravity(BannerConfig.CENTER)
                    // Gathers the img of every item in every banner entry into picture. Images are
                    // set, the banner started and the tap listener attached only on this path,
                    // that is, only while picture was empty.
                    if(picture.size == 0){
                        if(bean != null){
                            for (i in 0..(bean!!.data.indexConfig.size - 1)) {
                                if (bean!!.data.indexConfig[i].type == "banner") {
                                    if(bean != null){
                                        if(bean!!.data.indexConfig[i].data.size > 0){
                                            for (j in 0..(bean!!.data.indexConfig[i].data.size - 1)) {
                                                picture.add(bean!!.data.indexConfig[i].data[j].img)
                                            }
                                        }
                                    }
                                }
                            }
                            // Sets the images and then starts playback, so the banner starts with
                            // the collected list.
                            holder.banner.setImages(picture)
                            holder.banner.start()
                            // The tapped index is an index into picture, passed unchanged to
                            // onClick.
                            holder.banner.setOnBannerListener(object :OnBannerListener{
                                override fun OnBannerClick(position: Int) {
                                    onClick!!.click(position)
                                }

                            })
                        }
                    }
                }
            }
            is PaypicViewHolder -> {
                if(isShow == 0){
                    // Ends as the index of the last paypic entry, because the loop keeps
                    // overwriting it.
                    var skipPos = 0  //跳转的位置
                    for (i in 0..(bean!!.data.indexConfig.size - 1)) {
                        if (bean!!.data.indexConfig[i].type == "paypic") {
                            // Loads the entry's img into pay_image, caching on disk every form
                            // Glide keeps and disallowing the hardware bitmap config.
                            Glide.with(context).load(bean!!.data.indexConfig[i].img)
                                .apply(
                                    RequestOptions()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .disallowHardwareConfig()
                                )
                                .into(holder.pay_image)
                            skipPos = i
                        }
                    }
                    // The listener reads skipPos after the loop has finished, so a tap jumps using
                    // the last paypic entry's settings.
                    holder.more_image.setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View?) {
                            skip(skipPos)
                        }
                    })
                }
            }
            is QuickAccessViewHolder -> {
                if(isShow == 0){
                    holder.quick_access_Adapter = HomeOneAdapter(context)
                    holder.quick_access_recycleview.addItemDecoration(SpaceItemDecoration(8))
                    // Quick access items are laid out in 2 columns with 8-unit spacing.
                    holder.quick_access_recycleview.layoutManager = GridLayoutManager(context, 2)
                    for (i in 0..(bean!!.data.indexConfig.size - 1)) {
                        if (bean!!.data.indexConfig[i].type == "quick_access") {
                            holder.quick_access_Adapter!!.setBean(bean!!.data.indexConfig[i].data)
                        }
                    }
                    holder.quick_access_recycleview.adapter = holder.quick_access_Adapter
                }
            }
            is CateViewHolder -> {
                if(isShow == 0){
                    holder.cateAdapter = HomeTwoAdapter(context)
                    // Category icons appear in a 5-column grid with SpaceBLRItemDecoration(25),
                    // fed from the cate entry's data.
                    for (i in 0..(bean!!.data.indexConfig.size - 1)) {
                        if (bean!!.data.indexConfig[i].type == "cate") {
                            holder.cateAdapter!!.setBean(bean!!.data.indexConfig[i].data)
                        }
                    }
                    holder.cate_recycleview.adapter = holder.cateAdapter
                    holder.cate_recycleview.addItemDecoration(SpaceBLRItemDecoration(25))
                    holder.cate_recycleview.layoutManager = GridLayoutManager(context, 5)
                }
            }
            is HotGoodsViewHolder -> {
                if(isShow == 0){
                    holder.fourAdapter = HomeFourAdapter(context)
                    for (i in 0..(bean!!.data.indexConfig.size - 1)) {
                        if (bean!!.data.indexConfig[i].type == "hot_goods") {
                            // Loads the hot_goods img as a Bitmap and hands it to a target built
                            // around this holder, not straight into an ImageView.
                            Glide.with(context).asBitmap()
                                .load(bean!!.data.indexConfig[i].img)
                                .into(HomeAdapterOnBindClosure3(holder))
                            // Fills the description and the horizontal product row from the same
                            // hot_goods entry.
                            holder.desc.setText(bean!!.data.indexConfig[i].desc)
                            holder.fourAdapter!!.setData(bean!!.data.indexConfig[i].data)
                        }
                    }
                    holder.hot_goods_recycleview.addItemDecoration(SpaceItemDecoration(6))
                    holder.hot_goods_recycleview.layoutManager =
                        LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    holder.hot_goods_recycleview.adapter = holder.fourAdapter
                }
            }
            is RecommendViewHolder -> {
                if(isShow == 0){
                    // Recommend products appear in a 2-column grid with 9-unit spacing.
                    holder.fiveAdapter = HomeFiveAdapter(context)
                    for (i in 0..(bean!!.data.indexConfig.size - 1)) {
                        if (bean!!.data.indexConfig[i].type == "recommend") {
                            holder.fiveAdapter!!.setData(bean!!.data.indexConfig[i].data)
                        }
                    }
                    holder.recommend_recycleview.addItemDecoration(SpaceItemDecoration(9))
                    holder.recommend_recycleview.layoutManager = GridLayoutManager(context, 2)
                    holder.recommend_recycleview.adapter = holder.fiveAdapter
                }
            }
            is NewViewHolder -> {
                if(isShow == 0){
                    holder.sixAdapter = HomeSixAdapter(context)
                    // New items appear in a horizontal row with 8-unit spacing, fed from the new
                    // entry's data.
                    for (i in 0..(bean!!.data.indexConfig.size - 1)) {
                        if (bean!!.data.indexConfig[i].type == "new") {
                            holder.sixAdapter!!.setData(bean!!.data.indexConfig[i].data)
                        }
                    }
                    holder.new_recycleview.addItemDecoration(SpaceItemDecoration(8))
                    holder.new_recycleview.layoutManager =
                        LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    holder.new_recycleview.adapter = holder.sixAdapter
                }
            }
            is GoodsListViewHolder -> {
                if(isShow == 0){
                    // The upper horizontal list shows the whole goods_list data list and records
                    // that entry's index in pos for the lower grid.
                    holder.sevenOneAdapter = HomeSevenOneAdapter(context)
                    for (i in 0..(bean!!.data.indexConfig.size - 1)) {
                        if (bean!!.data.indexConfig[i].type == "goods_list") {
                            holder.sevenOneAdapter!!.setData(bean!!.data.indexConfig[i].data)
                            pos = i
                        }
                    }
                    holder.one_recycleview.layoutManager =
                        LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    holder.one_recycleview.adapter = holder.sevenOneAdapter
                }
                // Runs on every bind, outside the isShow check, so a setNum refresh rebuilds this
                // grid even when the rest of the section is kept. An empty data list leaves the
                // grid unchanged.
                if (bean!!.data.indexConfig[pos].data.size > 0) {
                    // This local shadows the adapter's bean field and holds the single item at
                    // index number. For example, with number = 1 the grid shows data[1], laid out
                    // in 2 columns.
                    val bean = bean!!.data.indexConfig[pos].data[number]
                    holder.sevenTwoAdapter = HomeSevenTwoAdapter(context)
                    holder.sevenTwoAdapter!!.setData(bean)
                    holder.two_recycleview.layoutManager = GridLayoutManager(context, 2)
                    holder.two_recycleview.adapter = holder.sevenTwoAdapter
                }
            }
            is ArticlesViewHolder -> {
                // Ends as the index of the last articles entry; the "more" tap below jumps with
                // that entry's settings.
                var skipPos = 0       //跳转的位置
                if(isShow == 0){
                    // Shows the entry's title and its articles in a 2-column grid with left and
                    // right spacing of 5.
                    holder.articles_adapter = ArticlesAdapter(context)
                    for (i in 0..(bean!!.data.indexConfig.size - 1)) {
                        if (bean!!.data.indexConfig[i].type == "articles") {
                            holder.title.setText(bean!!.data.indexConfig[i].title)
                            holder.articles_adapter!!.setBean(bean!!.data.indexConfig[i].data)
                            skipPos = i
                        }
                    }
                    holder.articles_recycleview.layoutManager = GridLayoutManager(context, 2)
                    holder.articles_recycleview.addItemDecoration(SpaceLeftRightDecoration(5))
                    holder.articles_recycleview.adapter = holder.articles_adapter
                    holder.linearLayout.setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View?) {
                            skip(skipPos)
                        }
                    })
                }
            }
        }
    }

    /*跳转*/
    fun skip(position: Int) {
        // Re-reads the token so a login made after the adapter was created is honoured.
        token = SPUtils.get(this.context, "token", "") as String
        // Branches on the entry's more_jump_type; any other value does nothing. In each branch,
        // more_need_login == "1" with an empty token opens /Login/login instead of the target, and
        // the target is not opened afterwards.
        when {
            /*商品详情*/
            bean!!.data.indexConfig[position].more_jump_type == "goods_info" -> {
                when {
                    // Opens the product detail page with gid set to more_jump_info and an empty
                    // accountId. Nothing opens when more_jump_info is empty.
                    bean!!.data.indexConfig[position].more_need_login == "1" -> {
                        when {
                            token == "" -> {
                                ARouter.getInstance().build("/Login/login").navigation()
                            }
                            else -> {
                                when{
                                    bean!!.data.indexConfig[position].more_jump_info!= ""->{
                                        ARouter.getInstance().build("/Shopdetails/Shopdetails")
                                            .withString("gid", bean!!.data.indexConfig[position].more_jump_info)
                                            .withString("accountId", "")
                                            .navigation()
                                    }
                                }
                            }
                        }
                    }
                    else -> {
                        when{
                            bean!!.data.indexConfig[position].more_jump_info!= ""->{
                                ARouter.getInstance().build("/Shopdetails/Shopdetails")
                                    .withString("gid", bean!!.data.indexConfig[position].more_jump_info)
                                    .withString("accountId", "")
                                    .navigation()
                            }
                        }
                    }
                }
            }
            /*搜索*/
            bean!!.data.indexConfig[position].more_jump_type == "search" -> {
                when {
                    bean!!.data.indexConfig[position].more_need_login == "1" -> {
                        when {
                            token == "" -> {
                                ARouter.getInstance().build("/Login/login").navigation()
                            }
                            else -> {
                                // Opens the search results page with more_jump_info as its title.
                                // Unlike the goods and web branches, this one does not check for
                                // an empty more_jump_info.
                                ARouter.getInstance().build("/SearchList/searchList")
                                    .withString("title", bean!!.data.indexConfig[position].more_jump_info)
                                    .navigation()
                            }
                        }
                    }
                    else -> {
                        ARouter.getInstance().build("/SearchList/searchList")
                            .withString("title", bean!!.data.indexConfig[position].more_jump_info)
                            .navigation()
                    }
                }
            }
            /*跳转分类首页*/
            bean!!.data.indexConfig[position].more_jump_type == "cate_index" -> {
                when {
                    bean!!.data.indexConfig[position].more_need_login == "1" -> {
                        when {
                            token == "" -> {
                                ARouter.getInstance().build("/Login/login").navigation()
                            }
                            else -> {
                                // Does not navigate. It posts an EventBean with bonus "1" and id
                                // set to more_jump_info on the default EventBus, for subscribers
                                // to act on. The local bean shadows the field, hence this.bean in
                                // the read.
                                var bean = EventBean()
                                bean.bonus = "1"
                                bean.id = this.bean!!.data.indexConfig[position].more_jump_info
                                EventBus.getDefault().post(bean)
                            }
                        }
                    }
                    else -> {
                        var bean = EventBean()
                        bean.bonus = "1"
                        bean.id = this.bean!!.data.indexConfig[position].more_jump_info
                        EventBus.getDefault().post(bean)
                    }
                }
            }
            /*商品列表*/
            bean!!.data.indexConfig[position].more_jump_type == "cate_list" -> {
                when {
                    bean!!.data.indexConfig[position].more_need_login == "1" -> {
                        when {
                            token == "" -> {
                                ARouter.getInstance().build("/Login/login").navigation()
                            }
                            else -> {
                                // Opens the sorted product list with cat_id set to more_jump_info
                                // and the entry's title as the page title.
                                ARouter.getInstance().build("/Sortlist/sortlist")
                                    .withString("cat_id", bean!!.data.indexConfig[position].more_jump_info)
                                    .withString("title", bean!!.data.indexConfig[position].title)
                                    .navigation()
                            }
                        }
                    }
                    else -> {
                        ARouter.getInstance().build("/Sortlist/sortlist")
                            .withString("cat_id", bean!!.data.indexConfig[position].more_jump_info)
                            .withString("title", bean!!.data.indexConfig[position].title)
                            .navigation()
                    }
                }
            }
            /*跳转web*/
            bean!!.data.indexConfig[position].more_jump_type == "webview" -> {
                when {
                    bean!!.data.indexConfig[position].more_need_login == "1" -> {
                        when {
                            token == "" -> {
                                ARouter.getInstance().build("/Login/login").navigation()
                            }
                            else -> {
                                when{
                                    bean!!.data.indexConfig[position].more_jump_info!= ""->{
                                        // Opens the web page route with more_jump_info as the
                                        // value of the "webview" extra, only when that value is
                                        // not empty.
                                        ARouter.getInstance().build("/Banner/banner")
                                            .withString("webview", bean!!.data.indexConfig[position].more_jump_info)
                                            .navigation()
                                    }
                                }
                            }
                        }
                    }
                    else -> {
                        when{
                            bean!!.data.indexConfig[position].more_jump_info!= ""->{
                                ARouter.getInstance().build("/Banner/banner")
                                    .withString("webview", bean!!.data.indexConfig[position].more_jump_info)
                                    .navigation()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
    }

    /**
     * Caches the hot search list view. zeroAdapter is replaced with a new adapter on each rebuild.
     */
    class HotSearchViewHolder : RecyclerView.ViewHolder {
        var hot_search_recycleview: RecyclerView
        var zeroAdapter: HomeZeroAdapter? = null

        constructor(itemView: View) : super(itemView) {
            hot_search_recycleview = itemView.findViewById(R.id.fragment_hot_search_recycleview)
        }
    }

    /**
     * Caches the banner widget, which is configured in onBind.
     */
    class BannerViewHolder : RecyclerView.ViewHolder {
        var banner: Banner

        constructor(itemView: View) : super(itemView) {
            banner = itemView.findViewById(R.id.fragment_banner_banner)
        }
    }

    /**
     * pay_image shows the paypic picture, and the text view looked up as more_image carries the
     * "more" tap that calls skip.
     */
    class PaypicViewHolder : RecyclerView.ViewHolder {
        var pay_image: ImageView
        var more_image: TextView

        constructor(itemView: View) : super(itemView) {
            pay_image = itemView.findViewById(R.id.fragment_paypic_pay_image)
            more_image = itemView.findViewById(R.id.fragment_paypic_pay_more_tv)
        }
    }

    /**
     * Caches the quick access grid and the adapter built for it.
     */
    class QuickAccessViewHolder : RecyclerView.ViewHolder {
        var quick_access_recycleview: RecyclerView
        var quick_access_Adapter: HomeOneAdapter? = null

        constructor(itemView: View) : super(itemView) {
            quick_access_recycleview = itemView.findViewById(R.id.fragment_quick_access_item_recycleview)
        }
    }

    /**
     * Caches the category grid and the adapter built for it.
     */
    class CateViewHolder : RecyclerView.ViewHolder {
        var cate_recycleview: RecyclerView
        var cateAdapter: HomeTwoAdapter? = null

        constructor(itemView: View) : super(itemView) {
            cate_recycleview = itemView.findViewById(R.id.fragment_cate_item_recycleview)
        }
    }

    /**
     * Caches the hot goods row, its background container and the description text. fourAdapter is
     * replaced with a new adapter on each rebuild.
     */
    class HotGoodsViewHolder : RecyclerView.ViewHolder {
        var hot_goods_recycleview: RecyclerView
        var fourAdapter: HomeFourAdapter? = null
        var relativeLayout: RelativeLayout
        var desc: CustomTextView

        constructor(itemView: View) : super(itemView) {
            relativeLayout = itemView.findViewById(R.id.home_hot_goods_background_rl)
            hot_goods_recycleview = itemView.findViewById(R.id.home_hot_goods_recycleview)
            desc = itemView.findViewById(R.id.home_hot_goods_desc_tv)
        }
    }

    /**
     * Caches the recommend grid and the adapter built for it.
     */
    class RecommendViewHolder : RecyclerView.ViewHolder {
        var recommend_recycleview: RecyclerView
        var fiveAdapter: HomeFiveAdapter? = null

        constructor(itemView: View) : super(itemView) {
            recommend_recycleview = itemView.findViewById(R.id.home_recommend_recycleview)
        }
    }

    /**
     * Caches the horizontal list of new items and the adapter built for it.
     */
    class NewViewHolder : RecyclerView.ViewHolder {
        var new_recycleview: RecyclerView
        var sixAdapter: HomeSixAdapter? = null

        constructor(itemView: View) : super(itemView) {
            new_recycleview = itemView.findViewById(R.id.home_new_item_recycleview)
        }
    }

    /**
     * Holds two lists. one_recycleview is the horizontal list of all goods_list items, and
     * two_recycleview is the 2-column grid for the item picked by number. sevenTwoAdapter is
     * recreated on every bind.
     */
    class GoodsListViewHolder : RecyclerView.ViewHolder {
        var one_recycleview: RecyclerView
        var two_recycleview: RecyclerView
        var sevenOneAdapter: HomeSevenOneAdapter? = null
        var sevenTwoAdapter: HomeSevenTwoAdapter? = null

        constructor(itemView: View) : super(itemView) {
            one_recycleview = itemView.findViewById(R.id.home_goods_list_one_recycleview)
            two_recycleview = itemView.findViewById(R.id.home_goods_list_two_recycleview)
        }
    }

    /**
     * Caches the article grid, the section title and the "more" container whose tap calls skip.
     */
    class ArticlesViewHolder : RecyclerView.ViewHolder {
        var articles_recycleview: RecyclerView
        var articles_adapter: ArticlesAdapter? = null
        var title: TextView
        var linearLayout: LinearLayout

        constructor(itemView: View) : super(itemView) {
            title = itemView.findViewById(R.id.articles_item_title)
            linearLayout = itemView.findViewById(R.id.articles_item_more_linearLayout)
            articles_recycleview = itemView.findViewById(R.id.articles_item_recycleview)
        }
    }
}
