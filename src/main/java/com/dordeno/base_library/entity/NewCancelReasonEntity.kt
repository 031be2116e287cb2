package com.dordeno.base_library.entity

import java.io.Serializable

/**
 * 取消原因: check is the list's selection, kept on the item.
 */
class NewCancelReasonEntity : Serializable {
    var id: String = ""
    var name: String = ""
    var check: Boolean = false
}
