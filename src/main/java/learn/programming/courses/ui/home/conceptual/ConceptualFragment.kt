/*
 * The overrides give the view model class, a ListPanelBinding and a UserRepository built from the
 * stored token. On view creation, a SeasonListAdapter is attached, MultiCallback observes the
 * seasons LiveData, and fetchSeasons starts the load. A tap copies that season's units into the
 * activity-scoped HomeViewModel before navigating, so the player destination finds them already
 * set.
 */
package learn.programming.courses.ui.home.conceptual

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.callbacks.MultiCallback
import app.home2.HomeViewModel
import app.ui.binding.ListPanelBinding
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import learn.programming.courses.App
import learn.programming.courses.data.network.UserApi
import learn.programming.courses.data.repository.UserRepository
import learn.programming.courses.phitron.R
import learning.LearningViewModel
import seasons.SeasonListAdapter
import ui.base.BaseFragment

/**
 * The conceptual-session seasons. MultiCallback shows the list; a tapped season's units go to the
 * shared home view model, where the conceptual player reads them.
 */
class ConceptualFragment : BaseFragment<LearningViewModel, ListPanelBinding, UserRepository>() {
    @JvmField
    var conceptualAdapter: SeasonListAdapter? = null
    private val homeViewModel by activityViewModels<HomeViewModel>()

    override fun getViewModelClass() = LearningViewModel::class.java

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        ListPanelBinding.inflate(inflater, container, false)

    override fun createRepository(): UserRepository {
        // Waits for the first emitted token; the API client is built with that one value.
        val token = runBlocking { userPreferences.authToken.first() }
        val api = remoteDataSource.buildApi(UserApi::class.java, token)
        // Uses the two-argument constructor, which gets the user DAO only and no history DAO.
        return UserRepository(api, (requireContext().applicationContext as App).getDatabase().userDao())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        conceptualAdapter = SeasonListAdapter { season ->
            homeViewModel.seasonUnits.value = ArrayList(season.unit)
            findNavController().navigate(R.id.action_conceptualSessionFragment_to_conceptualPlayerFragment)
        }
        binding.recycler.adapter = conceptualAdapter
        binding.toolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
        // viewLifecycleOwner removes the observer when this view is destroyed, so a recreated view
        // does not stack observers.
        viewModel.seasons.observe(viewLifecycleOwner, MultiCallback(this))
        // Runs on each view creation, so coming back from the player calls fetchSeasons again.
        viewModel.fetchSeasons()
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
