/*
 * Mutable area record whose fields default to zero, empty strings or false, with range_json kept
 * as raw text.
 */
package com.dordeno.base_library.entity

class RingArea {
    var id : Int = 0
    var line_id : Int = 0
    var range_json : String = ""
    var name : String = ""
    var area_id : Int = 0
    var create_time : String= ""
    var is_cli : Boolean = false
}
