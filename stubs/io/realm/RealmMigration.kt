// Stand-in for Realm Java's migration and schema types (io.realm; see Realm.kt): a migration gets
// the schema through DynamicRealm and declares tables with their fields and primary key, which the
// Realm saves with its file.
package io.realm

interface RealmMigration {
    fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long)
}

class DynamicRealm internal constructor(val schema: RealmSchema)

class RealmSchema internal constructor() {
    internal val tables = LinkedHashMap<String, RealmObjectSchema>()

    fun create(className: String): RealmObjectSchema {
        require(className !in tables) { "Class already exists: $className" }
        return RealmObjectSchema(className).also { tables[className] = it }
    }
}

class RealmObjectSchema internal constructor(internal val className: String = "") {
    internal val fields = LinkedHashMap<String, String>()
    internal var primaryKey: String? = null

    fun addField(fieldName: String, fieldType: Class<*>, vararg attributes: FieldAttribute): RealmObjectSchema {
        fields[fieldName] = fieldType.name
        if (FieldAttribute.PRIMARY_KEY in attributes) primaryKey = fieldName
        return this
    }
}

enum class FieldAttribute {
    PRIMARY_KEY
}
