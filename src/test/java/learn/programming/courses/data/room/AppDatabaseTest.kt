/*
 * Exercises AppDatabase on an in-memory Room instance, built fresh for each test, through userDao,
 * historyDao, notificationDao and calveVexDao. Each test writes rows, reads them back through
 * Flow.first() or a PagingSource load, and checks replacement, ordering, list-valued columns and
 * deletion. The last test also seeds the FirebaseFirestore release_logs collection. That lets it
 * check CalveVexDataSource both fetching from the store and answering from the Room copy once the
 * store is empty.
 */
package learn.programming.courses.data.room

import androidx.paging.PagingSource
import androidx.room.Room
import app.calvevex.data.CalveVexDataSource
import com.google.firebase.firestore.FirebaseFirestore
import learn.programming.courses.data.network.ResourceFirebase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import learn.programming.courses.data.responses.Notification
import learn.programming.courses.data.responses.User
import learn.programming.courses.data.responses.course.completed.Data
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The Room database with its hand-written DAOs: users, unit histories and the paged notification
 * cache, on the schema of AppDatabase_Impl.
 */
@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {

    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java).build()

    @Test
    fun storesTheSignedInUser() = runBlocking {
        val dao = db.userDao()
        assertNull(dao.getUser())
        val user = User("u1", "student@mail.example", "Student One", "0123", "student", "active", null, listOf("all", "batch-7"))
        dao.insert(user)
        // Inserting the same id again replaces the row: one user remains, with the new name, and
        // the topic list comes back equal.
        dao.insert(user.copy(fullName = "Student Renamed"))
        val stored = dao.getAllUsers().first()
        assertEquals(1, stored.size)
        assertEquals("Student Renamed", stored[0].fullName)
        assertEquals(listOf("all", "batch-7"), stored[0].notificationTopic)
        assertNull(stored[0].phone)
        dao.deleteAll()
        assertEquals(emptyList<User>(), dao.getAllUsers().first())
    }

    @Test
    fun replacesUnitHistory() = runBlocking {
        val dao = db.historyDao()
        val first = Data(0, "h1", "c1", "2024-01-01T00:00:00.000Z", "unit-1", "2024-01-01T00:00:00.000Z", "u1")
        // The unit ids are sorted, so the check does not depend on the order the query returns
        // rows.
        dao.insertAll(listOf(first, first.copy(_id = "h2", unitId = "unit-2")))
        assertEquals(listOf("unit-1", "unit-2"), dao.getAllHistories().first().map { it.unitId }.sorted())
        dao.deleteAll()
        // After deleteAll the table holds only the reinserted row, equal field by field to the
        // original.
        dao.insert(first)
        assertEquals(listOf(first), dao.getAllHistories().first())
    }

    @Test
    fun pagesNotificationsNewestFirst() = runBlocking {
        val dao = db.notificationDao()
        // Trace: times run from 1000 to 15000, so a refresh of 10 with no key returns n15 down to
        // n6, with nextKey 10, the offset of the next page. Appending from 10 returns the
        // remaining n5 to n1 with nextKey null, ending the list.
        dao.insert((1..15).map { Notification("n$it", it * 1000L, "Title $it", null, "info", listOf("all"), "<b>$it</b>") })
        // Each load takes a new source from getNotifications().
        val page = dao.getNotifications().load(PagingSource.LoadParams.Refresh(null, 10, false))
                as PagingSource.LoadResult.Page
        assertEquals((15 downTo 6).map { "n$it" }, page.data.map { it.id })
        assertEquals(listOf("all"), page.data[0].topic)
        assertEquals(10, page.nextKey)
        val rest = dao.getNotifications().load(PagingSource.LoadParams.Append(10, 10, false))
                as PagingSource.LoadResult.Page
        assertEquals((5 downTo 1).map { "n$it" }, rest.data.map { it.id })
        assertNull(rest.nextKey)
        dao.deleteAll()
    }

    @Test
    fun cachesTheReleaseLog() = runBlocking {
        val store = FirebaseFirestore.getInstance()
        store.clear()
        store.collection("release_logs").document("v1").set(mapOf("versionId" to "v1", "version" to "0.02", "timestamp" to 1L, "description" to "First"))
        store.collection("release_logs").document("upcoming").set(mapOf("versionId" to "upcoming", "version" to "0.04", "timestamp" to 3L))
        val source = CalveVexDataSource(db.calveVexDao())
        // A refresh reads release_logs and lists entries by timestamp, newest first: upcoming (3)
        // before v1 (1).
        val fetched = source.fetchCalveVex(refresh = true) as ResourceFirebase.Success
        assertEquals(listOf("upcoming", "v1"), fetched.value.map { it.versionId })

        // With the store emptied, refresh = false still returns both entries and v1's description,
        // so they come from the Room copy. A refresh against the empty store then yields an empty
        // Success rather than a Failure.
        store.clear()
        val cached = source.fetchCalveVex(refresh = false) as ResourceFirebase.Success
        assertEquals(listOf("upcoming", "v1"), cached.value.map { it.versionId })
        assertEquals("First", cached.value[1].description)
        assertEquals(emptyList<String>(), (source.fetchCalveVex(refresh = true) as ResourceFirebase.Success).value)
    }
}
