/*
 * Base fragment that inflates its layout once and hands the same root view back on every
 * onCreateView, then calls the subclass's initAllMembersView from onViewCreated. Loading, hide and
 * toast requests go to the host activity, which must be a BaseFragmentActivity, and are skipped
 * while the fragment is not added. It also reads the login state from the application token. It
 * can open an external map app at a coordinate, or that app's store page when it is missing.
 */
package com.dordeno.base_library.base

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import java.net.URISyntaxException

abstract class BaseFragment : Fragment(), IBaseView {
    /**
     * @return false 为未与Acitvity建立关联
     */
    protected val isAttachedContext: Boolean
        get() = activity != null

    /**
     * 我们需要记录布局已经初始化完毕
     */
    private var isCreateComplete = false


    /**
     * 储存宿主视图布局的View对象.
     */
    lateinit var mRootView: View

    private var showLoading = true

    abstract fun getContentViewId(): Int

    private var isRestored = false
    /**
     * 视图是否已创建完成.
     */
    open var complete: Boolean = false


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates only on the first call, so when the fragment's view is torn down and rebuilt,
        // the same mRootView with its existing widget state is returned again.
        if (!isCreateComplete) {
            this.mRootView = inflater.inflate(getContentViewId(), container, false)
            isCreateComplete = true
        }
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        complete = true
        // Runs on every onViewCreated, so with a reused root view initAllMembersView can run more
        // than once on the same widgets.
        initAllMembersView(savedInstanceState)
    }

    /**
     * 初始化所有控件.
     * savedInstanceState
     */
    protected abstract fun initAllMembersView(savedInstanceState: Bundle?)


    override fun showLoading() {
        showLoading(true)
    }

    override fun showLoading(isShow: Boolean) {
        // isAdded skips the call after detach; the cast means a host that is not a
        // BaseFragmentActivity throws ClassCastException.
        if (checkActivityAttached()) {
            (context as BaseFragmentActivity).showLoading(isShow)
        }
    }

    override fun hideLoading() {
        if (checkActivityAttached()) {
            (context as BaseFragmentActivity).hideLoading()
        }
    }

    override fun showToast(msg: String) {
        if (checkActivityAttached()) {
            (context as BaseFragmentActivity).showToast(msg)
        }
    }

    val isLogin: Boolean
        /**
         * Logged in means the application token is non-empty; the !! throws if
         * BaseApplication.instance is null. The JvmName keeps this getter from clashing with
         * isLogin() below on the JVM.
         */
        @JvmName("isLoginProperty") get() = !TextUtils.isEmpty(BaseApplication.instance!!.token)

    fun isLogin(): Boolean = isLogin

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
    }

    private var isVisibleToUser = false
    fun checkActivityAttached(): Boolean {
        return isAdded
    }

    /**
     * 检测是否配置高德地图
     */
    fun checkGaodeMap(latitude: Double, longtitude: Double, address: String) {
        // When the map app is installed, opens a VIEW intent whose URI carries the address,
        // latitude and longitude; otherwise shows a toast and opens the app's store listing.
        if (isInstallApk) {
            try {
                val intent = Intent()
                intent.action = "android.intent.action.VIEW"
                intent.addCategory("android.intent.category.DEFAULT")
                intent.data = Uri.parse("androidamap://myLocation?sourceApplication=appname&poiname=" + address
                        + "&lat=" + latitude + "&lon=" + longtitude + "&dev=0&style=2")
                startActivity(intent)
            } catch (e: URISyntaxException) {
                Log.e("intent", e.message)
            }

        } else {
            Toast.makeText(context, "您尚未安装高德地图", Toast.LENGTH_LONG).show()
            val uri = Uri.parse("market://details?id=com.autonavi.minimap")
            var intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }
    }

    //实现检测apk是否安装
    val isInstallApk: Boolean
        get() {
            // Scans every installed package for the map app's package name and returns false if
            // none matches; throws NullPointerException when the fragment has no context, so read
            // it only while attached.
            var answer = false
            if (context != null) {
                val packageManager = context!!.packageManager
                val installedPackages = packageManager.getInstalledPackages(0)
                val pn = "com.autonavi.minimap"
                for (info in installedPackages) {
                    if (pn == info.packageName) {
                        answer = true
                        break
                    }
                }
            } else {
                throw NullPointerException()
            }

            return answer
        }

    class ActivityNotAttachedException : RuntimeException("Fragment has disconnected from Activity ! - -.")
}
