package com.dordeno.setting.event

import java.io.Serializable

/**
 * 功能描述：绑定手机号的Event
 *
 */

class BindMobileEvent(
        /**
         * 绑定是否成功
         */
        var success: Boolean?) : Serializable
