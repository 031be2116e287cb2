/*
 * Serializable holder of a single mobile string, empty by default.
 */
package com.dordeno.base_library.entity

import java.io.Serializable

class CancelMobileEntity : Serializable {
    var mobile = ""
}
