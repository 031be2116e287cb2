package com.dordeno.base_library.entity

import java.io.Serializable

/**
 * 车的类型实体类对象
 *
 * @property vt_id Int
 * @property name String
 * @property human_name String
 * @property seat_num Int
 */
data class VehicleTypeEntity(var vt_id:Int,var name:String,var human_name:String,var seat_num:Int): Serializable
