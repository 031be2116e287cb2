/*
 * Serializable data class holding one order id string, with generated equals, hashCode and copy.
 */
package com.dordeno.base_library.event

import java.io.Serializable

data class RefreshOrderDetailBus(var order_id:String):Serializable
