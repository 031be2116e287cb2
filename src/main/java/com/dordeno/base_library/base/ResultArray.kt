package com.dordeno.base_library.base

import java.io.Serializable

/**
 * FileName:  ResultArray
 * <p>
 * Description:数据为列表的结果结构
 */

class ResultArray<T> : BaseResult(), Serializable {
    /**
     * Null when the result carries no list.
     */
    @JvmField var data: List<T>? = null

    override fun toString(): String {
        return "ResultArray{" +
                "data=" + data +
                '}'.toString()
    }

    fun getData(): List<T>? {
        return data
    }

    fun setData(data: List<T>?) {
        this.data = data
    }
}
