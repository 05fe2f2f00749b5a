/*
 * Subclasses supply the layout id and the two setup methods. onCreateView inflates the layout into
 * mView, onViewCreated fills the arguments and runs initView, and onResume reruns initData. The
 * loading dialog is made on the first showLoading and then reused.
 */
package com.cyverel.baselibrary.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.baselibrary.ui.activity.reportError
import com.cyverel.baselibrary.widgets.LoadingDialogUtil

/*
 * The tabs' base: the view from bindLayout(), @Autowired arguments filled by ARouter, then
 * initView() once the view exists and initData() on every resume while it exists.
 */
abstract class BaseMvpFragment<T : BasePresenter<*>> : BaseFragment<T>(), BaseView {

    lateinit var mPresenter: T

    lateinit var mView: View

    private var loading: LoadingDialogUtil? = null

    abstract fun bindLayout(): Int

    abstract fun initView()

    abstract fun initData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(bindLayout(), container, false)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injecting before initView means @Autowired fields already hold their values when
        // initView reads them.
        ARouter.getInstance().inject(this)
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Skips initData while no view exists, so it runs only after onCreateView has returned
        // one.
        if (view != null) initData()
    }

    override fun showLoading() {
        // Returns without showing anything when the fragment has no activity.
        val context = activity ?: return
        if (loading == null) {
            loading = LoadingDialogUtil().apply { create(context) }
        }
        loading!!.start()
    }

    override fun hideLoading() {
        loading?.stop()
    }

    override fun onError(text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    fun changeBar(colorRes: Int) {
        activity?.window?.statusBarColor = ContextCompat.getColor(requireContext(), colorRes)
    }

    /**
     * reportError returns at once when BaseConstant.errorUrl is empty. Otherwise it posts on its
     * own thread, so this call does not block the caller.
     */
    fun error(api: String, params: String, error: String) {
        reportError(api, params, error)
    }
}
