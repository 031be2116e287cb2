/*
 * Serializable holder for an integer list of travel types, initially empty.
 */
package com.melroria.entity

import java.io.Serializable

class AppConfig : Serializable {
    var index_show_travel_types: List<Int> = java.util.ArrayList(4)

}
