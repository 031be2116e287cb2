/*
 * Serializable message holding a type string and fourteen numbered string slots, extraParams0
 * through extraParams13, all mutable and starting empty. toString prints them all.
 */
package com.dordeno.base_library.entity

import java.io.Serializable

class WebSocketEntity : Serializable{
    /**
     * Kotlin infers a non-null String from the empty default, so any slot can be read without null
     * checks.
     */
    var types=""
    var extraParams0=""
    var extraParams1=""
    var extraParams2=""
    var extraParams3=""
    var extraParams4=""
    var extraParams5=""
    var extraParams6=""
    var extraParams7=""
    var extraParams8=""
    var extraParams9=""
    var extraParams10=""
    var extraParams11=""
    var extraParams12=""
    var extraParams13=""

    override fun toString(): String {
        // Joins every field in declaration order, wrapping each extra value in double quotes while
        // printing types bare.
        return "types=$types" +
                " ,extraParams0=\"$extraParams0\"" +
                " ,extraParams1=\"$extraParams1\"" +
                ",extraParams2=\"$extraParams2\"" +
                " ,extraParams3=\"$extraParams3\"" +
                " ,extraParams4=\"$extraParams4\"" +
                " ,extraParams5=\"$extraParams5\"" +
                " ,extraParams6=\"$extraParams6\"" +
                " ,extraParams7=\"$extraParams7\"" +
                " ,extraParams8=\"$extraParams8\"" +
                " ,extraParams9=\"$extraParams9\"" +
                " ,extraParams10=\"$extraParams10\"" +
                " ,extraParams11=\"$extraParams11\"" +
                " ,extraParams12=\"$extraParams12\"" +
                " ,extraParams13=\"$extraParams13\""
    }
}
