/*
 * Serializable history entry holding a Long ctime plus city, location and coordinate strings.
 */
package com.dordeno.base_library.entity

import java.io.Serializable

class AreaHistoryEntity : Serializable {
    var ctime: Long = 0
    var city: String = ""
    var location: String = ""
    var latitude: String = ""
    var longitude: String= ""
}
