/*
 * Gives any Preferences DataStore an edit call that copies the current preferences into a
 * MutablePreferences, lets the caller change it in place, and stores that copy.
 */
package datastore.preferences

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

suspend fun DataStore<Preferences>.edit(transform: suspend (MutablePreferences) -> Unit): Preferences {
    return updateData {

        val mutablePreferences = it.toMutablePreferences()
            .apply {
                transform(this)
            }

        mutablePreferences
    }
}
