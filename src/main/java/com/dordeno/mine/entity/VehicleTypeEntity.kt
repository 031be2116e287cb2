package com.dordeno.mine.entity

import java.io.Serializable

/*
* 客运系统 车辆类型实体
* */
data class VehicleTypeEntity(var vt_id: Int, var name: String, var human_name: String, var seat_num: Int) :
    Serializable
