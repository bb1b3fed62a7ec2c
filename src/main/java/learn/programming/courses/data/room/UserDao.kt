package learn.programming.courses.data.room

import kotlinx.coroutines.flow.Flow
import learn.programming.courses.data.responses.User

/**
 * The signed-in user cached in the `users` table (one row per e-mail).
 */
interface UserDao {
    fun getAllUsers(): Flow<List<User>>

    suspend fun getUser(): User?

    suspend fun insert(user: User)

    suspend fun deleteAll()
}
