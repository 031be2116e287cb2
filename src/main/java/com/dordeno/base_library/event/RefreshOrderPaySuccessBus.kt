package com.dordeno.base_library.event

import java.io.Serializable

/**
 * 订单支付成功后刷新，
 */
data class RefreshOrderPaySuccessBus(var type:String):Serializable {
}
