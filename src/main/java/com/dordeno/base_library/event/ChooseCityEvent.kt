/*
 * Serializable event holding one AreaEntity, copied from the constructor argument into a mutable
 * property.
 */
package com.dordeno.base_library.event

import com.dordeno.base_library.entity.AreaEntity

import java.io.Serializable

class ChooseCityEvent(event:AreaEntity) :Serializable{
    var areaEntity:AreaEntity = event
}
