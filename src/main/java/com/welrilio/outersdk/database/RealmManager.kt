/*
 * Holds one lazily opened Realm named "zkRealm.realm" at schema version 0, using AccountMigration.
 * Realm.init through init has to run before the first getRealm.
 */
package com.welrilio.outersdk.database

import android.content.Context
import io.realm.Realm
import io.realm.RealmConfiguration

object RealmManager {
    /**
     * SYNCHRONIZED makes concurrent first calls share one instance, but a Realm instance stays
     * tied to the thread that opened it.
     */
    private val realmLazy: Lazy<Realm> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val configuration = RealmConfiguration.Builder()
            .name("zkRealm.realm")
            .schemaVersion(0)
            .migration(AccountMigration())
            .build()
        Realm.getInstance(configuration)
    }

    fun getRealm() = realmLazy.value

    fun init(context: Context) {
        Realm.init(context)
    }
}
