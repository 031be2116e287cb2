/*
 * Serializable event holding the AreaEntity passed in, kept in areaEntity.
 */
package com.dordeno.city_main.evenbus

import com.dordeno.base_library.entity.AreaEntity

import java.io.Serializable

class ChooseCityEvent (event:AreaEntity):Serializable{
    var areaEntity:AreaEntity = event
}
