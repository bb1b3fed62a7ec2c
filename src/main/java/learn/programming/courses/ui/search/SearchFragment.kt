/*
 * Lets the user browse the course units held by the activity-scoped HomeViewModel and open one of
 * them. onCreateView reads the user preferences from App and builds the binding by hand, throwing
 * if a required view is missing. onViewCreated then applies the home theme, stores a nav-bar
 * preference and starts observing the unit list. Each new list is kept in the units field and sent
 * to the list adapter. Tapping a unit either shows a full-screen locked-video dialog or starts
 * SearchPlayerActivity with the unit as an extra.
 */
package learn.programming.courses.ui.search

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.course.adapters.UnitListAdapter
import learn.programming.courses.phitron.databinding.FragmentSearchBinding
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import app.home2.HomeViewModel
import kotlinx.coroutines.launch
import learn.programming.courses.App
import learn.programming.courses.data.UserPreferences
import learn.programming.courses.data.responses.course.Unit
import learn.programming.courses.phitron.R
import searchui.SearchClickListener

class SearchFragment : Fragment() {

    /**
     * Assigned in onCreateView, so it can be used from onViewCreated onwards.
     */
    lateinit var userPreferences: UserPreferences
    @JvmField
    var units: List<Unit>? = null
    lateinit var searchUnitAdapter: UnitListAdapter
    private val viewModel: HomeViewModel by activityViewModels()
    lateinit var binding: FragmentSearchBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        userPreferences = (requireActivity().application as App).userPreferences

        val view = inflater.inflate(R.layout.fragment_search, container, false)
        // As each lookup succeeds, id advances to the next view, so the exception below names the
        // first missing view.
        var id = R.id.recyclerViewUnits
        val recyclerViewUnits = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerViewUnits)
        if (recyclerViewUnits != null) {
            id = R.id.searchButton
            val searchButton = ViewBindings.findChildViewById<ImageButton>(view, R.id.searchButton)
            if (searchButton != null) {
                id = R.id.searchEditText
                val searchEditText = ViewBindings.findChildViewById<EditText>(view, R.id.searchEditText)
                if (searchEditText != null) {
                    id = R.id.search_line
                    val searchLine = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.search_line)
                    if (searchLine != null) {
                        id = R.id.toolbar
                        val toolbar = ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)
                        if (toolbar != null) {
                            binding = FragmentSearchBinding(
                                view as ConstraintLayout, recyclerViewUnits, searchButton, searchEditText,
                                searchLine, toolbar
                            )
                            return binding.root
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Passing true as the force flag makes this style's attributes overwrite any values the
        // context theme already defines.
        context?.theme?.applyStyle(R.style.Theme_HomeActivity, true)
        // Runs in the fragment's lifecycleScope, not the view's, so the preference write is
        // cancelled only when the fragment itself is destroyed.
        lifecycleScope.launch {
            userPreferences.isNavBarHide(true)
        }

        // The observer is registered before searchUnitAdapter is assigned. This works because
        // LiveData delivers values only once the view lifecycle reaches STARTED, which happens
        // after this method returns.
        viewModel.courseUnits.observe(viewLifecycleOwner) { courseUnits ->
            units = courseUnits
            searchUnitAdapter.submitList(courseUnits)
        }

        searchUnitAdapter = UnitListAdapter { unit ->

            // Only units explicitly marked as unlocked open the player
            if (unit.isLocked != false) {
                val dialog = Dialog(requireContext())
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.dialog_locked_video)
                dialog.setCancelable(true)
                // params starts as a copy of the dialog window's attributes. The full-screen width
                // and height take effect only when the copy is assigned back to the window after
                // show().
                val params = WindowManager.LayoutParams()
                params.copyFrom(dialog.window!!.attributes)
                params.width = WindowManager.LayoutParams.MATCH_PARENT
                params.height = WindowManager.LayoutParams.MATCH_PARENT

                // Both views must exist in dialog_locked_video; the non-null assertion throws a
                // NullPointerException if either is missing.
                val imageViewClose = dialog.findViewById<ImageView>(R.id.imageViewClose)!!
                val buttonClose = dialog.findViewById<AppCompatButton>(R.id.buttonClose)!!

                buttonClose.setOnClickListener {
                    dialog.dismiss()
                }
                imageViewClose.setOnClickListener {
                    dialog.dismiss()
                }

                // With a transparent window background, only the content of the dialog layout is
                // drawn across the full-screen window.
                dialog.window?.let { window ->
                    window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                }
                dialog.show()
                dialog.window?.attributes = params
            } else {
                // Handle the case where a unit is selected (not locked)
                val intent = Intent(context, SearchPlayerActivity::class.java).apply {
                    // This putExtra call compiles only if Unit is Serializable or Parcelable. The
                    // receiving activity must read it under the same "videoUnit" key.
                    putExtra("videoUnit", unit)
                }
                startActivity(intent)
            }
        }

        binding.recyclerViewUnits.apply {
            adapter = searchUnitAdapter
        }

        // Both views share one listener class, each with its own integer code: 0 for the toolbar
        // and 1 for the search button.
        binding.toolbar.setOnClickListener(SearchClickListener(this, 0))
        binding.searchButton.setOnClickListener(SearchClickListener(this, 1))
    }

    companion object {
        /**
         * The search list starts at its first row.
         */
        const val DEFAULT_INDEX = 0
    }
}
