/*
 * Serializable event pairing an integer tag with an AddressEntity; both properties are mutable.
 */
package com.dordeno.base_library.event

import com.dordeno.base_library.entity.AddressEntity

import java.io.Serializable

class AddressFromToEvent(var tag:Int,var addressEntity: AddressEntity):Serializable {
}
