/*
 * Serializable event carrying a single mutable AddressEntity.
 */
package com.dordeno.base_library.event

import com.dordeno.base_library.entity.AddressEntity

import java.io.Serializable

class IntercityChooseToCityEvent(var addressEntity: AddressEntity):Serializable {
}
