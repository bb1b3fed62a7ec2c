package learn.programming.courses.data.room

import androidx.room.RoomDatabase
import kotlinx.coroutines.flow.Flow
import learn.programming.courses.data.responses.User

/**
 * UserDao over the `users` table. A user with a stored e-mail replaces that row. The table has no
 * phone column, so a read user has no phone; purchasedCourse is not part of User and stays null.
 */
class UserDao_Impl(private val db: RoomDatabase) : UserDao {
    private val converters = Converters()

    private fun toUser(c: android.database.Cursor) = User(
        c.text("_id"), c.text("email")!!, c.text("fullName")!!, null,
        c.text("role"), c.text("status"), c.text("profileImage"),
        converters.jsonToTopics(c.text("notificationTopic"))
    )

    override fun getAllUsers(): Flow<List<User>> = db.observe("users", "SELECT * FROM users", ::toUser)

    override suspend fun getUser(): User? = db.read("SELECT * FROM users LIMIT 1", map = ::toUser).firstOrNull()

    override suspend fun insert(user: User) = db.write(
        "INSERT OR REPLACE INTO `users` (`_id`,`email`,`fullName`,`purchasedCourse`,`role`,`status`,`profileImage`,`notificationTopic`) VALUES (?,?,?,?,?,?,?,?)" to
            arrayOf(user._id, user.email, user.fullName, null, user.role, user.status, user.profileImage,
                converters.topicsToJson(user.notificationTopic))
    )

    override suspend fun deleteAll() = db.write("DELETE FROM users" to emptyArray())

    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
