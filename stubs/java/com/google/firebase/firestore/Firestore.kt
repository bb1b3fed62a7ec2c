// Stand-in for Cloud Firestore (not served by the registry): an in-memory document store with
// only the members the app calls (collections, documents, ordered/filtered/limited queries,
// cursors, snapshot listeners). Data lives for the process: it starts with the release log and the
// notifications of seed() below; tests seed more through set(), or seed() again after clear().
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseFirestore private constructor() {
    internal val collections = LinkedHashMap<String, LinkedHashMap<String, Map<String, Any?>>>()
    internal val listeners = ArrayList<() -> Unit>()

    fun collection(path: String): CollectionReference = CollectionReference(this, path)

    /** Drops every document (for tests). */
    fun clear() {
        synchronized(this) { collections.clear() }
        notifyListeners()
    }

    /**
     * What the store holds at start: the release log (the next release and the released versions) and
     * 30 notifications for the topics of the backend stand-in's seed users, one an hour up to an hour ago.
     */
    fun seed() {
        val logs = collection("release_logs")
        logs.document("upcoming").set(mapOf("versionId" to "upcoming", "version" to "0.04", "banner" to "",
            "description" to "Support sessions in the app\\nQuicker downloads", "timestamp" to 1767225600000L))
        logs.document("v0.03").set(mapOf("versionId" to "v0.03", "version" to "0.03", "banner" to "",
            "description" to "Release log and FAQ\\nNight mode", "timestamp" to 1764547200000L))
        logs.document("v0.02").set(mapOf("versionId" to "v0.02", "version" to "0.02", "banner" to "",
            "description" to "Quizzes with code snippets", "timestamp" to 1761955200000L))
        val topics = listOf("all-students", "course-c-basics", "course-c-web")
        val now = System.currentTimeMillis()
        for (i in 1..30) {
            collection("notification").document("notice-$i").set(mapOf("time" to now - (31 - i) * 3_600_000L,
                "title" to "Notice $i", "redirect" to "", "type" to "info", "topic" to listOf(topics[i % 3]),
                "body" to "Notice <b>$i</b> for ${topics[i % 3]}"))
        }
    }

    internal fun notifyListeners() {
        val copy = synchronized(this) { ArrayList(listeners) }
        copy.forEach { it() }
    }

    companion object {
        /**
         * Starts seeded and held in memory; the real getInstance serves the backend's documents.
         */
        private val instance = FirebaseFirestore().apply { seed() }

        @JvmStatic
        fun getInstance(): FirebaseFirestore = instance
    }
}

class FirebaseFirestoreException(message: String) : Exception(message)

class FieldPath private constructor(internal val path: String) {
    companion object {
        /**
         * A name holding a dot becomes a nested path here; Firestore keeps it as one field.
         */
        @JvmStatic
        fun of(vararg fieldNames: String): FieldPath = FieldPath(fieldNames.joinToString("."))
    }
}

fun interface ListenerRegistration {
    fun remove()
}

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

open class Query internal constructor(
    internal val store: FirebaseFirestore,
    internal val path: String,
    private val filters: List<(DocumentSnapshot) -> Boolean> = emptyList(),
    private val order: Pair<String, Direction>? = null,
    private val max: Long? = null,
    private val after: DocumentSnapshot? = null
) {
    enum class Direction { ASCENDING, DESCENDING }

    private fun copy(
        filters: List<(DocumentSnapshot) -> Boolean> = this.filters,
        order: Pair<String, Direction>? = this.order,
        max: Long? = this.max,
        after: DocumentSnapshot? = this.after
    ) = Query(store, path, filters, order, max, after)

    fun orderBy(field: String, direction: Direction): Query = copy(order = field to direction)

    fun whereGreaterThan(field: FieldPath, value: Any): Query = whereGreaterThan(field.path, value)

    fun whereGreaterThan(field: String, value: Any): Query =
        copy(filters = filters + { doc -> compare(doc.get(field), value)?.let { it > 0 } ?: false })

    fun whereArrayContainsAny(field: FieldPath, values: List<Any?>): Query =
        whereArrayContainsAny(field.path, values)

    /**
     * An empty list matches nothing here; Firestore rejects it.
     */
    fun whereArrayContainsAny(field: String, values: List<Any?>): Query =
        copy(filters = filters + { doc -> (doc.get(field) as? List<*>)?.any { it in values } ?: false })

    fun limit(limit: Long): Query = copy(max = limit)

    fun startAfter(snapshot: DocumentSnapshot): Query = copy(after = snapshot)

    fun get(): Task<QuerySnapshot> = Tasks.forResult(run())

    fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration {
        var previous = emptyList<DocumentSnapshot>()
        // Runs on every write to any collection, even when the results are unchanged, and never
        // reports removals; Firestore calls only on changes and reports removed documents.
        val callback = {
            val current = run()
            val known = previous.associateBy { it.id }
            // The first snapshot reports every match as added; later ones only what changed.
            val changes = current.documents.filter { known[it.id]?.data != it.data }
                .map { DocumentChange(QueryDocumentSnapshot(it.reference, it.data!!)) }
            previous = current.documents
            listener.onEvent(QuerySnapshot(current.documents, changes), null)
        }
        synchronized(store) { store.listeners.add(callback) }
        // The first snapshot comes before this returns; Firestore delivers it asynchronously.
        callback()
        return ListenerRegistration { synchronized(store) { store.listeners.remove(callback) } }
    }

    private fun run(): QuerySnapshot {
        val docs = synchronized(store) {
            store.collections[path].orEmpty().map { (id, data) ->
                DocumentSnapshot(DocumentReference(store, path, id), data)
            }
        }
        var result = docs.filter { doc -> filters.all { it(doc) } }
        // Documents lacking the field are kept and ties keep insertion order; Firestore drops such
        // documents and orders ties by document id.
        order?.let { (field, direction) ->
            val sorted = result.sortedWith { a, b -> compare(a.get(field), b.get(field)) ?: 0 }
            result = if (direction == Direction.DESCENDING) sorted.reversed() else sorted
        }
        // Matched by id only, so a cursor absent from the results skips nothing; Firestore
        // positions by the snapshot's values.
        after?.let { cursor ->
            val index = result.indexOfFirst { it.id == cursor.id }
            result = if (index >= 0) result.drop(index + 1) else result
        }
        max?.let { result = result.take(it.toInt()) }
        return QuerySnapshot(result, result.map { DocumentChange(QueryDocumentSnapshot(it.reference, it.data!!)) })
    }

    private fun compare(a: Any?, b: Any?): Int? = when {
        a is Number && b is Number -> a.toDouble().compareTo(b.toDouble())
        a is String && b is String -> a.compareTo(b)
        else -> null
    }
}

class CollectionReference internal constructor(store: FirebaseFirestore, path: String) : Query(store, path) {
    fun document(id: String): DocumentReference = DocumentReference(store, path, id)
}

class DocumentReference internal constructor(
    private val store: FirebaseFirestore,
    private val collection: String,
    val id: String
) {
    fun get(): Task<DocumentSnapshot> {
        val data = synchronized(store) { store.collections[collection]?.get(id) }
        return Tasks.forResult(DocumentSnapshot(this, data))
    }

    fun set(data: Map<String, Any?>): Task<Void?> {
        synchronized(store) { store.collections.getOrPut(collection) { LinkedHashMap() }[id] = LinkedHashMap(data) }
        store.notifyListeners()
        return Tasks.forResult(null)
    }
}

open class DocumentSnapshot internal constructor(
    val reference: DocumentReference,
    val data: Map<String, Any?>?
) {
    val id: String get() = reference.id

    fun exists(): Boolean = data != null

    fun get(field: String): Any? {
        var value: Any? = data
        for (part in field.split(".")) value = (value as? Map<*, *>)?.get(part)
        return value
    }

    /**
     * Another type gives null here; Firestore's getLong and getString throw.
     */
    fun getLong(field: String): Long? = (get(field) as? Number)?.toLong()

    fun getString(field: String): String? = get(field) as? String
}

class QueryDocumentSnapshot internal constructor(reference: DocumentReference, data: Map<String, Any?>) :
    DocumentSnapshot(reference, data)

class DocumentChange internal constructor(val document: QueryDocumentSnapshot)

class QuerySnapshot internal constructor(
    val documents: List<DocumentSnapshot>,
    val documentChanges: List<DocumentChange>
) : Iterable<QueryDocumentSnapshot> {
    override fun iterator(): Iterator<QueryDocumentSnapshot> =
        documents.map { QueryDocumentSnapshot(it.reference, it.data!!) }.iterator()

    fun isEmpty(): Boolean = documents.isEmpty()

    fun size(): Int = documents.size
}
