/*
 * Serializable group of AreaEntity items that share one prefix_pinyin, and the list may be null.
 */
package com.dordeno.base_library.entity

import java.io.Serializable

class AreaPListEntity : Serializable {
    var list: List<AreaEntity>? = null

    var prefix_pinyin:String = ""
}
