// Stand-in for Realm Java's RealmConfiguration (io.realm; see Realm.kt): the file name, schema
// version and migration a Realm opens with, in the files folder of the context given to Realm.init.
package io.realm

import java.io.File

class RealmConfiguration private constructor(
    internal val directory: File,
    internal val name: String,
    internal val schemaVersion: Long,
    internal val migration: RealmMigration?
) {

    class Builder {
        private val directory: File = Realm.applicationContext?.filesDir
            ?: throw IllegalStateException("Realm.init(context) has to run before a RealmConfiguration is built")
        private var name = "default.realm"
        private var schemaVersion = 0L
        private var migration: RealmMigration? = null

        fun name(filename: String): Builder = apply { name = filename }

        fun schemaVersion(schemaVersion: Long): Builder = apply { this.schemaVersion = schemaVersion }

        fun migration(migration: RealmMigration): Builder = apply { this.migration = migration }

        fun build(): RealmConfiguration = RealmConfiguration(directory, name, schemaVersion, migration)
    }
}
