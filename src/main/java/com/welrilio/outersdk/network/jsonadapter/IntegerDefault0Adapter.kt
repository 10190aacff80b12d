package com.welrilio.outersdk.network.jsonadapter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Reads a Int from a JSON number or numeric string; an empty or unreadable value gives 0.
 */
class IntegerDefault0Adapter : JsonDeserializer<Int> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Int {
        return try {
            json.asInt
        } catch (e: Exception) {
            0
        }
    }
}
