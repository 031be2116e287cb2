/*
 * Int flags for cash, WeChat and Alipay payment, plus a default cash label.
 */
package com.dordeno.base_library.entity

class PayType {

    var is_cash_pay = 0
    var is_wechat_pay = 0
    var is_alipay = 0
    var cash_name = "支付"
}
