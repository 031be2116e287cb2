/*
 * Adds a typed data field, null when absent, to BaseResult's code and msg.
 */
package com.dordeno.base_library.base

import java.io.Serializable

/**
 * 数据为对象的结果结构 {code, msg, data}
 */
class ResultObject<T> : BaseResult(), Serializable {
    @JvmField
    var data: T? = null

    fun getData(): T? {
        return data
    }
}
