/*
 * Plain mutable holder for popup fields, each defaulting to zero or an empty string.
 */
package com.dordeno.base_library.entity

class PopUpActivity{
    var popup_id : Int = 0
    var title : String = ""
    var scheme_url : String = ""
    var pupup_img : String = ""
    var jump_type : Int = 0
}
