/*
 * Shows a screen with a no-course message and a logout button, builds its view binding by hand,
 * and sets up a UserViewModel over a UserRepository made from an authenticated API and the local
 * user DAO. The stored auth token is read synchronously before the API is built, and the logout
 * button's listener receives that same API instance. A missing view in the layout ends onCreate
 * with a NullPointerException that names it.
 */
package learn.programming.courses.ui.empty

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import ui.base.ViewModelFactory
import learn.programming.courses.phitron.databinding.ActivityEmptyBinding
import app.empty.coroutines.HiltBaseActivity
import app.empty.coroutines.UserViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import learn.programming.courses.App
import learn.programming.courses.data.UserPreferences
import learn.programming.courses.data.network.RemoteDataSource
import learn.programming.courses.data.network.UserApi
import learn.programming.courses.data.repository.UserRepository
import learn.programming.courses.phitron.R
import playerui.ClickActionListener

class EmptyActivity : HiltBaseActivity() {

    lateinit var binding: ActivityEmptyBinding
    lateinit var viewModel: UserViewModel
    /**
     * Read in onCreate for the token, so it must be assigned before that read, or the read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var userPreferences: UserPreferences

    private val remoteDataSource = RemoteDataSource()

    companion object {
        const val defaultState = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_empty)

        // A second, separate inflation. Its root, through binding.root, replaces the content set
        // on the line above.
        val view = layoutInflater.inflate(R.layout.activity_empty, null, false)
        // Tracks the view being looked up so a missing one can be reported by name
        var id = R.id.logout
        // Each lookup runs only if the previous one found its view. If no_course_found is missing,
        // id holds R.id.no_course_found at the throw.
        val logout: Button? = ViewBindings.findChildViewById(view, R.id.logout)
        if (logout != null) {
            id = R.id.no_course_found
            val noCourseFound: TextView? = ViewBindings.findChildViewById(view, R.id.no_course_found)
            if (noCourseFound != null) {
                // The layout root must be a LinearLayout, or this cast throws ClassCastException.
                binding = ActivityEmptyBinding(view as LinearLayout, logout, noCourseFound)
                setContentView(binding.root)

                // Blocks the calling thread until the first stored token value arrives.
                val token = runBlocking {
                    userPreferences.authToken.first()
                }

                val api = RemoteDataSource().buildApi(
                    UserApi::class.java, token
                )
                val dao = (applicationContext as App).getDatabase().userDao()
                // ViewModelProvider returns the existing UserViewModel for this activity if there
                // is one. The factory is used only when a new one must be made.
                val factory = ViewModelFactory(UserRepository(api, dao))
                viewModel = ViewModelProvider(this, factory).get(UserViewModel::class.java)

                // The listener receives this activity and the same token-bearing API used by the
                // repository.
                binding.logout.setOnClickListener(ClickActionListener(this, api))
                return
            }
        }
        // Reached only when a lookup failed, and id names the missing view.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
