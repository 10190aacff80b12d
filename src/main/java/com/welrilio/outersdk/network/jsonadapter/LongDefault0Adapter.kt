package com.welrilio.outersdk.network.jsonadapter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Reads a Long from a JSON number or numeric string; an empty or unreadable value gives 0L.
 */
class LongDefault0Adapter : JsonDeserializer<Long> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Long {
        return try {
            json.asLong
        } catch (e: Exception) {
            0L
        }
    }
}
