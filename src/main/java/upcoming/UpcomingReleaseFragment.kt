/*
 * Shows a binding-backed view and feeds calveVexResult from the host ReleaseLogActivity's view
 * model into a MultiCallback on this fragment, observed with the view's lifecycle so that updates
 * stop when the view is destroyed.
 */
package upcoming

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.callbacks.MultiCallback
import databinding.UpcomingReleaseBinding
import learn.programming.courses.ui.releaselog.ui.ReleaseLogActivity

/** The next release: version, banner and what it brings. */
class UpcomingReleaseFragment : Fragment() {

    lateinit var binding: UpcomingReleaseBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = UpcomingReleaseBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The cast requires the hosting activity to be a ReleaseLogActivity; any other host throws
     * ClassCastException here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as ReleaseLogActivity).viewModel.calveVexResult
            .observe(viewLifecycleOwner, MultiCallback(this))
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
