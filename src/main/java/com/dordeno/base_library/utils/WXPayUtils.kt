/*
 * Starts a WeChat payment on a new thread. It copies the builder's fields into a PayReq with the
 * fixed package value and sends it through BaseApplication.api, sending nothing when api is null.
 * getUrlParams turns an a=1&b=2 query string into a map.
 */
package com.dordeno.base_library.utils

import anet.channel.util.StringUtils

import android.util.Log

import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.event.WXPayBuilder
import com.tencent.mm.opensdk.modelpay.PayReq

import java.util.HashMap

object WXPayUtils {

    /**
     * 调起微信支付

     * @param builder
     */
    fun toWXPay(builder: WXPayBuilder) {

        val runnable = object : Runnable {
            override fun run() {

                val req = PayReq()
                req.appId = builder.appid
                req.partnerId = builder.partnerid
                req.prepayId = builder.prepayid
                req.packageValue = "Sign=WXPay"   //固定值Sign=WXPay
                req.nonceStr = builder.noncestr
                req.timeStamp = builder.timestamp
                req.sign = builder.sign

                Log.e("wxpay", "run: " + req.appId)
                if (null != BaseApplication.api) {
                    BaseApplication.api!!.sendReq(req)
                    Log.e("wxpay", "..")
                }
            }
        }

        Thread(runnable).start()
    }


    fun getUrlParams(param: String): Map<String, Any> {
        val map = HashMap<String, Any>(0)
        if (StringUtils.isBlank(param)) {
            return map
        }
        val pairs = param.split("&".toRegex()).toTypedArray()
        for (pair in pairs) {
            val param1 = pair.split("=".toRegex()).toTypedArray()
            // Pieces without exactly one "=" are skipped, so "a=1&b&c=2=3" yields only a=1; values
            // are not URL-decoded, and a repeated key keeps its last value.
            if (param1.size == 2) {
                map.put(param1[0], param1[1])
            }
        }
        return map
    }

}
