/*
 * Wraps one shared Gson set up with the number adapters from the jsonadapter package, and adds map
 * helpers. The instance is built lazily on first use, and the companion's gson property exposes
 * its Gson directly. The map helpers don't use Gson: objectToMap reads fields by reflection, and
 * the jsonTo helpers walk a JSONObject's keys.
 */
package com.welrilio.outersdk.utils

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.welrilio.outersdk.network.jsonadapter.DoubleDefault0Adapter
import com.welrilio.outersdk.network.jsonadapter.IntegerDefault0Adapter
import com.welrilio.outersdk.network.jsonadapter.LongDefault0Adapter
import org.json.JSONException
import org.json.JSONObject

class GsonUtils {
    private val gson: Gson = createGson()

    private fun createGson(): Gson {
        return GsonBuilder()
            .registerTypeAdapter(Int::class.java, IntegerDefault0Adapter())
            .registerTypeAdapter(Int::class.java, IntegerDefault0Adapter())
            .registerTypeAdapter(Double::class.java, DoubleDefault0Adapter())
            .registerTypeAdapter(Double::class.java, DoubleDefault0Adapter())
            .registerTypeAdapter(Long::class.java, LongDefault0Adapter())
            .registerTypeAdapter(Long::class.java, LongDefault0Adapter())
            .setObjectToNumberStrategy(com.google.gson.ToNumberPolicy.LONG_OR_DOUBLE)
            .create()
    }

    fun <T> fromJson(json: String, classOfT: Class<T>): T = gson.fromJson(json, classOfT)

    fun toJson(src: Any): String = gson.toJson(src)

    companion object {
        // SYNCHRONIZED makes concurrent first accesses build only one GsonUtils.
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { GsonUtils() }
        val instance: GsonUtils by lazyInstance
        val gson get() = instance.gson
        fun objectToMap(obj: Any): LinkedHashMap<String, Any> {
            val map = LinkedHashMap<String, Any>()
            val clazz: Class<*> = obj.javaClass
            // Only fields declared on the runtime class itself are read, not inherited ones, in
            // the order getDeclaredFields returns them.
            for (field in clazz.declaredFields) {
                field.isAccessible = true
                val fieldName: String = field.name
                var value: Any? = field[obj]
                // Null field values become an empty string, so the map holds no nulls.
                if (value == null) value = ""
                map[fieldName] = value
            }
            return map
        }

        fun jsonToStringMap(json: String): HashMap<String, String> {
            val map: HashMap<String, String> = HashMap<String, String>()
            // Empty input and a parse failure both yield an empty map, so callers can't tell them
            // apart.
            if (TextUtils.isEmpty(json)) {
                return HashMap<String, String>()
            } else
                try {
                    val dataObj = JSONObject(json)
                    val iterator: Iterator<String> = dataObj.keys()
                    var key: String
                    while (iterator.hasNext()) {
                        key = iterator.next()
                        // getString turns non-string values into text, so {"n":1} maps n to "1".
                        val value = dataObj.getString(key)
                        map.put(key, value)
                    }
                    return map
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            return HashMap<String, String>()

        }

        fun jsonToObjectMap(json: String): HashMap<String, Any?>? {
            val map: HashMap<String, Any?> = HashMap<String, Any?>()
            if (TextUtils.isEmpty(json)) {
                return HashMap<String, Any?>()
            } else
                try {
                    val dataObj = JSONObject(json)
                    val iterator: Iterator<String> = dataObj.keys()
                    var key: String
                    while (iterator.hasNext()) {
                        key = iterator.next()
                        var value : Any ? = dataObj.get(key)
                        // JSON null and the string "null" both print as null, so
                        // {"a":null,"b":"null"} maps both keys to an empty string; nested objects
                        // stay JSONObject instances.
                        if(value.toString() == "null"){
                            value = ""
                        }
                        map.put(key, value)
                    }
                    return map
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            // Unlike jsonToStringMap, a parse failure here returns null, while empty input still
            // returns an empty map.
            return null
        }
    }
}
