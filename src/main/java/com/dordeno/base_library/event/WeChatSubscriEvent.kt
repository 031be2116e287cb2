package com.dordeno.base_library.event

import java.io.Serializable

/**
 * 微信订阅跳转
 */
data class WeChatSubscriEvent(var isJump:Int) :Serializable {
}
