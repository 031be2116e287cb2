/*
 * A serializable, mutable pair of a contact name and mobil.
 */
package com.dordeno.city_order.entity

import java.io.Serializable

class CityContactEvent(var name: String, var mobil: String) : Serializable
