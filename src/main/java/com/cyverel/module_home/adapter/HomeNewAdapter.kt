/*
 * Drives a RecyclerView of exactly seven rows, each with its own view type, layout and holder,
 * most of which host a nested RecyclerView with its own adapter and layout manager. Rows 0, 1, 3
 * and 6 read from the HomeNewBean passed to setBean; rows 2, 4 and 5 only set up their nested
 * lists. A broadcast receiver registered for the "change" action stores an index in number, which
 * the next bind of row 6 uses to pick an entry of goods_list into goods. The isShow counter is
 * raised on every bind of row 6, and once it is non-zero, later binds of rows 0–5 skip all setup.
 */
package com.cyverel.module_home.adapter

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.kotlin.base.widgets.BannerImageLoader
import com.cyverel.baselibrary.presenter.view.Click
import com.cyverel.baselibrary.utils.SPUtils
import com.cyverel.baselibrary.widgets.SpaceBLRItemDecoration
import com.cyverel.baselibrary.widgets.SpaceItemDecoration
import com.cyverel.module_home.R
import com.cyverel.module_home.activity.BannerWebviewActivity
import com.cyverel.module_home.data.bean.HomeNewBean
import com.briberix.baselibrary.widgets.CustomTextView
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer

import org.jetbrains.anko.startActivity

class HomeNewAdapter(var context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds the data from setBean; it stays null until then, and binding row 1, 3 or 6 while it is
     * null throws, because those branches use bean!!.
     */
    private var bean: HomeNewBean? = null
    /**
     * Must be set through setOnclick before a banner in row 0 is tapped, since the banner listener
     * calls onClick!!.click.
     */
    var onClick: Click? = null

    /**
     * Each view-type constant equals its row position, so getItemViewType maps position n to type
     * n.
     */
    internal val ZERO = 0
    internal val TWO = 2
    internal val THREE = 3
    internal val FOUR = 4
    internal val FIVE = 5

    /**
     * Set while row 6 binds to goods_list[number], and only when number is a valid index;
     * otherwise it keeps its previous value, which starts as null.
     */
    public var goods: HomeNewBean.DataBean.IndexConfigBean.GoodsListBean? = null//全局变量
    /**
     * Stays 0 until row 6 is first bound and is then increased on every bind of that row; rows 0–5
     * and row 6's first nested list are set up only while it is 0.
     */
    var isShow = 0
    internal val ONE = 1
    internal val SIX = 6
    /**
     * Banner image URLs, filled once from bean.data.banners and never cleared, so a later setBean
     * does not change the banner.
     */
    var picture = ArrayList<String>()
    /**
     * Read once when the adapter is built, so a login made afterwards is not seen by row 1's click
     * handler.
     */
    var token = ""
    /**
     * Index written by Receiver from the "position" extra; it defaults to 0 when the extra is
     * missing.
     */
    var number = 0
    /**
     * Non-null exactly while the receiver is registered; the attach and detach methods use that to
     * register and unregister it no more than once each.
     */
    var receiver: Receiver? = null

    /**
     * notifyDataSetChanged rebinds all rows, but once isShow is non-zero only row 6 reads the new
     * bean again.
     */
    fun setBean(bean: HomeNewBean) {
        this.bean = bean
        notifyDataSetChanged()
    }

    fun setOnclick(onClick: Click) {
        this.onClick = onClick
    }

    /**
     * Runs in the constructor, so the receiver is registered as soon as the adapter exists, before
     * it is attached to any RecyclerView.
     */
    init {
        token = SPUtils.get(context, "token", "") as String
        receiver = Receiver()
        var filter = IntentFilter()
        filter.addAction("change")
        context.registerReceiver(receiver, filter)
    }

    /**
     * Positions 0–6 map to themselves; the else branch is never reached, because getItemCount is
     * fixed at 7.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> ZERO
            1 -> ONE
            2 -> TWO
            3 -> THREE
            4 -> FOUR
            5 -> FIVE
            6 -> SIX
            else -> position
        }
    }

    /**
     * Each type has its own holder class. Type THREE inflates fragment_four_item into
     * ThreeViewHolder, FOUR inflates fragment_five_item into FiveViewHolder, FIVE inflates
     * fragment_six_item into SixViewHolder, and SIX inflates fragment_seven_item into
     * SevenViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder? = null
        when (viewType) {
            ZERO -> {
                val view = LayoutInflater.from(context).inflate(R.layout.fragment_zero_item, parent, false)
                viewHolder = ZeroViewHolder(view)
            }
            ONE -> {
                val view = LayoutInflater.from(context).inflate(R.layout.fragment_one_item, parent, false)
                viewHolder = OneViewHolder(view)
            }
            TWO -> {
                val view = LayoutInflater.from(context).inflate(R.layout.fragment_two_item, parent, false)
                viewHolder = TwoViewHolder(view)
            }

            THREE -> {
                val view = LayoutInflater.from(context).inflate(R.layout.fragment_four_item, parent, false)
                viewHolder = ThreeViewHolder(view)
            }
            FOUR -> {
                val view = LayoutInflater.from(context).inflate(R.layout.fragment_five_item, parent, false)
                viewHolder = FiveViewHolder(view)
            }
            FIVE -> {
                val view = LayoutInflater.from(context).inflate(R.layout.fragment_six_item, parent, false)
                viewHolder = SixViewHolder(view)
            }
            SIX -> {
                val view = LayoutInflater.from(context).inflate(R.layout.fragment_seven_item, parent, false)
                viewHolder = SevenViewHolder(view)
            }
        }
        // Any view type outside 0–6 leaves viewHolder null, and this line then throws.
        return viewHolder!!
    }

    /**
     * The lint suppression covers the literal 0 passed as a LinearLayoutManager orientation, which
     * is the HORIZONTAL value.
     */
    @SuppressLint("WrongConstant")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            // The banner is configured to switch every 2000 ms with a centred indicator, but
            // images, listeners and nested lists are set only when picture is still empty and bean
            // is set.
            ZERO -> if (holder is ZeroViewHolder && isShow == 0) {
                holder.banner.setImageLoader(BannerImageLoader())
                holder.banner.setBannerAnimation(Transformer.Default)
                holder.banner.setDelayTime(2000)
                holder.banner.setIndicatorGravity(BannerConfig.CENTER)

                if (picture.size == 0) {
                    if (bean != null) {
                        // An empty banners list adds nothing, which leaves picture empty, so the
                        // next bind with isShow at 0 tries again.
                        for (i in 0..bean!!.data!!.banners.lastIndex) {
                            picture.add(bean!!.data!!.banners[i].imgUrl)
                        }
                        holder.banner.setImages(picture)
                        holder.banner.start()
                        // itemPosition is the banner page index and is passed straight to the
                        // Click callback.
                        holder.banner.setOnBannerClickListener { itemPosition ->
                            Log.e("onBindViewHolder", "aaaa")
                            onClick!!.click(itemPosition)
                        }

                        //支付方式的图片
                        Glide.with(context).load(bean!!.data.paymentImg).apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).disallowHardwareConfig()).into(holder.zero_pay_image)

                        //第一层的数据添加
                        holder.zeroAdapter = HomeZeroAdapter(context)
                        holder.zero_recycleview.addItemDecoration(SpaceItemDecoration(5))
                        holder.zero_recycleview.layoutManager = LinearLayoutManager(context, 0, false)
                        holder.zero_recycleview.adapter = holder.zeroAdapter

                        //路由转换
                        holder.zero_more_image.setOnClickListener({
                            // An empty paymentUrl turns the tap into a no-op; otherwise the URL is
                            // passed to BannerWebviewActivity under the "webview" key.
                            if (bean!!.data.paymentUrl != "") {
                                context.startActivity<BannerWebviewActivity>("webview" to bean!!.data.paymentUrl)
                            }
                        })
                    }
                }
            }

            // Unlike row 0, this branch does not check bean for null before dereferencing it.
            ONE -> if (holder is OneViewHolder && isShow == 0) {
                if (bean!!.data != null) {
                    holder.oneAdapter = HomeOneAdapter(context)
                    holder.one_recycleview.addItemDecoration(SpaceItemDecoration(8))
                    // The nested list shows its items in a two-column grid.
                    holder.one_recycleview.layoutManager = GridLayoutManager(context, 2)
                    holder.one_recycleview.adapter = holder.oneAdapter

                    //今日特价
                    if (bean!!.data.dailySpecials != null && bean!!.data.dailySpecials.image != "") {
                        //设置加载
                        Glide.with(context).load(bean!!.data.dailySpecials.image).apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).disallowHardwareConfig()).into(holder.one_image)

                        if (bean!!.data.dailySpecials.url != null && bean!!.data.dailySpecials.url != "") {
                            holder.one_image.setOnClickListener({
                                // A non-empty token stored in SharedPreferences at construction
                                // opens the special's URL; an empty one routes to the login page
                                // instead.
                                if (token != "") {
                                    context.startActivity<BannerWebviewActivity>("webview" to bean!!.data.dailySpecials.url)
                                }else{
                                    ARouter.getInstance().build("/Login/login").navigation()
                                }
                            })
                        }
                    } else {
                        //根据接口需要 加载
                        holder.one_image.visibility = View.GONE
                    }
                }
            }

            // Sets up a five-column category grid and does not use bean.
            TWO -> if (holder is TwoViewHolder && isShow == 0) {
                // 分类
                holder.twoAdapter = HomeTwoAdapter(context)
                holder.two_recycleview.adapter = holder.twoAdapter
                holder.two_recycleview.addItemDecoration(SpaceBLRItemDecoration(25))//也是间隔
                holder.two_recycleview.layoutManager = GridLayoutManager(context, 5) //列数
            }


            THREE -> if (holder is ThreeViewHolder && isShow == 0) {

                //加载图片
                Glide.with(context).asBitmap().load(bean!!.data.indexHotStatic.hot_goods).into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        val bitmapDrawable = BitmapDrawable(holder.itemView.resources, resource)
                        holder.relativeLayout.background = bitmapDrawable
                    }
                })

                //显示字段
                holder.desc.text = bean!!.data.indexHotStatic.hot_desc

                //添加四层的数据
                holder.fourAdapter = HomeFourAdapter(context)
                holder.four_recycleview.addItemDecoration(SpaceItemDecoration(6))
                holder.four_recycleview.layoutManager = LinearLayoutManager(context, 0, false)
                holder.four_recycleview.adapter = holder.fourAdapter
            }

            // Type FOUR is bound to a FiveViewHolder, matching how onCreateViewHolder creates it.
            FOUR -> if (holder is FiveViewHolder && isShow == 0) {
                holder.fiveAdapter = HomeFiveAdapter(context)
                holder.five_recycleview.addItemDecoration(SpaceItemDecoration(9))
                holder.five_recycleview.layoutManager = GridLayoutManager(context, 2)
                holder.five_recycleview.adapter = holder.fiveAdapter
            }


            // Sets up a horizontal nested list, again only while isShow is 0.
            FIVE -> if (holder is SixViewHolder && isShow == 0) {
                holder.sixAdapter = HomeSixAdapter(context)//适配器
                holder.six_recycleview.addItemDecoration(SpaceItemDecoration(8))
                holder.six_recycleview.layoutManager = LinearLayoutManager(context, 0, false)//线性布局
                holder.six_recycleview.adapter = holder.sixAdapter//适配器
            }

            SIX -> {
                if (holder is SevenViewHolder) {
                    // The first nested list is built only on the first bind, while the second one
                    // is rebuilt on every bind so that it follows the current goods.
                    if (isShow == 0) {
                        holder.sevenOneAdapter = HomeSevenOneAdapter(context)
                        holder.seven_one_recycleview.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                        holder.seven_one_recycleview.adapter = holder.sevenOneAdapter
                    }
                    Log.e("SevenViewHolder",number.toString())
                    val goodsList = bean!!.data.indexConfig.goods_list
                    // For example, with a goods_list of three items, number 2 selects the last
                    // one, while number 5 leaves goods unchanged.
                    if (number in goodsList.indices) {
                        goods = goodsList[number]
                    }
                    holder.sevenTwoAdapter = HomeSevenTwoAdapter(context)
                    holder.seven_two_recycleview.layoutManager = GridLayoutManager(context, 2)
                    holder.seven_two_recycleview.adapter = holder.sevenTwoAdapter

                }
                // This increment sits outside the holder check, so every bind of position 6 raises
                // isShow and turns off setup for rows 0–5 from then on.
                isShow++
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
    }

    /**
     * Registers again only if onDetachedFromRecyclerView has cleared receiver; after init,
     * receiver is already set, so nothing happens here.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        if (receiver == null) {
            receiver = Receiver()
            context.registerReceiver(receiver, IntentFilter("change"))
        }
    }

    /**
     * Clears receiver after unregistering, so a later attach can register a new one.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // unregister only once; later detaches would otherwise throw
        if (receiver != null) {
            context.unregisterReceiver(receiver)
            receiver = null
        }
    }

    /**
     * The count is fixed at seven whether or not bean has been set.
     */
    override fun getItemCount(): Int {
        return 7
    }

    /**
     * Looks up each view once by id; zeroAdapter stays null until row 0 is bound with data.
     */
    class ZeroViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var banner: Banner = itemView.findViewById(R.id.fragment_zero_item_banner)

        var zero_recycleview: RecyclerView = itemView.findViewById(R.id.fragment_zero_item_recycleview)
        var zeroAdapter: HomeZeroAdapter? = null

        var zero_pay_image: ImageView = itemView.findViewById(R.id.fragment_zero_item_pay_image)

        var zero_more_image: TextView = itemView.findViewById(R.id.fragment_zero_item_pay_more_tv)
    }

    /**
     * one_image is the daily-special picture whose visibility and click handler row 1 sets.
     */
    class OneViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var one_recycleview: RecyclerView = itemView.findViewById(R.id.fragment_one_item_recycleview)
        var oneAdapter: HomeOneAdapter? = null

        var one_image: ImageView = itemView.findViewById(R.id.fragment_one_item_image)
    }

    class TwoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var two_recycleview: RecyclerView = itemView.findViewById(R.id.fragment_two_item_recycleview)
        var twoAdapter: HomeTwoAdapter? = null
    }

    /**
     * Holds row 3's views: the layout that takes the downloaded bitmap as its background, the
     * description text and the horizontal list.
     */
    class ThreeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var fourAdapter: HomeFourAdapter? = null

        var relativeLayout: RelativeLayout = itemView.findViewById(R.id.home_four_background_rl)
        var four_recycleview: RecyclerView = itemView.findViewById(R.id.home_four_recycleview)

        var desc: CustomTextView = itemView.findViewById(R.id.home_four_desc_tv)
    }

    class FiveViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var five_recycleview: RecyclerView = itemView.findViewById(R.id.home_five_recycleview)
        var fiveAdapter: HomeFiveAdapter? = null
    }

    class SixViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var six_recycleview: RecyclerView = itemView.findViewById(R.id.home_six_recycleview)
        var sixAdapter: HomeSixAdapter? = null
    }

    /**
     * Holds two nested lists, one horizontal and one in a two-column grid.
     */
    class SevenViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var seven_one_recycleview: RecyclerView = itemView.findViewById(R.id.home_seven_one_recycleview)
        var sevenOneAdapter: HomeSevenOneAdapter? = null

        var seven_two_recycleview: RecyclerView = itemView.findViewById(R.id.home_seven_two_recycleview)
        var sevenTwoAdapter: HomeSevenTwoAdapter? = null
    }

    /**
     * Being an inner class, it writes the adapter's own number field.
     */
    inner class Receiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Only the stored index changes here; nothing is redrawn until row 6 is bound again,
            // for example by setBean or by scrolling that row back into view.
            number = intent!!.getIntExtra("position", 0)
            Log.e("Receiver",number.toString())
        }
    }

}
