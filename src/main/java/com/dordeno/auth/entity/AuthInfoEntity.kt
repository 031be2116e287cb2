/*
 * Serializable holder of four strings; reading one before assignment throws
 * UninitializedPropertyAccessException.
 */
package com.dordeno.auth.entity

import java.io.Serializable

class AuthInfoEntity : Serializable{
    lateinit var name:String//认证名字
    lateinit var card_id:String//身份证
    lateinit var car_number:String//车牌号
    lateinit var driver_name:String//用户名
}
