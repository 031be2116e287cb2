/*
 * Base fragment that defers loadData until its view exists and it is visible to the user,
 * whichever of the two happens second. The view is inflated and initAllMembersView called inside
 * onCreateView, before onViewCreated. Display requests go to the host BaseFragmentActivity but
 * throw ActivityNotAttachedException once the activity is gone.
 */
package com.dordeno.base_library.base

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * 从BaseFragment中升级而来,定义了fragment的模板,真正实现视图的延迟加载.
 * 视图已创建且对用户可见时才调用loadData(),并且只调用一次.
 */
abstract class BaseLazyFragment : Fragment(), IBaseView {
    private var isViewCreated: Boolean = false
    private var isUIVisible: Boolean = false
    protected var showLoading = true

    protected lateinit var mRootView: View


    protected val isAttachedContext: Boolean
        get() = activity != null


    /**
     * 在可见时才开始加载数据
     */
    protected abstract fun loadData()

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        isUIVisible = isVisibleToUser

        if (isUIVisible) {
            lazyLoad()
        }
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * For example, setUserVisibleHint(true) before the view exists only records visibility and
     * returns here; onViewCreated then sets isViewCreated and this call loads. Both flags are
     * cleared after loading, so another load needs a fresh onViewCreated and a fresh visible hint.
     */
    fun lazyLoad() {
        if (!isViewCreated || !isUIVisible)
            return
        loadData()
        isViewCreated = false
        isUIVisible = false
    }

    abstract fun getContentViewId(): Int

    /**
     * 初始化所有控件.
     * 在onCreateView中布局加载后调用
     */
    protected abstract fun initAllMembersView(savedInstanceState: Bundle?)


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(getContentViewId(), container, false)
        initAllMembersView(savedInstanceState)
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isViewCreated = true
        lazyLoad()
    }

    override fun showLoading() {
        showLoading(true)
    }

    override fun showLoading(isShow: Boolean) {
        // Throws rather than silently skipping as BaseFragment does; the cast requires the host to
        // be a BaseFragmentActivity.
        checkActivityAttached()
        (context as BaseFragmentActivity).showLoading(isShow)
    }

    override fun hideLoading() {
        checkActivityAttached()
        (context as BaseFragmentActivity).hideLoading()
    }

    override fun showToast(msg: String) {
        checkActivityAttached()
        (context as BaseFragmentActivity).showToast(msg)
    }

    @Throws(ActivityNotAttachedException::class)
    fun checkActivityAttached() {
        if (activity == null) {
            throw ActivityNotAttachedException()
        }
    }

    class ActivityNotAttachedException : RuntimeException("Fragment has disconnected from Activity ! - -.")
}
