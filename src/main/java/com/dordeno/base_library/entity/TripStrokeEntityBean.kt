/*
 * Serializable pairing of rule and trip ids, a price string and an optional StrokeEntity rule.
 */
package com.dordeno.base_library.entity

import java.io.Serializable

class TripStrokeEntityBean : Serializable {

    var rule_id : Int = 0
    var tid : Int = 0
    var price : String = ""
    var trip_rule : StrokeEntity? = null
}
