/*
 * Serializable pair of unread counts, activity_num and notice, both defaulting to zero.
 */
package com.dordeno.message.entity

import java.io.Serializable

data class UnReadMessageEntity(
        var activity_num: Int = 0,
        var notice: Int = 0
) : Serializable
