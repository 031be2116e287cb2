/*
 * Serializable version-info record whose is_force defaults to 1 and status to 0.
 */
package com.melroria.entity

import java.io.Serializable

class UpdateVersionEntity : Serializable {

    var status: Int = 0

    var version: String = ""
    var content: String = ""
    var app_url: String = ""
    var is_force: Int = 1

}
