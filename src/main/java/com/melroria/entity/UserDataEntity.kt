/*
 * Serializable pair of integer status codes, both defaulting to 0.
 */
package com.melroria.entity

import java.io.Serializable

class UserDataEntity : Serializable {

    var certify_status: Int = 0
    var emergent_contact_status: Int = 0

}
