package com.dordeno.city_order.entity

import java.io.Serializable

/**
 * 下单乘客 of an order (its fields are not read by the app).
 */
class UserDataEntity : Serializable
