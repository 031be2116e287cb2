package com.dordeno.setting.event

import java.io.Serializable

/**
 * 功能描述：微信授权结果的Event（WXEntryActivity发出）
 */
class WXBus : Serializable {
    /**
     * 1-获取微信信息成功
     */
    var status: Int = 0
    /**
     * 微信用户信息（json）
     */
    var result: String? = null
}
