package com.dordeno.base_library.base

import java.io.Serializable

/**
 * 接口返回的公共结构 {code, msg}；Kotlin 读 code/msg，Java 与部分 Kotlin 调用方用 getCode()/getMsg()
 */
open class BaseResult : Serializable {
    @JvmField
    var code: Int = 0

    @JvmField
    var msg: String? = null

    fun getCode(): Int {
        return code
    }

    fun getMsg(): String? {
        return msg
    }
}
