package com.cyverel.module_my.activity

internal class GrowthCenterActivityHandlerShareClosure
/**
 * 分享需要的内容
 * @param handler
 * @param title 分享界面的标题
 * @param desc 分享界面的内容
 * @param image 分享界面的图片
 * @param shareUrl 分享界面的链接
 */
(private val handler: GrowthCenterActivity.Handler, private val title: String, private val desc: String, private val image: String, private val shareUrl: String) : Runnable {

    override fun run() {
        handler.getActivity()?.title = title
        handler.getActivity()?.desc = desc
        handler.getActivity()?.image = image
        handler.getActivity()?.share_url = shareUrl
        handler.getActivity()?.showShare()
    }
}
