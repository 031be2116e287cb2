/*
 * Serializable name and mobile pair; the init block copies the constructor arguments into the
 * mutable properties.
 */
package com.dordeno.base_library.entity

import java.io.Serializable

class UserMesEntity(name: String, mobile: String): Serializable {
    var name = ""
    var mobile = ""

    init {
        this.name = name
        this.mobile = mobile
    }
}
