/*
 * Receives WeChat SDK payment callbacks. Each launch or new intent goes to the shared
 * BaseApplication.api handler with this activity as listener, and responses arrive in onResp. A
 * successful pay response shows a toast and posts an order-refresh event over EventBus, and onResp
 * always finishes the activity afterwards.
 */
package com.melroria.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.event.RefreshOrderPaySuccessBus
import com.dordeno.base_library.utils.LogUtil
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import org.greenrobot.eventbus.EventBus

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The launch intent is passed to the SDK handler as well.
        BaseApplication.api!!.handleIntent(intent, this)
        // Finishes right after handing off the intent, so this screen is not left open.
        finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // setIntent makes later getIntent() calls return this newest intent rather than the launch
        // one.
        setIntent(intent)
        // The !! throws if the shared api was never assigned.
        BaseApplication.api!!.handleIntent(intent, this)
        LogUtil.log("WX", "onNewIntent")
    }

    override fun onResp(resp: BaseResp) {
        LogUtil.log("WX", "onResp")
        // 5 为微信支付回调类型
        if (resp.type == 5) {
            // Only errCode 0 counts as success; any other code is logged and reported as a
            // failure.
            if (resp.errCode == 0) {
                Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show()
                // 支付成功，通知刷新订单
                EventBus.getDefault().post(RefreshOrderPaySuccessBus("rmb"))
            } else {
                Log.e("java", "onResp: " + resp.errCode)
                Toast.makeText(this, "支付失败", Toast.LENGTH_LONG).show()
            }
        }
        finish()
    }

    /**
     * Incoming requests from the SDK are only logged.
     */
    override fun onReq(baseReq: BaseReq) {
        LogUtil.log("WX", "onReq")
    }
}
