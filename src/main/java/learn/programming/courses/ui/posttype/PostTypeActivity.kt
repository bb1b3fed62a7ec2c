/*
 * After the layout is set, one coroutine waits for the stored token and builds the API, the
 * repository and the UnitViewModel. It attaches two PostUnitObservers, index 0 for the post and 1
 * for unlocking, then loads the post and only then wires the done button. Each request posts
 * Resource.Loading and then its result to the matching LiveData. The toolbar back action goes to
 * BackPressListener and is set at once, outside the coroutine.
 */
package learn.programming.courses.ui.posttype

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.ui.binding.ActivityPostTypeBinding
import app.ui.posttype.BackPressListener
import app.ui.posttype.HiltActivity
import app.ui.posttype.PostUnitObserver
import app.ui.posttype.UnitViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import learn.programming.courses.App
import learn.programming.courses.data.UserPreferences
import learn.programming.courses.data.network.Resource
import learn.programming.courses.data.network.UserApi
import learn.programming.courses.data.network.RemoteDataSource
import learn.programming.courses.data.repository.UserRepository
import ui.base.ViewModelFactory

/**
 * Shows a post unit (the "unit_id" extra) and marks it done in the user's course. Without the
 * internet the post cannot be read, and a warning closes the screen.
 */
class PostTypeActivity : HiltActivity() {
    lateinit var userPreferences: UserPreferences
    lateinit var binding: ActivityPostTypeBinding
    /**
     * Set only inside the coroutine, after the token arrives; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: UnitViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPostTypeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing extra becomes an empty id, which is still passed to both requests.
        val unitId = intent.getStringExtra("unit_id") ?: ""
        lifecycleScope.launch {
            val api = RemoteDataSource().buildApi(UserApi::class.java, userPreferences.authToken.first())
            val repository = UserRepository(api, (application as App).database.userDao())
            viewModel = ViewModelProvider(this@PostTypeActivity, ViewModelFactory(repository))[UnitViewModel::class.java]
            viewModel.postState.observe(this@PostTypeActivity, PostUnitObserver(this@PostTypeActivity, 0))
            viewModel.unitUnlockState.observe(this@PostTypeActivity, PostUnitObserver(this@PostTypeActivity, 1))
            viewModel.postState.value = Resource.Loading
            // The coroutine suspends here until the content returns, so the done button has no
            // listener before the load finishes.
            viewModel.postState.value = repository.getPostUnitContent(unitId)
            binding.buttonDone.setOnClickListener {
                lifecycleScope.launch {
                    viewModel.unitUnlockState.value = Resource.Loading
                    // A missing stored course becomes an empty string.
                    viewModel.unitUnlockState.value = repository.unlockUnit(unitId, userPreferences.userCourse.first() ?: "")
                }
            }
        }
        binding.toolbar.setNavigationOnClickListener(BackPressListener(this, 0))
    }
}
