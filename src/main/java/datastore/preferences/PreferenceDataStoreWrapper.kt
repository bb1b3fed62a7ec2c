/*
 * Wraps another Preferences DataStore: reads pass straight through, and each update casts the
 * transform's result to MutablePreferences and sets its frozen flag before returning it to the
 * delegate.
 */
package datastore.preferences

import androidx.datastore.core.DataStore
import kotlinx.coroutines.flow.Flow

class PreferenceDataStoreWrapper(
    private val delegate: DataStore<Preferences>
) : DataStore<Preferences> {

    override val data: Flow<Preferences>
        get() = delegate.data

    override suspend fun updateData(transform: suspend (Preferences) -> Preferences): Preferences {
        return delegate.updateData { currentPreferences ->

            val mutablePreferences = transform(currentPreferences) as MutablePreferences
            mutablePreferences.frozen.set(true)

            mutablePreferences
        }
    }

}
