/*
 * Receives WeChat SDK callbacks and, for login or bind requests, turns the returned authorization
 * code into WeChat user info through two chained HTTP requests. onCreate and onNewIntent pass the
 * intent to the shared IWXAPI, which calls onResp, where the stored "from" preference decides what
 * follows. A bind posts the raw user-info JSON on the EventBus. A login hands that JSON to
 * WXLoginPresenter, whose result arrives in wxloiginsuccess and either logs the user in or routes
 * to mobile binding. Share results only close the screen, and any non-OK response posts "error" on
 * the EventBus.
 */
package com.melroria.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.UserInfoEntity
import com.dordeno.base_library.net_work.OkHttpUtil
import com.dordeno.base_library.utils.AppUtils
import com.dordeno.base_library.utils.LogUtil
import com.dordeno.base_library.utils.PreferencesService
import com.dordeno.login_register.entity.UserAndTokenEntity
import com.dordeno.setting.event.WXBus
import com.melroria.presenter.WXLoginPresenter
import com.melroria.view.WXLoginView
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.io.Serializable

class WXEntryActivity : Activity(), IWXAPIEventHandler, WXLoginView {
    /**
     * Read from preferences on every onResp, and read again inside getUserInfo's callback to
     * choose between login and bind.
     */
    private var from: String? = null
    private var api: IWXAPI? = null
    private val TAG = "WXEntryActivity"
    private lateinit var presenter: WXLoginPresenter
    /**
     * Raw WeChat user-info JSON kept after a login request, so that it can be passed on to the
     * bind-mobile screen when the result code is 302.
     */
    private var userinfo = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // The presenter is created and attached before the intent is handled, because a
            // response can lead to presenter.wechatLogin. Any exception during setup is only
            // printed.
            presenter = WXLoginPresenter(this)
            presenter.attachView(this)
            api = BaseApplication.getApi()
            api!!.handleIntent(intent, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        try {
            setIntent(intent)
            // api is set in onCreate; if that setup failed, the !! throws here and the exception
            // is caught and printed.
            api!!.handleIntent(intent, this)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun onResp(baseResp: BaseResp?) {
        from = PreferencesService.getInstance().getWXFrom(this@WXEntryActivity)
        if (baseResp!!.errCode == BaseResp.ErrCode.ERR_OK) {
            // For the auth flows, the response is cast to SendAuth.Resp. The activity finishes
            // right after the token request is issued, while the later callbacks still use this
            // activity for toasts, presenter calls and finish().
            if (TextUtils.equals("login", from) || TextUtils.equals("bind", from)) {
                val resp = baseResp as SendAuth.Resp
                val code = resp.code
                getResult(code)
                finish()
            } else if (TextUtils.equals("share", from)) {
                finish()
            } else if (TextUtils.equals("share_url", from)) {
                finish()
                val wxBus = WXBus()
                wxBus.status = 1
                EventBus.getDefault().post(wxBus)
            } else if (TextUtils.equals("red_packet", from)) {
                finish()
            }
        } else {
            // Any non-OK error code posts the plain string "error" rather than a WXBus.
            EventBus.getDefault().post("error")
            finish()
        }
    }

    override fun onReq(baseReq: BaseReq?) {}
    private fun getResult(code: String) {
        // The base URL comes from the passenger.wx system property, falling back to the WeChat API
        // host. The code from SendAuth.Resp completes the OAuth access_token query.
        val accessTokenUrl = System.getProperty("passenger.wx", "https://api.weixin.qq.com/") + "sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code=" + code + "&grant_type=authorization_code"
        OkHttpUtil.getFormRequest(this@WXEntryActivity, accessTokenUrl, object : OkHttpUtil.DataCallBack {
            override fun requestFailure(request: Request?, e: IOException?) {
                e!!.printStackTrace()
                Toast.makeText(this@WXEntryActivity, "服务器请求错误", Toast.LENGTH_SHORT).show()
            }

            override fun requestSuccess(result: String?) {
                try {
                    // A missing access_token or openid key makes getString throw a JSONException,
                    // which is reported with the same toast as a network failure.
                    val jsonObject = JSONObject(result)
                    val access_token = jsonObject.getString("access_token")
                    val openId = jsonObject.getString("openid")
                    getUserInfo(openId, access_token)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    Toast.makeText(this@WXEntryActivity, "服务器请求错误", Toast.LENGTH_SHORT).show()
                }
            }

            override fun requestError() {
                Toast.makeText(this@WXEntryActivity, "服务器请求错误", Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun getUserInfo(openId: String, accessToken: String) {
        // This is the second step: the token and openid from the first response are used to
        // request the user profile.
        val infoUrl = System.getProperty("passenger.wx", "https://api.weixin.qq.com/") + "sns/userinfo?access_token=" + accessToken + "&openid=" + openId
        OkHttpUtil.getFormRequest(this@WXEntryActivity, infoUrl, object : OkHttpUtil.DataCallBack {
            override fun requestFailure(request: Request?, e: IOException?) {
                e?.printStackTrace()
                Toast.makeText(this@WXEntryActivity, "服务器请求错误", Toast.LENGTH_SHORT).show()
            }
            override fun requestSuccess(result: String?) {
                LogUtil.log(TAG, "result = $result")
                // from holds the value read in onResp; if it is neither login nor bind, the result
                // is only logged.
                if (TextUtils.equals("login", from)) {
                    registerUserFromWx(result!!)
                } else if (TextUtils.equals("bind", from)) {
                    // Bind returns the raw user-info JSON through a WXBus with status 1 instead of
                    // logging in here.
                    val wxBus = WXBus()
                    wxBus.status = 1
                    wxBus.result = result
                    EventBus.getDefault().post(wxBus)
                    finish()
                }
            }

            override fun requestError() {
                Toast.makeText(this@WXEntryActivity, "服务器请求错误", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * 使用微信用户信息登录
     *
     * @param userinfo
     */
    private fun registerUserFromWx(userinfo: String) {
        // If the presenter's view has detached, nothing is sent and userinfo keeps its earlier
        // value.
        if (presenter.isViewAttached()) {
            presenter.wechatLogin(userinfo)
            this.userinfo = userinfo
        }
    }

    override fun wxloiginsuccess(t: Any) {
        // On code 1 the token is stored and the user is logged in. On code 302 the bind-mobile
        // screen is opened. Any other code does nothing and leaves the activity open.
        val resultObject = t as ResultObject<*>
        if (resultObject.code == 1) {
            val userAndTokenEntity = resultObject.data as UserAndTokenEntity?
            BaseApplication.getInstance()!!.setToken(userAndTokenEntity!!.token!!)
            // The same object is cast to UserInfoEntity, so UserAndTokenEntity must be a subtype
            // of it or the cast throws.
            val user = userAndTokenEntity as UserInfoEntity?
            AppUtils.appLogin(this@WXEntryActivity, user, userAndTokenEntity.token)
            finish()
        } else if (resultObject.code == 302) {
            // The server's data and the stored userinfo JSON are passed as extras to the
            // bind-mobile route.
            ARouter.getInstance().build("/login_register/BindMobileActivity")
                    .withSerializable("data", resultObject.data as Serializable?)
                    .withString("userinfo", userinfo)
                    .navigation()
            finish()
        }
    }

    /**
     * The base view callbacks are left empty, so presenter loading and toast calls show nothing on
     * this screen.
     */
    override fun showLoading() {}
    override fun showLoading(isShow: Boolean) {}
    override fun hideLoading() {}
    override fun showToast(msg: String) {}
}
