package com.welrilio.outersdk.network.jsonadapter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Reads a Double from a JSON number or numeric string; an empty or unreadable value gives 0.0.
 */
class DoubleDefault0Adapter : JsonDeserializer<Double> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Double {
        return try {
            json.asDouble
        } catch (e: Exception) {
            0.0
        }
    }
}
