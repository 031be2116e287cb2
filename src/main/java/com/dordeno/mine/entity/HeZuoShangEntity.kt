/*
 * A mutable Serializable record. Its strings default to empty and its two LineInfo lists start
 * empty, so no field is null after construction.
 */
package com.dordeno.mine.entity

import com.dordeno.base_library.entity.LineInfo

import java.io.Serializable

class HeZuoShangEntity : Serializable {
    var id: String = ""
    var name: String = ""
    var partners_name: String = ""
    var partner_name: String = ""
    var mobile: String = ""
    var refuse_reason: String = ""
    var line_arr: MutableList<LineInfo> = mutableListOf()
    var line_list: MutableList<LineInfo> = mutableListOf()
    var isCheck: Boolean = false
    var no_settle_price: String = ""
    var settled_price: String = ""
    var total_price: String = ""
    /**
     * Zero by default, so it can't be told apart from an explicit zero.
     */
    var status: Int = 0
    var apply_reason: String = ""
}
