/*
 * Serializable record of three strings, each defaulting to empty rather than null.
 */
package com.melroria.entity

import java.io.Serializable

class PushEntity : Serializable {
    var module_name: String = ""
    var order_id: String = ""
    var action: String = ""
}
