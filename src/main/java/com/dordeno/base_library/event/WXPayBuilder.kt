package com.dordeno.base_library.event

import java.io.Serializable

/**
 * 微信支付下单参数 (wxPayPayment), handed to PayReq by WXPayUtils.
 */
class WXPayBuilder : Serializable {
    var appid: String? = null
    var partnerid: String? = null
    var prepayid: String? = null
    var noncestr: String? = null
    var timestamp: String? = null
    var sign: String? = null
}
