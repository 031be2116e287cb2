/*
 * Empty serializable class with no fields; only its type carries meaning.
 */
package com.dordeno.base_library.entity

import java.io.Serializable

class GetPointEvent : Serializable
