/*
 * Serializable event holding the Int passed in, kept in areaEntity.
 */
package com.dordeno.city_main.evenbus

import java.io.Serializable

class SearchCityEvent (exhibition:Int):Serializable{
    var areaEntity:Int = exhibition
}
