package com.dordeno.base_library.event

import java.io.Serializable

/**
 * 系统取消订单
 */
class SystemCancelEvent(var orderId : String):Serializable {
}
