/*
 * Sets up the support-session screen: it blocks until the first stored auth token is read, builds
 * an authenticated user API client, combines it with the app database's user and history DAOs into
 * a repository for the view model, starts the serial fetch, and then composes the session body.
 */
package learn.programming.courses.ui.supportSession

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import learn.programming.courses.App
import learn.programming.courses.data.network.RemoteDataSource
import learn.programming.courses.data.network.UserApi
import learn.programming.courses.data.repository.UserRepository
import app.support.session.SupportSessionViewModel
import theme.AppTheme

class SupportSessionActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val userPreferences = (application as App).userPreferences
        // Waits for the first stored auth token before building the API client.
        val token = runBlocking { userPreferences.authToken.first() }
        val retrofit = RemoteDataSource().buildApi(UserApi::class.java, token)
        val userDao = (applicationContext as App).database.userDao()
        val historyDao = (applicationContext as App).database.historyDao()
        val repo = UserRepository(retrofit, userDao, historyDao)
        // Built directly rather than through a ViewModelProvider, so every onCreate, including
        // after rotation, creates a fresh view model and starts a new fetch.
        val viewModel = SupportSessionViewModel(repo)
        viewModel.fetchSessionSerial()
        setContent {
            AppTheme {
               SupportSessionBody(viewModel, this)
            }
        }
    }
}
