/*
 * Shows a settings and profile screen: it loads the gem total and the user, shows the profile from
 * both the local user list and the server reply, and sends card taps to navigation destinations or
 * to coded SettingsClickListener instances. Its repository is built in createRepository from a
 * base URL read by blocking on FragmentRepositoryCoroutine, the App database's user DAO and the
 * shared userPreferences. onViewCreated requests data first and then registers LiveData observers,
 * which still receive the latest value once registered. A random quote and emoji are picked when
 * the view opens and again on each pull to refresh, and the stored night-mode flag both sets the
 * switch and drives AppCompatDelegate.
 */
package learn.programming.courses.ui.home.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import coil.load

import kotlin.random.Random

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import app.settings.SettingsViewModel

import learn.programming.courses.phitron.databinding.SettingsBinding

import ui.base.BaseFragment
import app.settings.FragmentRepositoryCoroutine
import app.settings.NightModeToggleCoroutine
import app.settings.SettingsClickListener
import app.settings.SettingsRefreshCallback

import learn.programming.courses.App
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.network.UserApi
import learn.programming.courses.data.repository.UserRepository
import learn.programming.courses.phitron.R
import app.util2.handleApiError

/**
 * The view model, the binding and the repository types are fixed here, so the base class works
 * with SettingsViewModel, SettingsBinding and UserRepository.
 */
class SettingsFragment : BaseFragment<SettingsViewModel, SettingsBinding, UserRepository>() {

    /**
     * Set only in createRepository; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var baseUrl : String

    /**
     * Returns a uniformly chosen value from the inclusive range min..max, so randomIndex(0, 19)
     * can return 0 or 19. If min is greater than max, as with an empty list giving (0, -1),
     * require throws IllegalArgumentException.
     */
    fun randomIndex(min: Int, max: Int): Int {
        require(min <= max) { "Illegal Argument" }
        // A new generator, seeded from the current nanosecond clock, is made on every call.
        val random = Random(System.nanoTime())
        return (min .. max).random(random)
    }
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // The true flag makes this style overwrite attributes the theme already has; with no
        // context attached nothing is applied.
        context?.theme?.applyStyle(R.style.Theme_HomeActivity, true)

        lifecycleScope.launch {
            // show and hide bottom navigation bar
            userPreferences.isNavBarHide(false)
        }

        // Both requests start before their observers below are registered; LiveData hands the
        // latest value to an observer when it registers, so no result is lost.
        viewModel.getTotalGem()
        viewModel.getUser()


        // A pull re-requests the gem total and the user and picks a new quote and emoji, using the
        // same lists as the first display further down.
        binding.swipeRefreshLayout.setOnRefreshListener {
            viewModel.getTotalGem()
            viewModel.getUser()

            val quote =
                listOf(
                    "“It’s harder to read code than to write it.” — Joel Spolsky",
                    "“First, solve the problem. Then, write the code.” – John Johnson",
                    "“Make it work, make it right, make it fast.” – Kent Beck",
                    "“Before software can be reusable it first has to be usable.” – Ralph Johnson",
                    "“Talk is cheap. Show me the code.” ― Linus Torvalds ",
                    "“Truth can only be found in one place: the code.” ― Robert C. Martin",
                    "“Software is a great combination between artistry and engineering.” ― Bill Gates",
                    "“Code never lies, comments sometimes do.” ― Ron Jeffries",
                    "“To err is human, but to really foul things up you need a computer.” ― Paul R. Ehrlich",
                    "“Good code is its own best documentation.” ― Steve McConnell",
                    "“Creativity is just connecting things.” ― Steve Jobs",
                    "“Coding is not just code, that is a live thing to serve everyone!” ― Ming Song",
                    "“ Code is like humor. When you have to explain it, it’s bad.” – Cory House",
                    "“The best error message is the one that never shows up.“ - Thomas Fuchs",
                    "“Programming isn't about what you know; it's about what you can figure out.” - Chris Pine",
                    "“Talk is cheap. Show me the code.” - Linus Torvalds",
                    "“I'm not a great programmer; I'm just a good programmer with great habits.“ - Kent Beck",
                    "“The only way to learn a new programming language is by writing programs in it.“ - Dennis Ritchie",
                    "“Testing leads to failure, and failure leads to understanding.“ - Burt Rutan",
                    "“Don't write better error messages, write code that doesn't need them.“ - Jason C. McDonald"
                )

            // Repeated names weigh the draw: "ic_emoji_confusion" fills 3 of the 20 slots, so it
            // comes up with a 3/20 chance.
            val emoji = listOf(
                "ic_emoji_1", "ic_emoji_2", "ic_emoji_4", "ic_emoji_romance_love", "ic_emoji_laughing",
                "ic_emoji_smiles", "ic_emoji_spooky", "ic_emoji_tongue",  "ic_emoji_hug",
                "ic_emoji_romance", "ic_emoji_laughter", "ic_emoji_eye", "ic_emoji_eye_care",
                "ic_emoji_tongue", "ic_emoji_handsome", "ic_emoji_kid", "ic_emoji_flip",
                "ic_emoji_confusion","ic_emoji_confusion", "ic_emoji_confusion"
            )

            // The upper bound is size - 1 because randomIndex includes both ends; with 20 quotes
            // the index is 0..19.
            val randomIndex = randomIndex(ZERO_INDEX, quote.size - 1)
            binding.textViewQuote.text = quote[randomIndex]

            val emojiIndex = randomIndex(ZERO_INDEX, emoji.size - 1)
            // getIdentifier turns the drawable name into a resource id at runtime, looking it up
            // in this app's package.
            binding.imageViewQuote.load(
                resources.getIdentifier(
                    emoji[emojiIndex],
                    "drawable",
                    requireContext().packageName
                )
            ) {
                crossfade(true)
            }

            // The spinner is cleared right away and does not wait for the two requests to return.
            binding.swipeRefreshLayout.isRefreshing = false

        }


        // Tapping this image sends a back press through the activity's dispatcher.
        binding.imageViewNotification.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        // Observers built from SettingsRefreshCallback take this fragment and a code: 1 here and 0
        // for the user state below.
        viewModel.totalGemState.observe(viewLifecycleOwner, SettingsRefreshCallback(this, 1))


        // Each element of the list writes to the same views, so the last user in the list stays on
        // screen, and an empty list leaves the views as they were.
        viewModel.localUsers.observe(viewLifecycleOwner) { user ->
            user.forEachIndexed { index, _ ->

                binding.textViewUserName.text = user[index].fullName
                binding.textViewUserEmail.text = user[index].email
                // The users table keeps no phone, so a stored user leaves the one the server gave.
                binding.textViewUserPhone.text = user[index].phone ?: binding.textViewUserPhone.text

                // A user without an image gets the default drawable; any other value is appended to
                // the profile image address.
                if (user[index].profileImage == null) {
                    binding.imageViewUserProfile.load(R.drawable.default_profile) {
                        crossfade(true)
                    }
                } else {
                    binding.imageViewUserProfile.load(PROFILE_IMAGE_URL + user[index].profileImage) {
                        crossfade(true)
                    }

                }
            }
        }


        // userState has two observers, the callback and the lambda below, and both receive every
        // value.
        viewModel.userState.observe(viewLifecycleOwner, SettingsRefreshCallback(this, 0))
        viewModel.userState.observe(viewLifecycleOwner){
            // A failure goes to handleApiError with an empty lambda, and Loading changes nothing
            // on screen.
            when (it) {
                is Resource.Failure -> handleApiError(it){
                }
                Resource.Loading -> {}

                is Resource.Success -> {


                    // The server reply and the local list write to the same views, so whichever
                    // arrives last stays on screen.
                    binding.textViewUserName.text = it.value.data.fullName
                    binding.textViewUserEmail.text = it.value.data.email
                    binding.textViewUserPhone.text = it.value.data.phone ?: "Not Found"

                    if (it.value.data.profileImage != null) {
                        binding.imageViewUserProfile.load(PROFILE_IMAGE_URL + it.value.data.profileImage) {
                        }
                    } else {
                        binding.imageViewUserProfile.load(R.drawable.default_profile) {
                        }
                    }
                }
            }
        }


        // The about, FAQ, credits, conceptual season and announcement cards each navigate by their
        // own nav-graph action id.
        binding.cardViewAboutUs.setOnClickListener {
            findNavController().navigate(R.id.action_settingsFragment_to_about)
        }
        binding.cardViewFaq.setOnClickListener {
            findNavController().navigate(R.id.action_settingsFragment_to_faqFragment)
        }
        binding.linerLayoutCredits.setOnClickListener {
            findNavController().navigate(R.id.action_settingsFragment_to_credit)
        }
        binding.cardDeleteDownload.setOnClickListener {
            // Each tap builds a new SettingsClickListener with this fragment and a number code and
            // passes it the tapped view; the other listeners below use codes 0, 2, 3 and 1.
            SettingsClickListener(this, 9).onClick(it)
        }
        binding.cardViewConceptualSeason.setOnClickListener {
            findNavController().navigate(R.id.action_settingsFragment_to_conceptualSeasonFragment)
        }
        binding.linerLayoutLogout.setOnClickListener {
            SettingsClickListener(this, 0).onClick(it)
        }
        binding.cardViewAnnouncement.setOnClickListener {
            findNavController().navigate(R.id.action_settingsFragment_to_announcement2)
        }
        binding.linerLayoutRateUs.setOnClickListener {
            SettingsClickListener(this, 2).onClick(it)
        }
        binding.supportSession.setOnClickListener {
            SettingsClickListener(this, 3).onClick(it)
        }
        binding.linerLayoutSupportMail.setOnClickListener {
            SettingsClickListener(this, 1).onClick(it)
        }

        // Show a random quote with a random emoji
        val quote =
            listOf(
                "“It’s harder to read code than to write it.” — Joel Spolsky",
                "“First, solve the problem. Then, write the code.” – John Johnson",
                "“Make it work, make it right, make it fast.” – Kent Beck",
                "“Before software can be reusable it first has to be usable.” – Ralph Johnson",
                "“Talk is cheap. Show me the code.” ― Linus Torvalds ",
                "“Truth can only be found in one place: the code.” ― Robert C. Martin",
                "“Software is a great combination between artistry and engineering.” ― Bill Gates",
                "“Code never lies, comments sometimes do.” ― Ron Jeffries",
                "“To err is human, but to really foul things up you need a computer.” ― Paul R. Ehrlich",
                "“Good code is its own best documentation.” ― Steve McConnell",
                "“Creativity is just connecting things.” ― Steve Jobs",
                "“Coding is not just code, that is a live thing to serve everyone!” ― Ming Song",
                "“ Code is like humor. When you have to explain it, it’s bad.” – Cory House",
                "“The best error message is the one that never shows up.“ - Thomas Fuchs",
                "“Programming isn't about what you know; it's about what you can figure out.” - Chris Pine",
                "“Talk is cheap. Show me the code.” - Linus Torvalds",
                "“I'm not a great programmer; I'm just a good programmer with great habits.“ - Kent Beck",
                "“The only way to learn a new programming language is by writing programs in it.“ - Dennis Ritchie",
                "“Testing leads to failure, and failure leads to understanding.“ - Burt Rutan",
                "“Don't write better error messages, write code that doesn't need them.“ - Jason C. McDonald"
            )

        val emoji = listOf(
            "ic_emoji_1", "ic_emoji_2", "ic_emoji_4", "ic_emoji_romance_love", "ic_emoji_laughing",
            "ic_emoji_smiles", "ic_emoji_spooky", "ic_emoji_tongue",  "ic_emoji_hug",
            "ic_emoji_romance", "ic_emoji_laughter", "ic_emoji_eye", "ic_emoji_eye_care",
            "ic_emoji_tongue", "ic_emoji_handsome", "ic_emoji_kid", "ic_emoji_flip",
            "ic_emoji_confusion","ic_emoji_confusion", "ic_emoji_confusion"
        )

        // The first quote and emoji are drawn the same way as on refresh, but this emoji load sets
        // no crossfade.
        val quoteIndex = randomIndex(ZERO_INDEX, quote.size - 1)
        binding.textViewQuote.text = quote[quoteIndex]

        val emojiIndex = randomIndex(ZERO_INDEX, emoji.size - 1)
        binding.imageViewQuote.load(
            resources.getIdentifier(
                emoji[emojiIndex],
                "drawable",
                requireContext().packageName
            )
        )

        // runBlocking holds the main thread until the first stored value arrives, so the switch
        // starts in the saved state; a null value leaves it unchecked.
        binding.dayNightMode.isChecked = runBlocking { userPreferences.nightMode.first() } ?: false
        // The toggle runs in lifecycleScope, so it is cancelled when the fragment's lifecycle is
        // destroyed.
        binding.dayNightMode.setOnClickListener { lifecycleScope.launch { NightModeToggleCoroutine() } }


        // Apply the saved night mode whenever it changes
        lifecycleScope.launchWhenStarted {
            // collectLatest reacts to each new stored value, and launchWhenStarted suspends the
            // collection while the fragment is below STARTED.
            userPreferences.nightMode.collectLatest {
                AppCompatDelegate.setDefaultNightMode(
                    when (it) {
                        // Only true selects night mode; false and null both select day mode.
                        true -> AppCompatDelegate.MODE_NIGHT_YES
                        else -> AppCompatDelegate.MODE_NIGHT_NO
                    }
                )
            }
        }

    }


    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): SettingsBinding {
        // attachToParent is false because the fragment container adds the returned root view
        // itself.
        return SettingsBinding.inflate(inflater, container, false)
    }

    /**
     * requireActivity throws if the fragment is not attached, so this must run while it is
     * attached to an activity.
     */
    override fun createRepository(): UserRepository {
        // Blocks the calling thread until the base URL is read; a null result becomes an empty
        // string, which is passed to buildApi unchanged.
        baseUrl = runBlocking { FragmentRepositoryCoroutine() } ?: ""
        val apiService = remoteDataSource.buildApi(UserApi::class.java, baseUrl)
        val applicationContext = requireActivity().applicationContext
        // The cast needs the application object to be App; any other type throws
        // ClassCastException.
        val database = (applicationContext as App).database
        // The repository gets the remote API, the local user DAO and the same userPreferences
        // instance the fragment reads night mode from.
        return UserRepository(apiService, database.userDao(), preferences = userPreferences)
    }

    override fun getViewModelClass(): Class<SettingsViewModel> {
        return SettingsViewModel::class.java
    }


    companion object {
        /**
         * The lower bound passed to randomIndex for every list pick.
         */
        const val ZERO_INDEX = 0

        /**
         * Profile images are served under this address, as in the settings refresh callback.
         */
        const val PROFILE_IMAGE_URL = "https://media.example/website-prod-images/"
    }
}
