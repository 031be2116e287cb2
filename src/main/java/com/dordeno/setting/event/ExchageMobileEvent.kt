package com.dordeno.setting.event

import java.io.Serializable

/**
 * 功能描述：更换手机号event
 *
 */
class ExchageMobileEvent(
        /**
         *  更换手机号码是否成功
         */
        var success: Boolean?) : Serializable
