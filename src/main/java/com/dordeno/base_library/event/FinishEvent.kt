/*
 * Event class with no properties, so an instance carries nothing beyond its type.
 */
package com.dordeno.base_library.event

class FinishEvent {
}
