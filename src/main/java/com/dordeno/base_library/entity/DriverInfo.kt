/*
 * Serializable driver record holding an id, an is_cli flag, and name, mobile and headimgurl
 * strings.
 */
package com.dordeno.base_library.entity

import java.io.Serializable

class DriverInfo : Serializable {
    var id = 0
    var is_cli = false
    var name: String = ""
    var mobile: String  = ""
    var headimgurl: String= ""
}
