// Stand-in for Realm Java's queries (io.realm; see Realm.kt): equalTo conditions over the stored
// objects of one class, answered by findFirst and findAll.
package io.realm

class RealmQuery<E : RealmObject> internal constructor(private val realm: Realm, private val clazz: Class<E>) {

    private val conditions = ArrayList<Pair<String, Any?>>()

    fun equalTo(fieldName: String, value: String?): RealmQuery<E> {
        conditions.add(fieldName to value)
        return this
    }

    fun findFirst(): E? = realm.objects(clazz).firstOrNull { matches(it) }

    fun findAll(): RealmResults<E> = RealmResults(realm.objects(clazz).filter { matches(it) })

    private fun matches(obj: E) = conditions.all { (field, value) -> Realm.fieldValue(obj, field) == value }
}

class RealmResults<E> internal constructor(private val items: List<E>) : AbstractList<E>() {
    override val size: Int get() = items.size

    override fun get(index: Int): E = items[index]
}
