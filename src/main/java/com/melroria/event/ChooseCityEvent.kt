/*
 * Serializable wrapper carrying one AreaEntity, which the constructor requires and stores.
 */
package com.melroria.event

import com.dordeno.base_library.entity.AreaEntity
import java.io.Serializable

class ChooseCityEvent : Serializable {
    var entity: AreaEntity

    constructor(areaEntity: AreaEntity) {
        entity = areaEntity
    }
}
