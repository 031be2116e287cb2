/*
 * Holds a nullable share-settings object and a nullable contact list. Both stay null until
 * assigned, so readers must null-check them.
 */
package com.dordeno.mine.entity

import java.io.Serializable

class EmergencyContactEntity : Serializable {
    var share: ShareBean? = null
    var contactList: MutableList<EmergencyContacterBean>? = null

    class ShareBean : Serializable {
        var auto_share_trip: String = ""
        var share_time_first: String = ""
        var share_time_last: String = ""
        var time_first: String = ""
        var time_last: String = ""
    }
}
