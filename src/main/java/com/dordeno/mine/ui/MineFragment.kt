/*
 * Shows the profile page for the current user and sends each menu row to its screen. A single
 * fragment object is kept in the companion and reused by getInstance. initAllMembersView registers
 * it on the default EventBus, fills the header from the user given to setUserInfo, and wires the
 * click handlers. Most rows open their target only when isLogin() is true and otherwise go to the
 * login route through ARouter. A "logout" string event clears the held user and resets the header,
 * and onDestroy releases the shared reference, the listener and the EventBus registration.
 */
package com.dordeno.mine.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.dordeno.base_library.base.BaseFragment
import com.dordeno.base_library.entity.UserInfoEntity
import com.dordeno.base_library.utils.GlideImageLoader
import com.dordeno.base_library.utils.LogUtil
import com.dordeno.base_library.utils.NoDoubleClickListener
import com.dordeno.base_library.utils.NullUtil
import com.dordeno.base_library.utils.PreferencesService
import com.dordeno.base_library.view.CircleImageView
import com.dordeno.base_library.web.WebActivity
import com.dordeno.mine.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineFragment : BaseFragment() {


    /**
     * Replaced on each getInstance call and set back to null in onDestroy, so a destroyed fragment
     * does not keep holding the caller's listener.
     */
    private var listener: ClickCloseBtnListener? = null
    override fun getContentViewId(): Int {
        return R.layout.fragment_mine
    }

    companion object {
        /**
         * Shared object handed out by getInstance; it is public and mutable, and onDestroy clears
         * it only while it still points at the object being destroyed.
         */
        var fragmentMine: MineFragment? = null

        /**
         * Returns the same fragment on every call until it is destroyed. Each call replaces the listener,
         * so only the most recent caller's listener is held.
         */
        fun getInstance(listener: ClickCloseBtnListener): MineFragment {
            if (fragmentMine == null) {
                fragmentMine = MineFragment()
            }
            fragmentMine!!.listener = listener
            return fragmentMine!!
        }
    }

    override fun initAllMembersView(savedInstanceState: Bundle?) {
        LogUtil.log("LMN", "Mine初始化")
        // The guard matters because getInstance reuses the same fragment object, so this method
        // can run again while the object is still registered, and EventBus throws when the same
        // subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // initView and initListener both look up child views through view!!, so this method needs
        // the content view to exist already.
        initView()
        initData()
        initListener()
    }

    /**
     * 设置个人信息
     */
    fun setUserInfo(userInfoEntity: UserInfoEntity) {
        // Stores the user so that a later initView can redraw it, then redraws at once; because
        // initView goes through view!!, callers must wait until the fragment has a view.
        this.user = userInfoEntity
        initView()
    }

    /**
     * Null until setUserInfo is called, and null again after a logout event; while it is null,
     * initView leaves the header as it is.
     */
    private var user: UserInfoEntity? = null

    private fun initView() {
        if (this.user != null) {
            // GlideImageLoader gets the avatar URL together with passenger_photo as the fallback
            // resource.
            GlideImageLoader.displayAvator(context!!, user!!.headimgurl!!, view!!.findViewById<CircleImageView>(R.id.iv_avatar), R.mipmap.passenger_photo)
            // wx_nickname wins whenever NullUtil reports it non-empty; with wx_nickname "" and
            // name "abc", the label shows "abc".
            if (NullUtil.isStringEmpty(user!!.wx_nickname)) {
                view!!.findViewById<TextView>(R.id.tv_name).text = user!!.name
            } else {
                view!!.findViewById<TextView>(R.id.tv_name).text = user!!.wx_nickname
            }
        }
    }

    private fun initData() {

    }

    interface ClickCloseBtnListener {
        fun onClickCloseBtn()
    }

    /**
     * Every row is wrapped in NoDoubleClickListener, so repeated taps are filtered before
     * onNoDoubleClick runs. Unless noted otherwise, a row opens its screen only when isLogin() is
     * true and otherwise builds the login route with FLAG_ACTIVITY_NEW_TASK.
     */
    private fun initListener() {
        //我的订单
        view!!.findViewById<LinearLayout>(R.id.layout_order).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (isLogin()) {
                    activity!!.startActivity(Intent(context!!, ClientOrdersActivity::class.java)
                    )
                } else {
                    ARouter.getInstance()
                            .build("/login_register/LoginActivity")
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .navigation()
                }
            }
        })

        //我的邀请
        view!!.findViewById<LinearLayout>(R.id.layout_invite).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (isLogin()) {
                    val intent = Intent(context!!, WebActivity::class.java)
                    // WebActivity gets the page address through the "url" extra.
                    intent.putExtra("url", "https://api.app.example/wap/app_activity/fill_code")
                    startActivity(intent)
                } else {
                    ARouter.getInstance()
                            .build("/login_register/LoginActivity")
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .navigation()
                }
            }
        })

        //卡券管理

        view!!.findViewById<LinearLayout>(R.id.layout_card_coupon).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (isLogin()) {
                    // Reached by ARouter path rather than by class, with the same new-task flag as
                    // the login route.
                    ARouter.getInstance()
                            .build("/intercity_main/CommonActivity")
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .navigation()

                } else {
                    ARouter.getInstance()
                            .build("/login_register/LoginActivity")
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .navigation()
                }
            }
        })
        //实名认证
        view!!.findViewById<LinearLayout>(R.id.layout_auth_center).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (isLogin()) {
                    // This route and the settings route are built without the new-task flag,
                    // unlike the login and coupon routes.
                    ARouter.getInstance()
                            .build("/auth/AuthStatusActivity")
                            .navigation()

                } else {
                    ARouter.getInstance()
                            .build("/login_register/LoginActivity")
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .navigation()
                }
            }
        })
        //帮助中心
        view!!.findViewById<LinearLayout>(R.id.layout_help_center).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (isLogin()) {
                    val intent = Intent(context!!, WebActivity::class.java)
                    intent.putExtra("url", "https://api.app.example/wap/app_activity/help")
                    startActivity(intent)
                } else {
                    ARouter.getInstance()
                            .build("/login_register/LoginActivity")
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .navigation()
                }
            }
        })
        //推广大使

        view!!.findViewById<LinearLayout>(R.id.layout_tui_guang).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {

                // This row is the only one that skips the isLogin check. The local user shadows
                // the fragment's user field, so it decides from the promote_status of the user
                // stored by PreferencesService. Traced: 10 and -1 both open
                // ApplyPopularizeResultActivity, 1 opens PopularizeActivity, and any other value,
                // such as 0, opens ApplyPopularizeActivity.
                val user = PreferencesService.getInstance().getPerferencesUser(context!!)
                if (user.promote_status == 10) {
                    val intent = Intent(context, ApplyPopularizeResultActivity::class.java)
                    startActivity(intent)
                } else if (user.promote_status == 1) {
                    val intent = Intent(context, PopularizeActivity::class.java)
                    startActivity(intent)
                } else if (user.promote_status == -1) {
                    val intent = Intent(context, ApplyPopularizeResultActivity::class.java)
                    startActivity(intent)
                } else {
                    val intent = Intent(context, ApplyPopularizeActivity::class.java)
                    startActivity(intent)
                }
            }
        })
        //联系我们
        view!!.findViewById<LinearLayout>(R.id.layout_contact_us).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (isLogin()) {
                    val intent = Intent(context!!, ContactUsActivity::class.java)
                    activity!!.startActivity(intent)
                } else {
                    ARouter.getInstance()
                            .build("/login_register/LoginActivity")
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .navigation()
                }
            }
        })

        //设置
        view!!.findViewById<LinearLayout>(R.id.layout_setting).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (isLogin()) {
                    ARouter.getInstance()
                            .build("/setting/SettingActivity")
                            .navigation()
                } else {
                    ARouter.getInstance()
                            .build("/login_register/LoginActivity")
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .navigation()
                }
            }
        })

        // Tapping the header row opens UpdateUserInfoActivity for a logged-in user.
        view!!.findViewById<LinearLayout>(R.id.rl_me).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (isLogin()) {
                    activity!!.startActivity(Intent(context!!, UpdateUserInfoActivity::class.java)
                    )
                } else {
                    ARouter.getInstance()
                            .build("/login_register/LoginActivity")
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .navigation()
                }
            }
        })

    }

    /**
     * Any String posted to the default EventBus arrives here on the main thread; only "logout" is
     * acted on and all other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: String) {
        if ("logout" == event) {
            // Clearing user stops a later initView from redrawing the old profile. The avatar is
            // then reloaded from a fixed path with passenger_photo as the fallback, and the name
            // is set to the mine_login_error string.
            user = null
            GlideImageLoader.displayAvator(context!!, ".该加载加载.jpg", view!!.findViewById<CircleImageView>(R.id.iv_avatar), R.mipmap.passenger_photo)
            view!!.findViewById<TextView>(R.id.tv_name).text = resources.getString(R.string.mine_login_error)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        listener = null
        // The identity check means destroying an older object cannot clear a newer one that
        // getInstance has created since.
        if (fragmentMine === this) {
            fragmentMine = null
        }
        // Pairs with the guarded register in initAllMembersView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
