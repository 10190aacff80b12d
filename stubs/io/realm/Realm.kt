// Stand-in for Realm Java (io.realm; served, but its native core and generated proxies can't run on
// the JVM): keeps the objects of each class in memory and, after every transaction, saves them with
// the schema the migration declares as JSON in a file named by the configuration in the app's files
// folder, so a later start finds them.
package io.realm

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.File
import java.lang.reflect.Modifier
import java.util.Date

class Realm private constructor(private val configuration: RealmConfiguration) {

    fun interface Transaction {
        fun execute(realm: Realm)
    }

    /** What the file holds: schema version, tables by name, objects by model class name. */
    private class Saved(
        var schemaVersion: Long = 0,
        var schema: Map<String, RealmObjectSchema> = emptyMap(),
        var objects: Map<String, JsonArray> = emptyMap()
    )

    private val file = File(configuration.directory, configuration.name)
    private val schema = RealmSchema()
    private val unread = HashMap<String, JsonArray>()
    private val tables = HashMap<Class<*>, MutableList<RealmObject>>()
    private var inTransaction = false

    init {
        val saved = load()
        // A new file counts as version 0, so the migration creates its tables (as AccountMigration
        // expects); an older file is migrated up to the configured version.
        if (saved == null || saved.schemaVersion < configuration.schemaVersion) {
            configuration.migration?.migrate(DynamicRealm(schema), saved?.schemaVersion ?: 0L, configuration.schemaVersion)
            save()
        }
    }

    private fun load(): Saved? {
        tables.clear()
        unread.clear()
        if (!file.exists()) return null
        val saved = gson.fromJson(file.readText(), Saved::class.java)
        schema.tables.clear()
        schema.tables.putAll(saved.schema)
        unread.putAll(saved.objects)
        return saved
    }

    private fun save() {
        val objects = HashMap<String, JsonArray>(unread)
        for ((cls, list) in tables) {
            objects[cls.name] = JsonArray().apply { list.forEach { add(gson.toJsonTree(it)) } }
        }
        file.parentFile?.mkdirs()
        file.writeText(gson.toJson(Saved(configuration.schemaVersion, schema.tables, objects)))
    }

    /** The stored objects of one class, read from the file on first use. */
    private fun table(cls: Class<out RealmObject>): MutableList<RealmObject> = tables.getOrPut(cls) {
        unread.remove(cls.name)?.map { json -> gson.fromJson(json, cls).also { it.realm = this } }
            ?.toMutableList() ?: mutableListOf()
    }

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    internal fun <E : RealmObject> objects(cls: Class<E>): List<E> = table(cls).toList() as List<E>

    @Synchronized
    internal fun delete(obj: RealmObject) {
        checkInTransaction()
        table(obj.javaClass).removeAll { it === obj }
        obj.realm = null
    }

    private fun checkInTransaction() =
        check(inTransaction) { "Writes need an open transaction: wrap them in executeTransaction." }

    /** Runs the block as one write; saves when it ends, or goes back to the last save if it throws. */
    @Synchronized
    fun executeTransaction(transaction: Transaction) {
        inTransaction = true
        try {
            transaction.execute(this)
            save()
        } catch (e: Throwable) {
            load()
            throw e
        } finally {
            inTransaction = false
        }
    }

    fun <E : RealmObject> where(clazz: Class<E>): RealmQuery<E> = RealmQuery(this, clazz)

    /** Stores a copy of obj, or writes its values over the stored object with the same primary key. */
    @Synchronized
    fun <E : RealmObject> copyToRealmOrUpdate(obj: E?): E {
        requireNotNull(obj) { "copyToRealmOrUpdate was handed null." }
        checkInTransaction()
        if (obj.realm === this) return obj
        val key = tableSchema(obj.javaClass)?.primaryKey
            ?: throw IllegalArgumentException("copyToRealmOrUpdate needs a @PrimaryKey field on ${obj.javaClass}")
        val id = fieldValue(obj, key)
        val table = table(obj.javaClass)
        val copy = gson.fromJson(gson.toJsonTree(obj), obj.javaClass)
        @Suppress("UNCHECKED_CAST")
        val stored = table.firstOrNull { fieldValue(it, key) == id } as E?
        if (stored != null) {
            copyFields(copy, stored)
            return stored
        }
        copy.realm = this
        table.add(copy)
        return copy
    }

    /** The table named like the class, else the one whose fields the class all has. */
    private fun tableSchema(cls: Class<*>): RealmObjectSchema? = schema.tables[cls.simpleName]
        ?: schema.tables.values.firstOrNull { table -> table.fields.keys.all { accessor(cls, it) != null } }

    companion object {
        internal var applicationContext: Context? = null
        private val instances = HashMap<String, Realm>()

        private val gson: Gson = GsonBuilder().registerTypeAdapter(Date::class.java, object : TypeAdapter<Date>() {
            override fun write(out: JsonWriter, value: Date?) {
                if (value == null) out.nullValue() else out.value(value.time)
            }

            override fun read(reader: JsonReader): Date? {
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull()
                    return null
                }
                return Date(reader.nextLong())
            }
        }).create()

        @JvmStatic
        @Synchronized
        fun init(context: Context) {
            applicationContext = context.applicationContext ?: context
        }

        @JvmStatic
        fun getInstance(configuration: RealmConfiguration): Realm = synchronized(instances) {
            instances.getOrPut(File(configuration.directory, configuration.name).absolutePath) { Realm(configuration) }
        }

        /** Reads a field by name: its getter (getX/isX) or the field itself. */
        private fun accessor(cls: Class<*>, field: String): ((Any) -> Any?)? {
            val suffix = field.replaceFirstChar { it.uppercaseChar() }
            cls.methods.firstOrNull { it.parameterCount == 0 && (it.name == "get$suffix" || it.name == "is$suffix") }
                ?.let { method -> return { method.invoke(it) } }
            var c: Class<*>? = cls
            while (c != null) {
                c.declaredFields.firstOrNull { it.name == field }?.let { f ->
                    f.isAccessible = true
                    return { f.get(it) }
                }
                c = c.superclass
            }
            return null
        }

        internal fun fieldValue(obj: Any, field: String): Any? =
            (accessor(obj.javaClass, field) ?: throw IllegalArgumentException("Invalid field name: '$field'"))(obj)

        private fun copyFields(from: Any, to: Any) {
            var c: Class<*>? = from.javaClass
            while (c != null && c != RealmObject::class.java) {
                for (f in c.declaredFields) {
                    if (Modifier.isStatic(f.modifiers) || Modifier.isTransient(f.modifiers)) continue
                    f.isAccessible = true
                    f.set(to, f.get(from))
                }
                c = c.superclass
            }
        }
    }
}
