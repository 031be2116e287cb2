/*
 * Serializable data holder of integer, string and string-list fields, each starting at zero, an
 * empty string or its own empty list, so none is null.
 */
package com.dordeno.auth.entity

import java.io.Serializable

class AuthEntity: Serializable {
    var id: Int = 0
    var uid: Int = 0
    var name: String = ""
    var card_id: String = ""
    var driver_status: Int = 0
    var car_number: String = ""
    var owner_name: String = ""
    var intro: String = ""
    var car_color: String = ""
    var reason: String = ""
    var do_uid: Int = 0
    var do_time: Int = 0
    var score: Int = 0
    var apply_imgs: List<String> = ArrayList()
    var handle_id_url: List<String> = ArrayList()

}
