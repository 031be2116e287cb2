/*
 * Serializable cancel counts, both starting at 5, plus a service telephone string.
 */
package com.dordeno.base_library.entity

import java.io.Serializable

class CancelNumberEntity : Serializable {
    var cancel_num = 5
    var delivery_cancel_num = 5
    var service_tel: String = ""
}
