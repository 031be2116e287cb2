/*
 * Serializable event carrying one mutable string.
 */
package com.dordeno.base_library.event

import java.io.Serializable

class ShowAddressEvent(var str : String):Serializable{

}
