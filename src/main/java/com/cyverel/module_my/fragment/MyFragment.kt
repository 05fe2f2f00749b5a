/*
 * Builds the personal-center tab screen. After the view is bound, it wires the presenter, the
 * click handlers and the menu list, then asks the presenter for the user's data and renders the
 * reply. getMessageSuccess stores the response in bean and drives every other part of the screen
 * from it: the banner, the account name, the growth card, the menu grid, the invite row, the
 * unpaid-order hint and the deduction image. The growth card has two layouts chosen by
 * isUpgradeCardUser, and setStyleWithLevel restyles each one per level, while startTimer animates
 * the progress bar on a background timer. Several click handlers and the menu callback read bean,
 * so they depend on a successful reply having arrived first.
 */
package com.cyverel.module_my.fragment

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.RequestOptions.bitmapTransform
import com.google.gson.Gson
import com.kotlin.base.widgets.BannerImageLoader
import com.cyverel.baselibrary.common.BaseConstant
import com.cyverel.baselibrary.presenter.view.OnClick
import com.cyverel.baselibrary.ui.fragment.BaseMvpFragment
import com.cyverel.baselibrary.utils.CommonUtil.dp2px
import com.cyverel.baselibrary.utils.QiYuUtil
import com.cyverel.baselibrary.widgets.GoodProgressView
import com.cyverel.baselibrary.widgets.RoundImageView
import com.cyverel.baselibrary.widgets.SpaceBLRItemDecoration
import com.cyverel.module_my.R
import com.cyverel.module_my.activity.AboutActivity
import com.cyverel.module_my.activity.AccountManagerActivity
import com.cyverel.module_my.activity.CommentMangerActivity
import com.cyverel.module_my.activity.DiscountCouponActivity
import com.cyverel.module_my.activity.ExchangeActivity
import com.cyverel.module_my.activity.FeedbackActivity
import com.cyverel.module_my.activity.GrowthCenterActivity
import com.cyverel.module_my.activity.PayMangerActivity
import com.cyverel.module_my.activity.PersionalActivity
import com.cyverel.module_my.activity.SettingActivity
import com.cyverel.module_my.activity.WalletActivity
import com.cyverel.module_my.activity.YuanBaoActivity
import com.cyverel.module_my.adapter.MyMoneyAdapter
import com.cyverel.module_my.data.bean.MyBean
import com.cyverel.module_my.presenter.MyPresenter
import com.cyverel.module_my.view.MyView
import com.briberix.baselibrary.widgets.CustomBanner
import com.briberix.baselibrary.widgets.CustomTextView
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener

import java.util.Timer

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

/**
 * 个人中心
 */
@Route(path = "/me/main")
class MyFragment : BaseMvpFragment<MyPresenter>() ,MyView,OnClick{
    /**
     * Built in initAdapter but attached to the RecyclerView only in getMessageSuccess, after bean
     * holds the menu data it renders. This fragment is registered as its item-click callback.
     */
    var myMoneyAdapter: MyMoneyAdapter? = null
    /**
     * Set only by getMessageSuccess, and only for a reply with code 1. Click handlers that read it
     * check isInitialized first, because a tap can arrive before any reply.
     */
    lateinit var bean :MyBean
    /**
     * Holds the running progress-bar animation so that startTimer can cancel a previous one. It is
     * null when no animation is in progress.
     */
    var timer:Timer? =null
    /**
     * Customer-service page address, built once in init and handed to QiYuUtil.qiYu when the
     * service row is tapped.
     */
    var url = ""

    override fun bindLayout(): Int {
        return R.layout.fragment_persional
    }

    /**
     * Order matters here: init must create the presenter before initData calls it, and myClick and
     * initAdapter both need the inflated view that requireView returns.
     */
    override fun initView() {
        init()
        myClick()
        initAdapter()
        changeBar(com.cyverel.baselibrary.R.color.Blue)
    }
    /**
     * Rebuilds the banner from bean.data.images on each successful reply, so bean must be assigned
     * before this runs. With one or more images, the banner is shown with each item's img as a
     * source and rotates every 2000 ms. With null or empty images, it is hidden.
     */
    fun setBannerData(){
        requireView().findViewById<CustomBanner>(R.id.persional_banner).setImageLoader(BannerImageLoader())
        requireView().findViewById<CustomBanner>(R.id.persional_banner).setBannerAnimation(Transformer.Default)
        requireView().findViewById<CustomBanner>(R.id.persional_banner).setDelayTime(2000)
        requireView().findViewById<CustomBanner>(R.id.persional_banner).setIndicatorGravity(BannerConfig.CENTER)
        var list: MutableList<Any> = ArrayList()
        // The null check comes before size, so a missing images field is treated the same as an
        // empty list.
        if (bean.data.images != null && bean.data.images.size>0){
            requireView().findViewById<CustomBanner>(R.id.persional_banner).visibility = View.VISIBLE
            for (item in bean.data.images){
                list.add(item.img)
            }
            requireView().findViewById<CustomBanner>(R.id.persional_banner).setImages(list)
        }else{
            requireView().findViewById<CustomBanner>(R.id.persional_banner).visibility = View.GONE
        }
        // start is called in both branches, including when the banner has just been hidden.
        requireView().findViewById<CustomBanner>(R.id.persional_banner).start()
        // The listener is installed on every refresh and replaces the previous one. position
        // indexes bean.data.images, so it refers to the list the banner was last given.
        requireView().findViewById<CustomBanner>(R.id.persional_banner).setOnBannerListener(object : OnBannerListener{
            override fun OnBannerClick(position: Int) {
                //                页面处理
                requireView().findViewById<CustomBanner>(R.id.persional_banner).setClickMethod(bean.data.images[position])
            }

        })

    }
    /**
     * Runs the first data request; the reply comes back through getMessageSuccess or
     * getMessageError.
     */
    override fun initData() {
        mPresenter!!.getMyMessage()
        //通知有红点
        EventBus.getDefault().post("redDot")

    }

    /**
     * When the fragment comes back into view, this re-applies the blue bar and refetches the data,
     * which re-renders the whole screen through getMessageSuccess.
     */
    override fun onHiddenChanged(hidden: Boolean) {

        super.onHiddenChanged(hidden)
        // Only the change to visible triggers work; hiding the fragment does nothing beyond the
        // base call.
        if (!hidden){
            changeBar(com.cyverel.baselibrary.R.color.Blue)
            mPresenter!!.getMyMessage()
        }

    }

    /**
     * Creates the presenter and points its view back at this fragment. It must run before
     * initData, which dereferences mPresenter with !!.
     */
    fun init(){
        mPresenter = MyPresenter()
        mPresenter!!.mView = this
        // uname, uid and version are read only once, here, so later changes to them do not reach
        // url until init runs again. order_sn is sent empty.
        url =  BaseConstant.baseUrl + "qiyu_info.php?act=info&from=个人中心&uname=" + uname + "&uid=" + uid + "&order_sn=&version=" + version
    }

    /**
     * The item decoration is added once here rather than on each reply, because addItemDecoration
     * stacks decorations: adding it on every refresh would widen the spacing each time.
     */
    fun initAdapter(){
        myMoneyAdapter = MyMoneyAdapter(requireContext())
        myMoneyAdapter!!.setClick(this)
        requireView().findViewById<RecyclerView>(R.id.my_money_recycleview).addItemDecoration(
            SpaceBLRItemDecoration(3)
        )
    }
    /**
     * Fills the growth card from the response (discount text, explanation, level labels and
     * progress), then hands the styling to setStyleWithLevel. user_rank and user_rank_ratio must
     * parse as numbers, because String.toInt and toFloat throw otherwise.
     */
    fun setGrowthValueData(growthData: MyBean.DataBean) {
        var growthStr = "全场商品${growthData.user_rank_discount}折"
        // Below level 1, the fixed upgrade prompt replaces the discount sentence.
        if (growthData.user_rank.toInt() < 1) {
            growthStr = "升级可享98折"
        }
        // The enlarged 30dp span starts at index 4, just after the four-character prefix, and
        // covers as many characters as the discount string has. For discount "95", the text is
        // "全场商品95折" and the span covers characters 4 and 5, the "95".
        val growthSpan = SpannableString(growthStr)
        growthSpan.setSpan(
            AbsoluteSizeSpan(30, true),
            4,
            growthData.user_rank_discount.length + 4,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        requireView().findViewById<TextView>(R.id.growth_value_discount_tex).text = growthSpan
        // The same explanation goes to both the plain card and the upgrade-card label, so
        // whichever layout setStyleWithLevel shows carries it. An empty explanation leaves only
        // the detail-link text.
        if (growthData.user_rank_explain.length > 0) {
            requireView().findViewById<CustomTextView>(R.id.growth_value_next_explain_tex).text =
                growthData.user_rank_explain + "，" + "查看活跃值明细>"

            requireView().findViewById<CustomTextView>(R.id.growth_parent_four).text =
                growthData.user_rank_explain + "，" + "查看活跃值明细>"
        } else {
            requireView().findViewById<CustomTextView>(R.id.growth_value_next_explain_tex).text =
                "查看活跃值明细>"
            requireView().findViewById<CustomTextView>(R.id.growth_parent_four).text =
                "查看活跃值明细>"
        }

        // For user_rank "3", the two labels read "Lv.3" and "Lv.4".
        requireView().findViewById<CustomTextView>(R.id.growth_value_current_level_tex).text =
            "Lv." + growthData.user_rank
        requireView().findViewById<CustomTextView>(R.id.growth_value_next_level_tex).text =
            "Lv." + (growthData.user_rank.toInt() + 1);

        val fit = growthData.user_rank_ratio.toFloat()

        // The ratio is treated as a fraction of the bar: "0.65" becomes 65, which is the target
        // passed to the animation.
        startTimer((growthData.user_rank_ratio.toFloat() * 100).toInt())

        // Runs after the texts above are set. It changes only colors, images, backgrounds and
        // visibility, so it does not overwrite them.
        setStyleWithLevel(
            growthData.user_rank.toInt(),
            growthData.isUpgradeCardUser,
            growthData.upGradeCardExptime,
            growthData.user_rank_discount
        )

    }

    /**
     * Chooses between the upgrade-card layout (isUpgradeCardUser == 1) and the plain growth
     * layout, then applies per-level colors and images. The upgrade-card branch handles levels 2
     * to 7, and the plain branch handles levels 0 to 7. A level outside those ranges matches no
     * case and keeps whatever styling the views already had from an earlier refresh.
     */
    fun setStyleWithLevel(
        level: Int,
        isUpgradeCardUser: Int,
        upGradeCardExptime: String,
        user_rank_discount: String
    ) {
        // The upgrade card spells 尊享, the discount and 折 膨胀特权 across three labels, with the expiry
        // time placed in growth_parent_five.
        if (isUpgradeCardUser == 1) {
            requireView().findViewById<RelativeLayout>(R.id.growth_parent_rel).visibility =
                View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.growth_value_rel).visibility =
                View.GONE
            requireView().findViewById<CustomTextView>(R.id.growth_parent_one).text = "尊享"
            requireView().findViewById<CustomTextView>(R.id.growth_parent_two).text =
                user_rank_discount
            requireView().findViewById<CustomTextView>(R.id.growth_parent_three).text =
                "折 膨胀特权"
            requireView().findViewById<CustomTextView>(R.id.growth_parent_five).text =
                upGradeCardExptime

            // Each level case loads its background image into growth_parent_back_image with
            // corners rounded by 10dp converted to pixels. It then tints the four text labels one
            // color and swaps the background drawable of the expiry label.
            when (level) {
                7 -> {
                    Glide.with(this)
                        .load(R.drawable.person_level_v_7)
                        .apply(
                            bitmapTransform(
                                RoundedCorners(
                                    dp2px(
                                        requireContext(),
                                        10f
                                    )
                                )
                            )
                        )
                        .into(requireView().findViewById<ImageView>(R.id.growth_parent_back_image));
                    requireView().findViewById<CustomTextView>(R.id.growth_parent_one)
                        .setTextColor(
                            Color.parseColor("#FFF0AB")
                        )
                    requireView().findViewById<CustomTextView>(R.id.growth_parent_two)
                        .setTextColor(
                            Color.parseColor("#FFF0AB")
                        )
                    requireView().findViewById<CustomTextView>(R.id.growth_parent_three)
                        .setTextColor(
                            Color.parseColor("#FFF0AB")
                        )
                    requireView().findViewById<CustomTextView>(R.id.growth_parent_four)
                        .setTextColor(
                            Color.parseColor("#FFF0AB")
                        )
                    requireView().findViewById<CustomTextView>(R.id.growth_parent_five)
                        .background =
                        ContextCompat.getDrawable(requireContext(), R.drawable.growth_level_7_bg)

                }
                6 -> {
                    Glide.with(this)
                        .load(R.drawable.person_level_v_6)
                        .apply(
                            bitmapTransform(
                                RoundedCorners(
                                    dp2px(
                                        requireContext(),
                                        10f
                                    )
                                )
                            )
                        )
                        .into(requireView().findViewById<ImageView>(R.id.growth_parent_back_image));
                    requireView().findViewById<CustomTextView>(R.id.growth_parent_one)
                        .setTextColor(
                            Color.parseColor("#4232A8")
                        )
                    requireView().findViewById<CustomTextView>(R.id.growth_parent_two)
                        .setTextColor(
                            Color.parseColor("#4232A8")
                        )
                    requireView().findViewById<CustomTextView>(R.id.growth_parent_three)
                        .setTextColor(
                            Color.parseColor("#4232A8")
                        )
                    requireView().findViewById<CustomTextView>(R.id.growth_parent_four)
                        .setTextColor(
                            Color.parseColor("#4232A8")
                        )
                    requireView().findViewById<CustomTextView>(R.id.growth_parent_five)
                        .background =
                        ContextCompat.getDrawable(requireContext(), R.drawable.growth_level_6_bg)
                }
                5 -> {
                    Glide.with(this)
                        .load(R.drawable.person_level_v_5)
                        .apply(
                            bitmapTransform(
                                RoundedCorners(
                                    dp2px(
                                        requireContext(),
                                        10f
                                    )
                                )
                            )
                        )
                        .into(requireView().findViewById<ImageView>(R.id.growth_parent_back_image));
                    requireView().findViewById<CustomTextView>(R.id.growth_parent_one)
                        .setTextColor(
                            Color.parseColor("#742F00")
                        )
                    requireView().findViewById<CustomTextView>(R.id.growth_parent_two)
                        .setTextColor(
                            Color.parseColor("#742F00")
                        )
                    requireView().findViewById<CustomTextView>(R.id.growth_parent_three)
                        .setTextColor(
                            Color.parseColor("#742F00")
                        )
                    requireView().findViewById<CustomTextView>(R.id.growth_parent_four)
                        .setTextColor(
                            Color.parseColor("#742F00")
                        )
                    requireView().findViewById<CustomTextView>(R.id.growth_parent_five)
                        .background =
                        ContextCompat.getDrawable(requireContext(), R.drawable.growth_level_5_bg)
                }
                4 -> {
                    Glide.with(this)
                        .load(R.drawable.person_level_v_4)
                        .apply(
                            bitmapTransform(
                                RoundedCorners(
                                    dp2px(
                                        requireContext(),
                                        10f
                                    )
                                )
                            )
                        )
                        .into(requireView().findViewById<ImageView>(R.id.growth_parent_back_image));
                    requireView().findViewById<CustomTextView>(R.id.growth_parent_one)
                        .setTextColor(
                            Color.parseColor("#2D48B2")
                        )
                    requireView().findViewById<CustomTextView>(R.id.growth_parent_two)
                        .setTextColor(
                            Color.parseColor("#2D48B2")
                        )
                    requireView().findViewById<CustomTextView>(R.id.growth_parent_three)
                        .setTextColor(
                            Color.parseColor("#2D48B2")
                        )
                    requireView().findViewById<CustomTextView>(R.id.growth_parent_four)
                        .setTextColor(
                            Color.parseColor("#2D48B2")
                        )
                    requireView().findViewById<CustomTextView>(R.id.growth_parent_five)
                        .background =
                        ContextCompat.getDrawable(requireContext(), R.drawable.growth_level_4_bg)
                }
                3 -> {
                    Glide.with(this)
                        .load(R.drawable.person_level_v_3)
                        .apply(
                            bitmapTransform(
                                RoundedCorners(
                                    dp2px(
                                        requireContext(),
                                        10f
                                    )
                                )
                            )
                        )
                        .into(requireView().findViewById<ImageView>(R.id.growth_parent_back_image));
                    requireView().findViewById<CustomTextView>(R.id.growth_parent_one)
                        .setTextColor(
                            Color.parseColor("#AB3E00")
                        )
                    requireView().findViewById<CustomTextView>(R.id.growth_parent_two)
                        .setTextColor(
                            Color.parseColor("#AB3E00")
                        )
                    requireView().findViewById<CustomTextView>(R.id.growth_parent_three)
                        .setTextColor(
                            Color.parseColor("#AB3E00")
                        )
                    requireView().findViewById<CustomTextView>(R.id.growth_parent_four)
                        .setTextColor(
                            Color.parseColor("#AB3E00")
                        )
                    requireView().findViewById<CustomTextView>(R.id.growth_parent_five)
                        .background =
                        ContextCompat.getDrawable(requireContext(), R.drawable.growth_level_3_bg)
                }
                // Level 2 sets the text colors before loading the image. The result matches the
                // other cases, because the two steps touch different views.
                2 -> {
                    requireView().findViewById<CustomTextView>(R.id.growth_parent_one)
                        .setTextColor(
                            Color.parseColor("#0061A2")
                        )
                    requireView().findViewById<CustomTextView>(R.id.growth_parent_two)
                        .setTextColor(
                            Color.parseColor("#0061A2")
                        )
                    requireView().findViewById<CustomTextView>(R.id.growth_parent_three)
                        .setTextColor(
                            Color.parseColor("#0061A2")
                        )
                    requireView().findViewById<CustomTextView>(R.id.growth_parent_four)
                        .setTextColor(
                            Color.parseColor("#0061A2")
                        )
                    Glide.with(this)
                        .load(R.drawable.person_level_v_2)
                        .apply(
                            bitmapTransform(
                                RoundedCorners(
                                    dp2px(
                                        requireContext(),
                                        10f
                                    )
                                )
                            )
                        )
                        .into(
                            requireView().findViewById<ImageView>(R.id.growth_parent_back_image)
                        );
                    requireView().findViewById<CustomTextView>(R.id.growth_parent_five)
                        .background =
                        ContextCompat.getDrawable(requireContext(), R.drawable.growth_level_2_bg)

                }
            }
        } else {
            // Plain growth card: the upgrade layout is hidden. Each level then sets the button
            // gradient, the button text color, the card image, the shared label color and the two
            // progress-bar colors.
            requireView().findViewById<RelativeLayout>(R.id.growth_parent_rel).visibility =
                View.GONE
            requireView().findViewById<RelativeLayout>(R.id.growth_value_rel).visibility =
                View.VISIBLE
            //活跃值等级
            when (level) {
                0 -> {
                    setGradientColor("#7BB5FD", "#428EEC")
                    requireView().findViewById<CustomTextView>(R.id.growth_value_more_func)
                        .setTextColor(
                            Color.parseColor("#FFF7D5")
                        )
                    requireView().findViewById<RoundImageView>(R.id.growth_value_back_image)
                        .setImageResource(
                            R.drawable.discount_vip_0
                        )
                    setTextColor("#FFF7F2")
                    requireView().findViewById<GoodProgressView>(R.id.growth_value_progress)
                        .setColors(
                            intArrayOf(
                                Color.parseColor("#FFFFFF"),
                                Color.parseColor("#CAE0FF")
                            )
                        )
                }
                1 -> {
                    setGradientColor("#FFA477", "#AC6643")
                    requireView().findViewById<CustomTextView>(R.id.growth_value_more_func)
                        .setTextColor(
                            Color.parseColor("#FFF7D5")
                        )
                    requireView().findViewById<RoundImageView>(R.id.growth_value_back_image)
                        .setImageResource(
                            R.drawable.discount_vip_1
                        )
                    setTextColor("#FFF7F2")
                    requireView().findViewById<GoodProgressView>(R.id.growth_value_progress)
                        .setColors(
                            intArrayOf(
                                Color.parseColor("#FFFFFF"),
                                Color.parseColor("#FFD8CA")
                            )
                        )
                }
                2 -> {
                    setGradientColor("#9DB0DB", "#5D6F96")
                    requireView().findViewById<CustomTextView>(R.id.growth_value_more_func)
                        .setTextColor(
                            Color.parseColor("#F7F9FF")
                        )
                    requireView().findViewById<RoundImageView>(R.id.growth_value_back_image)
                        .setImageResource(
                            R.drawable.discount_vip_2
                        )
                    setTextColor("#5D6F96")
                    requireView().findViewById<GoodProgressView>(R.id.growth_value_progress)
                        .setColors(
                            intArrayOf(
                                Color.parseColor("#D2E0FF"),
                                Color.parseColor("#7990C2")
                            )
                        )
                }
                3 -> {
                    setGradientColor("#E5A26C", "#DC4B03")
                    requireView().findViewById<CustomTextView>(R.id.growth_value_more_func)
                        .setTextColor(
                            Color.parseColor("#FFF7D5")
                        )
                    requireView().findViewById<RoundImageView>(R.id.growth_value_back_image)
                        .setImageResource(
                            R.drawable.discount_vip_3
                        )
                    setTextColor("#BB5F31")
                    requireView().findViewById<GoodProgressView>(R.id.growth_value_progress)
                        .setColors(
                            intArrayOf(
                                Color.parseColor("#FFD7C3"),
                                Color.parseColor("#BB5F31")
                            )
                        )
                }
                4 -> {
                    // Level 4 reuses the button gradient of level 0 but differs in its text, image
                    // and progress colors.
                    setGradientColor("#7BB5FD", "#428EEC")
                    requireView().findViewById<CustomTextView>(R.id.growth_value_more_func)
                        .setTextColor(
                            Color.parseColor("#F7F9FF")
                        )
                    requireView().findViewById<RoundImageView>(R.id.growth_value_back_image)
                        .setImageResource(
                            R.drawable.discount_vip_4
                        )
                    setTextColor("#2F8CFF")
                    requireView().findViewById<GoodProgressView>(R.id.growth_value_progress)
                        .setColors(
                            intArrayOf(
                                Color.parseColor("#E0F1FF"),
                                Color.parseColor("#2F8CFF")
                            )
                        )
                }
                5 -> {
                    // Equal start and end colors give this level a solid button fill.
                    setGradientColor("#FFE297", "#FFE297")
                    requireView().findViewById<CustomTextView>(R.id.growth_value_more_func)
                        .setTextColor(
                            Color.parseColor("#2B3045")
                        )
                    requireView().findViewById<RoundImageView>(R.id.growth_value_back_image)
                        .setImageResource(
                            R.drawable.discount_vip_5
                        )
                    setTextColor("#E6C995")
                    requireView().findViewById<GoodProgressView>(R.id.growth_value_progress)
                        .setColors(
                            intArrayOf(
                                Color.parseColor("#FAF2E2"),
                                Color.parseColor("#E6C995")
                            )
                        )
                }
                6 -> {
                    setGradientColor("#C0A1FF", "#7A55C6")
                    requireView().findViewById<CustomTextView>(R.id.growth_value_more_func)
                        .setTextColor(
                            Color.parseColor("#F7F9FF")
                        )
                    requireView().findViewById<RoundImageView>(R.id.growth_value_back_image)
                        .setImageResource(
                            R.drawable.discount_vip_6
                        )
                    setTextColor("#7A55C6")
                    requireView().findViewById<GoodProgressView>(R.id.growth_value_progress)
                        .setColors(
                            intArrayOf(
                                Color.parseColor("#FFFFFF"),
                                Color.parseColor("#BE9FFD")
                            )
                        )
                }
                7 -> {
                    setGradientColor("#E2876B", "#AF4220")
                    requireView().findViewById<CustomTextView>(R.id.growth_value_more_func)
                        .setTextColor(
                            Color.parseColor("#FFF7D5")
                        )
                    requireView().findViewById<RoundImageView>(R.id.growth_value_back_image)
                        .setImageResource(
                            R.drawable.discount_vip_7
                        )
                    setTextColor("#F4E2BE")
                    requireView().findViewById<GoodProgressView>(R.id.growth_value_progress)
                        .setColors(
                            intArrayOf(
                                Color.parseColor("#FFFFFF"),
                                Color.parseColor("#F4E2BE")
                            )
                        )
                }
            }
            // Reads show_rand_ratio from the stored bean rather than from a parameter, so
            // getMessageSuccess must assign bean before calling into this path. A value of 0 hides
            // the progress bar and both level labels; any other value shows them.
            if (bean.data.show_rand_ratio == 0) {
                requireView().findViewById<GoodProgressView>(R.id.growth_value_progress).visibility =
                    View.GONE
                requireView().findViewById<CustomTextView>(R.id.growth_value_current_level_tex).visibility =
                    View.GONE
                requireView().findViewById<CustomTextView>(R.id.growth_value_next_level_tex).visibility =
                    View.GONE
            } else {
                requireView().findViewById<GoodProgressView>(R.id.growth_value_progress).visibility =
                    View.VISIBLE
                requireView().findViewById<CustomTextView>(R.id.growth_value_current_level_tex).visibility =
                    View.VISIBLE
                requireView().findViewById<CustomTextView>(R.id.growth_value_next_level_tex).visibility =
                    View.VISIBLE
            }
        }

    }

    /**
     * Applies one parsed color to the four text views of the plain growth card. colorStr must be
     * in a format Color.parseColor accepts, such as "#RRGGBB", or the call throws.
     */
    fun setTextColor(colorStr: String) {
        requireView().findViewById<TextView>(R.id.growth_value_discount_tex)
            .setTextColor(
                Color.parseColor(colorStr)
            )
        requireView().findViewById<CustomTextView>(R.id.growth_value_next_explain_tex)
            .setTextColor(
                Color.parseColor(colorStr)
            )
        requireView().findViewById<CustomTextView>(R.id.growth_value_current_level_tex)
            .setTextColor(
                Color.parseColor(colorStr)
            )
        requireView().findViewById<CustomTextView>(R.id.growth_value_next_level_tex)
            .setTextColor(
                Color.parseColor(colorStr)
            )
    }

    /**
     * Builds a fresh rounded-rectangle background on each call and sets it on the
     * growth_value_more_func button, so no drawable is shared between levels.
     */
    fun setGradientColor(starColor: String, endColor: String) {
        val drawable =
            GradientDrawable()
        //shape为矩形
        drawable.shape = GradientDrawable.RECTANGLE
        // cornerRadius is given in pixels, not dp.
        drawable.cornerRadius = 20f
        val colors = intArrayOf(
            Color.parseColor(starColor),
            Color.parseColor(endColor)
        ) //分别为开始颜色，结束颜色
        drawable.colors = colors
        //线性渐变
        drawable.gradientType = GradientDrawable.LINEAR_GRADIENT
        //设置渐变的方式
        drawable.orientation =
            GradientDrawable.Orientation.TOP_BOTTOM
        //设置背景
        requireView().findViewById<CustomTextView>(R.id.growth_value_more_func)
            .setBackground(drawable)
    }

    /**
     * Animates growth_value_progress from 0 to progress in ten steps of 100 ms each, on the
     * background thread of a java.util.Timer. Any running animation is cancelled first, so a
     * refresh restarts from zero instead of leaving two timers writing to the same bar.
     */
    fun startTimer(progress: Int) {
        timer?.let {
            timer!!.cancel()
            timer = null
        }
        // Tick i sets progress * i / 10 using integer division, so only the tenth tick lands
        // exactly on the target. For 65, the values are 6, 13, 19, 26, 32, 39, 45, 52, 58, 65.
        var currentProgress = 0
        var i = 0;
        // The action runs off the UI thread. view?. skips the update once the fragment's view is
        // gone, and postInvalidate is the redraw request that View provides for non-UI threads.
        timer = kotlin.concurrent.timer(name = "", initialDelay = 0, period = 100, action = {
            i++;
            currentProgress = progress * i / 10;
            view?.findViewById<GoodProgressView>(R.id.growth_value_progress)
                ?.setProgressValue(currentProgress)
            view?.findViewById<GoodProgressView>(R.id.growth_value_progress)?.postInvalidate()
            if (i == 10) {
                // After the tenth tick, the timer stops itself and clears the field, so a later
                // startTimer finds nothing to cancel.
                timer!!.cancel()
                timer = null
            }
        })


    }

    /**
     * Attaches a click listener to each row of the screen. All handlers are set once, from
     * initView, and they read bean or url only when tapped.
     */
    fun myClick() {
        requireView().findViewById<RoundImageView>(R.id.growth_value_back_image).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Ignores the tap until the first successful reply, because growCenterUrl and
                // userGrowArticle come from bean.
                if (!this@MyFragment::bean.isInitialized) return
                // Anko's startActivity passes the pairs as intent extras under the keys "webview"
                // and "userGrowArticle".
                context!!.startActivity<GrowthCenterActivity>("webview" to bean.data.growCenterUrl,"userGrowArticle" to bean.data.userGrowArticle)
            }
        })
        requireView().findViewById<RelativeLayout>(R.id.my_setting_relative).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                context!!.startActivity<SettingActivity>()
            }
        })
        requireView().findViewById<RelativeLayout>(R.id.my_comment_relative).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                context!!.startActivity<CommentMangerActivity>()
            }
        })
        requireView().findViewById<RelativeLayout>(R.id.my_accountmanager_relative).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                context!!.startActivity<AccountManagerActivity>()
            }
        })
        requireView().findViewById<RelativeLayout>(R.id.my_pay_manger_relative).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                context!!.startActivity<PayMangerActivity>()
            }
        })

        // Opens the same growth center, with the same extras, as a tap on the card image, but logs
        // both values first.
        requireView().findViewById<RelativeLayout>(R.id.my_growth_center_relative).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (!this@MyFragment::bean.isInitialized) return
                Log.d("dev_tag",bean.data.growCenterUrl +"   "+bean.data.userGrowArticle)
                context!!.startActivity<GrowthCenterActivity>("webview" to bean.data.growCenterUrl,"userGrowArticle" to bean.data.userGrowArticle)
            }
        })

        requireView().findViewById<RelativeLayout>(R.id.my_about_relative).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                context!!.startActivity<AboutActivity>()
            }
        })
        requireView().findViewById<RelativeLayout>(R.id.my_feedback_relative).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                context!!.startActivity<FeedbackActivity>()
            }
        })
        // Opens the profile screen when the account label is tapped.
        requireView().findViewById<CustomTextView>(R.id.my_persional).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                context!!.startActivity<PersionalActivity>()
            }
        })
        //        复购
        requireView().findViewById<RelativeLayout>(R.id.my_record_relative).setOnClickListener(MyFragmentMyClickClosure10)
//      抵扣金
        requireView().findViewById<ImageView>(R.id.my_integral).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                context!!.startActivity<ExchangeActivity>()
            }
        })
        //裂变
        requireView().findViewById<RelativeLayout>(R.id.my_invite_relative).setOnClickListener(object : View.OnClickListener{
            // Routes to "/Banner/banner" with the invite address as the "webview" string. The row
            // is visible only when getMessageSuccess found a non-empty fissionUrl.
            override fun onClick(v: View?) {
                if (!this@MyFragment::bean.isInitialized) return
                ARouter.getInstance().build("/Banner/banner").withString("webview",bean.data.fissionUrl).navigation()
            }
        })
        //客服
        requireView().findViewById<LinearLayout>(R.id.my_server_linearLayout).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Passes the url built in init, together with uname and uid, to QiYuUtil.qiYu.
                QiYuUtil.qiYu(uname,uid,url)
            }
        })
    }
    /**
     * Opens the app's details page in an app market through an ACTION_VIEW intent. resolveActivity
     * is checked first because startActivity throws ActivityNotFoundException when nothing can
     * handle the intent; in that case a toast is shown instead.
     */
    fun launchAppDetail() {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.briberix.ka_cn"))
        if (intent.resolveActivity(requireActivity().packageManager) != null) {
            startActivity(intent);
        } else {
            Toast.makeText(
                requireActivity(),
                "You don't have an app market installed, not even a browser!",
                Toast.LENGTH_SHORT
            ).show();
        }

    }
    /**
     * Menu callback from myMoneyAdapter. position indexes bean.data.menu, and the target is chosen
     * by title: 优惠券 opens coupons, 钱包 opens the wallet, and any other title opens YuanBaoActivity.
     * bean is set before the adapter is attached, so a click means it already exists.
     */
    override fun onClick(position: Int) {
        when(bean.data.menu[position].title){
            "优惠券"->{
                context!!.startActivity<DiscountCouponActivity>()
            }
            "钱包"->{
                context!!.startActivity<WalletActivity>()
            }
            else->{
                context!!.startActivity<YuanBaoActivity>()
            }
        }
    }

    /**
     * Handles three kinds of result code: 1 renders the screen, 40003 routes to "/Login/login",
     * and any other code shows the server's msg in a toast.
     */
    override fun getMessageSuccess(bean: MyBean) {
        if (bean.code ==1){
            this.bean = MyBean()
            // bean must be stored before the render calls below, because setBannerData,
            // setStyleWithLevel and the menu callback read the field rather than the parameter.
            this.bean = bean
            setBannerData()
            requireView().findViewById<CustomTextView>(R.id.my_account).setText(bean.data.username)
//          成长值
            setGrowthValueData(bean.data)
            // The span count equals the number of menu items, so all items sit side by side in one
            // row. The last argument reverses the layout order.
            val manager = GridLayoutManager(
                requireContext(),
                bean.data.menu.size,
                GridLayoutManager.VERTICAL,
                true
            )
            requireView().findViewById<RecyclerView>(R.id.my_money_recycleview).setLayoutManager(manager)
            // Data goes into the adapter before it is attached, so the first layout pass already
            // sees the menu.
            myMoneyAdapter!!.setData(bean.data)
            requireView().findViewById<RecyclerView>(R.id.my_money_recycleview).setAdapter(myMoneyAdapter)

            // An empty fissionUrl hides the invite row and its divider. Otherwise both are shown,
            // with fissionTitle as the label.
            if (bean.data.fissionUrl == ""){
                requireView().findViewById<RelativeLayout>(R.id.my_invite_relative).visibility =View.GONE
                requireView().findViewById<View>(R.id.my_invite_view).visibility = View.GONE
            }else{
                requireView().findViewById<RelativeLayout>(R.id.my_invite_relative).visibility =View.VISIBLE
                requireView().findViewById<View>(R.id.my_invite_view).visibility = View.VISIBLE
                requireView().findViewById<CustomTextView>(R.id.my_invite_tv).text =bean.data.fissionTitle
            }
            // An unPaidOrder of 0 hides the hint and its image. For 2, the text reads 您有2个未支付订单.
            if (bean.data.unPaidOrder == 0){
                requireView().findViewById<CustomTextView>(R.id.my_record_tv).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.my_record_image).visibility = View.GONE
            }else{
                requireView().findViewById<CustomTextView>(R.id.my_record_tv).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.my_record_image).visibility = View.VISIBLE
                requireView().findViewById<CustomTextView>(R.id.my_record_tv).setText("您有"+bean.data.unPaidOrder.toString()+"个未支付订单")
            }


            // A showIntegralMoney of 0 hides the deduction image. Otherwise integralMoneyImage is
            // loaded with DiskCacheStrategy.ALL and hardware bitmaps disabled, and the image is
            // then shown.
            if (bean.data.showIntegralMoney == 0){
                requireView().findViewById<ImageView>(R.id.my_integral).visibility = View.GONE
            }else{
                Glide.with(requireContext()).load(bean.data.integralMoneyImage).apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).disallowHardwareConfig()).into(requireView().findViewById<ImageView>(R.id.my_integral))
                requireView().findViewById<ImageView>(R.id.my_integral).visibility = View.VISIBLE
            }
        }else if (bean.code == 40003){
            ARouter.getInstance().build("/Login/login").navigation()
        }else{
            Toast.makeText(requireContext(),bean.msg,Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Logs the failure and resets error_map to an empty map, which Gson serializes as "{}". It
     * then passes the user, that JSON and the message to the three-argument error call, and tells
     * the user that the profile could not be loaded.
     */
    override fun getMessageError(error: String) {
        Log.e("getMessageError",error)
        error_map = mutableMapOf()
        var json = Gson().toJson(error_map)
        error(BaseConstant.user,json,error)
        Toast.makeText(requireContext(),"个人信息获取失败",Toast.LENGTH_SHORT).show()
    }

}
