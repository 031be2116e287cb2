/*
 * Serializable holder for a single name string, empty by default.
 */
package com.dordeno.base_library.entity

import java.io.Serializable

class ShareContentEntity : Serializable {
    var name : String = ""
}
