/*
 * Subclasses SimpleNavViewListener without overriding or adding anything.
 */
package com.dordeno.city_order.ui

import com.dordeno.city_order.amap.SimpleNavViewListener

class TaxiOrderNavViewListener : SimpleNavViewListener(){
}
