/*
 * Serializable event holding one integer; the init block copies the constructor argument into
 * areaEntity.
 */
package com.dordeno.base_library.event

import java.io.Serializable

class SearchCityEvent(exhibition:Int) :Serializable{
    var areaEntity = 0

    init {
        areaEntity=exhibition
    }
}
