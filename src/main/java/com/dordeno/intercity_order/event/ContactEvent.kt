package com.dordeno.intercity_order.event

import java.io.Serializable

/**
 * 通讯类
 */
class ContactEvent(var name: String, var phone: String) : Serializable
