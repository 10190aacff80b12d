// Stand-in for Realm Java's RealmObject (io.realm; see Realm.kt): base of stored model classes; an
// object read from or copied into a Realm knows it and can delete itself there.
package io.realm

abstract class RealmObject {

    @Transient
    internal var realm: Realm? = null

    fun deleteFromRealm() {
        (realm ?: throw IllegalStateException("Object malformed: missing object in Realm.")).delete(this)
    }
}
