package datastore.preferences

import androidx.datastore.core.DataStore

suspend fun DataStore<Preferences>.edit(transform: suspend (MutablePreferences) -> Unit): Preferences {
    return updateData {

        // Copies the current entries into a new, unfrozen MutablePreferences; transform edits this
        // copy and never the current snapshot.
        val mutablePreferences = MutablePreferences(it.asMap().toMutableMap(), false)
            .apply {
                transform(this)
            }

        mutablePreferences
    }
}
