/*
 * Adds nothing to SimpleNavViewListener; every callback keeps the parent's behavior.
 */
package com.dordeno.city_order.ui

import com.dordeno.city_order.amap.SimpleNavViewListener

class NavViewListener : SimpleNavViewListener(){

}
