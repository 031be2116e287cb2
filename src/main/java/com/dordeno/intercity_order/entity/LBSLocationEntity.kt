package com.dordeno.intercity_order.entity

import java.io.Serializable

/**
 * 司机位置（order/getDriverPoi）
 */
class LBSLocationEntity : Serializable
