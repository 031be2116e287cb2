/*
 * Serializable holder of three separate TripEntity lists, each starting empty.
 */
package com.dordeno.base_library.entity

import java.io.Serializable

class AllTripEntity : Serializable {
    var first= ArrayList<TripEntity>()
    var second= ArrayList<TripEntity>()
    var third= ArrayList<TripEntity>()

}
