/*
 * Shows a paged list of notifications for the stored user. createBinding inflates the layout and
 * checks that each required child view exists. createRepository reads the auth token, builds the
 * user API and keeps the database handle in db, which onViewCreated later reads. onViewCreated
 * wires the paging adapter and its load-state display. It also starts two collectors: one feeds
 * paging data to the adapter, and the other watches stored users and asks the view model to load
 * notifications for the first one.
 */
package learn.programming.courses.ui.home.notification

import adapters.NotificationAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import ui.base.BaseFragment
import learn.programming.courses.phitron.databinding.FragmentNotificationListBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import learn.programming.courses.App
import learn.programming.courses.data.network.UserApi
import learn.programming.courses.data.repository.BaseRepository
import learn.programming.courses.data.repository.UserRepository
import learn.programming.courses.data.room.AppDatabase
import learn.programming.courses.phitron.R
import viewmodels.NotificationViewModel

class NotificationListFragment :
    BaseFragment<NotificationViewModel, FragmentNotificationListBinding, BaseRepository>() {

    override fun getViewModelClass(): Class<NotificationViewModel> {
        return NotificationViewModel::class.java
    }

    lateinit var db: AppDatabase

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentNotificationListBinding {
        val view = inflater.inflate(R.layout.fragment_notification_list, container, false)
        // Id of the view being looked up, reported if it is missing
        var id = R.id.emptyView
        // Lookups run in the order emptyView, progressBar, recycler, toolbar, and id is advanced
        // before each one. So if only progressBar is absent, the exception names progressBar.
        val emptyView = ViewBindings.findChildViewById<TextView>(view, R.id.emptyView)
        if (emptyView != null) {
            id = R.id.progressBar
            val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progressBar)
            if (progressBar != null) {
                id = R.id.recyclerViewNotifications
                val recyclerView =
                    ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerViewNotifications)
                if (recyclerView != null) {
                    id = R.id.toolbar
                    val toolbar = ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)
                    if (toolbar != null) {
                        // The cast throws ClassCastException if the layout root is not a
                        // ConstraintLayout.
                        return FragmentNotificationListBinding(
                            view as ConstraintLayout,
                            emptyView,
                            progressBar,
                            recyclerView,
                            toolbar
                        )
                    }
                }
            }
        }
        // This is reached only when a lookup returned null; id still holds the first missing view.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun createRepository(): BaseRepository {
        // runBlocking blocks the calling thread until the preference flow emits its first value.
        // The !! throws NullPointerException if that token is null.
        val token = runBlocking {
            userPreferences.authToken.first()!!
        }
        val remoteDataSourceApi = remoteDataSource.buildApi(
            UserApi::class.java,
            token
        )

        // Get the database instance
        db = (requireContext().applicationContext as App).getDatabase()
        // db is assigned here and reused by the user collector in onViewCreated, so that collector
        // depends on this method having run first.
        val localDataSourceDao = db.userDao()
        return UserRepository(
            remoteDataSourceApi,
            localDataSourceDao,
            db = db
        )
    }

    private lateinit var adapter: NotificationAdapter
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        lifecycleScope.launch {
            userPreferences.isNavBarHide(true)
        }


        adapter = NotificationAdapter(NotificationClickListener)
        binding.recyclerViewNotifications.adapter = adapter
        // The spinner shows while the first page loads; a first load with no rows shows the empty view.
        adapter.addLoadStateListener { states ->
            binding.progressBar.isVisible = states.refresh is LoadState.Loading
            // During loading both flags follow refresh. A finished first load with zero items
            // shows the empty text, while an error state hides both the spinner and the empty
            // view.
            binding.emptyView.isVisible = states.refresh is LoadState.NotLoading && adapter.itemCount == 0
        }

        lifecycleScope.launchWhenStarted {
            // collectLatest cancels a pending submitData when newer PagingData arrives, so only
            // the latest stream is shown.
            viewModel.notifications.collectLatest { pagingData ->
                adapter.submitData(pagingData)
            }
        }


        binding.toolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }

        lifecycleScope.launchWhenStarted {
            // This reruns on every emission of the users flow, calling loadNotifications again
            // each time a first user id exists. An empty table or a null id leaves the list
            // unloaded.
            db.userDao().getAllUsers().collectLatest { users ->
                // Notifications are loaded for the first stored user only
                val userId = users.firstOrNull()?._id
                if (userId != null) {
                    viewModel.loadNotifications(userId)
                }
            }
        }

    }
}
