/*
 * Empty Serializable class with no fields; any meaning comes from its type.
 */
package com.dordeno.city_order.event

import java.io.Serializable

class RefreshOrderEvent : Serializable
