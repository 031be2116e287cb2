/*
 * Serializable event bundling an integer tag, an AddressEntity, and a person's name and phone, all
 * mutable.
 */
package com.dordeno.base_library.event

import com.dordeno.base_library.entity.AddressEntity

import java.io.Serializable

class FlashAddressPersonFromToEvent(var tag:Int,var addressEntity: AddressEntity,
                                    var personName:String,var personPhone:String):Serializable {
}
