/*
 * Result whose payload is a nullable list; @JvmField exposes data as a plain field, so the
 * explicit getData and setData do not clash.
 */
package com.dordeno.base_library.base

import java.io.Serializable

/**
 * FileName:  ResultArray
 * <p>
 * Description:数据为列表的结果结构
 */

class ResultArray<T> : BaseResult(), Serializable {
    @JvmField var data: MutableList<T>? = null

    override fun toString(): String {
        return "ResultArray{" +
                "data=" + data +
                '}'.toString()
    }

    fun getData(): MutableList<T>? {
        return data
    }

    fun setData(data: MutableList<T>?) {
        this.data = data
    }
}
