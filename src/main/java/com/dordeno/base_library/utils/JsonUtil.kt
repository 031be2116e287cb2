package com.dordeno.base_library.utils

import com.google.gson.Gson

/**
 * Gson for the request bodies that go out as JSON (encrypted by SecurityTools).
 */
class JsonUtil private constructor() {
    private val gson = Gson()

    fun toJson(any: Any?): String {
        return gson.toJson(any)
    }

    companion object {
        private val instance = JsonUtil()

        @JvmStatic
        fun getInstance(): JsonUtil {
            return instance
        }
    }
}
