package com.dordeno.city_order.entity

import java.io.Serializable

/**
 * 取消原因 of a cancelled order (its fields are not read by the app).
 */
class ReasonEntity : Serializable
