/*
 * Runs the login screen: code login, WeChat login, binding or merging a mobile with a WeChat
 * account, and the resend countdown. The network methods each build a new LoginModel or
 * BindMobileModel and pass an ICallback. That callback forwards results to the LoginView, and only
 * when a view is attached. A successful code login also stores the token in BaseApplication and
 * hands the user to AppUtils.appLogin before notifying the view. The only mutable state is the
 * current countdown timer, which the startTimeDown overloads replace and stopTimeDown ends.
 */
package com.dordeno.login_register.presenter

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.widget.Button
import android.widget.TextView

import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.DiffTimeEntity
import com.dordeno.base_library.entity.UserInfoEntity
import com.dordeno.base_library.utils.AppUtils
import com.dordeno.base_library.utils.CountDownTimerUtils
import com.dordeno.base_library.utils.PreferencesService
import com.dordeno.login_register.entity.UserAndTokenEntity
import com.dordeno.login_register.model.BindMobileModel
import com.dordeno.login_register.model.LoginModel
import com.dordeno.login_register.view.LoginView
import com.tencent.mm.opensdk.modelmsg.SendAuth

class LoginPresenter(private var context:Context):BasePresenter<LoginView>() {
    /**
     * Holds the most recently started countdown so stopTimeDown can cancel it. It is null before
     * any start and after a stop.
     */
    private var countDownTimerUtils: CountDownTimerUtils?=null

    fun loginByCode(mobile:String,code:String){
        LoginModel(context).loginByCode(mobile,code,object :ICallback<ResultObject<UserAndTokenEntity>>{
            override fun onStart() {
                if(view!=null){
                    view!!.showLoading()
                }
            }

            override fun onSuccess(data: ResultObject<UserAndTokenEntity>) {
                if(view!=null){
                    // The token is written to the application before appLogin runs and before
                    // loginSuccess fires. A null data or token throws here instead of reaching the
                    // view.
                    BaseApplication.instance!!.token=data.data!!.token!!
                    // The payload is cast to UserInfoEntity, so appLogin gets the user fields,
                    // with the token passed separately.
                    AppUtils.appLogin(context,data.data as UserInfoEntity,data.data!!.token)

                    view!!.loginSuccess()
                }
            }

            override fun onFailure(msg: String) {
                if(view!=null){
                    view!!.showToast(msg)
                    // On failure the view gets both a toast and loginFailed. On onError it gets
                    // only a toast, so loginFailed is not called for thrown errors.
                    view!!.loginFailed()
                }
            }

            override fun onComplete() {
                if(view!=null){
                    view!!.hideLoading()

                }
            }

            override fun onError(t: Throwable) {
                if(view!=null){
                    view!!.showToast(t.toString())
                }
            }
        })
    }

    fun bindMobile(mobile:String,code:String,unionid:String){
        BindMobileModel(context).bindMobile(mobile,code,unionid,object :ICallback<ResultObject<UserAndTokenEntity>>{
            override fun onStart() {
                if(view!=null){
                    view!!.showLoading()
                }
            }

            override fun onSuccess(data: ResultObject<UserAndTokenEntity>) {
                if(view!=null){
                    // The whole ResultObject is handed to the view, so storing any token from it
                    // is left to the view.
                    view!!.bindMobileSuccess(data)
                }
            }

            override fun onFailure(msg: String) {
                if(view!=null){
                    view!!.showToast(msg)
                }
            }

            override fun onComplete() {
                if(view!=null){
                    view!!.hideLoading()

                }
            }

            override fun onError(t: Throwable) {
                if(view!=null){
                    view!!.showToast(t.toString())
                }
            }
        })
    }

    fun wxLoginMergeAccount(mobile:String,code:String,token:String){
        BindMobileModel(context).wxLoginMergeAccount(mobile,code,token,object :ICallback<ResultObject<UserInfoEntity>>{
            override fun onStart() {
                if(view!=null){
                    view!!.hideLoading()
                }
            }

            override fun onSuccess(data: ResultObject<UserInfoEntity>) {
                if(view!=null){
                    // Only a result code of 1 shows the message and calls wxLoginMergeAccount. Any
                    // other code in a success callback leaves the view unchanged.
                    if(data.code==1){
                        view!!.showToast(data.msg!!)
                        view!!.wxLoginMergeAccount()
                    }
                }
            }

            override fun onFailure(msg: String) {
                if(view!=null){
                    view!!.showToast(msg)
                }
            }

            override fun onComplete() {
                if(view!=null){
                    view!!.hideLoading()

                }
            }

            override fun onError(t: Throwable) {
                if(view!=null){
                    view!!.showToast(t.toString())
                }
            }
        })
    }


    fun getCode(mobile:String){
        LoginModel(context).getCode(mobile,object :ICallback<ResultObject<DiffTimeEntity>>{
            override fun onStart() {
                if(view!=null){
                    view!!.hideLoading()
                }
            }

            override fun onSuccess(data: ResultObject<DiffTimeEntity>) {
                if(view!=null){
                    // The wait comes from diff_time when the server sends it, or defaults to 60.
                    // startTimeDown(tv, timt) multiplies such a value by 1000, so 60 gives a 60000
                    // ms countdown, the same as the fixed overloads.
                    if(data.data!=null){
                        view!!.sendMsgSuccess(data.data!!.diff_time)
                    }else{
                        view!!.sendMsgSuccess(60)
                    }

                }
            }

            override fun onFailure(msg: String) {
                if(view!=null){
                    view!!.showToast(msg)
                    // Both failure and error call sendMsgFailed, so the view can re-enable sending
                    // whichever way the request fails.
                    view!!.sendMsgFailed()
                }
            }

            override fun onComplete() {
                if(view!=null){
                    view!!.hideLoading()

                }
            }

            override fun onError(t: Throwable) {
                if(view!=null){
                    view!!.showToast(t.toString())
                    view!!.sendMsgFailed()
                }
            }
        })
    }

    /**
     * check if  wechat is available in the mobile phone
     */
    private fun isWeixinAvilible(): Boolean {
        val packageManager: PackageManager = context.getPackageManager()// 获取packagemanager
        val pinfo: List<PackageInfo> =
            packageManager.getInstalledPackages(0)// 获取所有已安装程序的包信息

        if (null != pinfo) {
            // Scans every installed package name for the WeChat package and returns on the first
            // match. It returns false if none matches.
            for (i in pinfo.indices) {
                val pn = pinfo[i].packageName
                if (pn == "com.tencent.mm") {
                    return true
                }
            }
        }
        return false
    }

    fun wxLogin(){
        if(isWeixinAvilible()){
            // The scope asks for user info and the state is a fixed string. Both travel with the
            // request through the WeChat SDK's shared api object.
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "login_state"
            BaseApplication.api!!.sendReq(req)
            // saveWXFrom records "login" in preferences right after the request is sent.
            PreferencesService.getInstance().saveWXFrom(context,"login")
        }else{
            if(view!=null){
                view!!.showToast("未检测到微信客户端")
            }
        }
    }

    fun startTimeDown(btn: Button){
        // A 60000 ms total with ticks every 1000 ms gives 60 one-second steps. Starting again
        // replaces the field without cancelling the earlier timer.
        countDownTimerUtils= CountDownTimerUtils(btn,60000,1000,0)
        countDownTimerUtils!!.start()
    }

    fun startTimeDown(tv: TextView){
        countDownTimerUtils= CountDownTimerUtils(tv,60000,1000,0)
        countDownTimerUtils!!.start()
    }

    fun  startTimeDown(tv: TextView,timt:Int){
        // timt is in seconds: 45 becomes 45000 ms with 1000 ms ticks.
        countDownTimerUtils= CountDownTimerUtils(tv,1000*timt.toLong(),1000,0)
        countDownTimerUtils!!.start()
    }

    fun stopTimeDown(){
        if(countDownTimerUtils!=null) {
            //强制结束倒计时
            countDownTimerUtils!!.cancel()
            // onFinish is called by hand after cancel, so the timer's finishing behaviour runs
            // right away. The field is then cleared, so a second stop does nothing.
            countDownTimerUtils!!.onFinish()
            countDownTimerUtils = null
        }
    }

}
