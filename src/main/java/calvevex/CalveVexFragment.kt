/*
 * Lists release log entries. onCreateView inflates the release list layout and wraps its root,
 * empty-state text, progress bar and recycler in a CourseCardBinding. onViewCreated attaches a new
 * ReleaseAdapter to the recycler and observes calveVexResult of the host ReleaseLogActivity
 * through a MultiCallback bound to this fragment, which delivers the entries. The host must be a
 * ReleaseLogActivity, or the cast throws a ClassCastException.
 */
package calvevex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.MultiCallback
import app.ui.binding.CourseCardBinding
import learn.programming.courses.data.models.ReleaseLog
import learn.programming.courses.phitron.R
import learn.programming.courses.ui.releaselog.ui.ReleaseLogActivity
import java.text.DateFormat
import java.util.Date

/** The released versions, newest first. */
class CalveVexFragment : Fragment() {

    lateinit var binding: CourseCardBinding

    @JvmField
    var adapter: ListAdapter<ReleaseLog, ReleaseViewHolder>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.release_list, container, false)
        // The binding is built from findViewById results, so a missing id gives a null argument
        // here rather than a missing-view error.
        binding = CourseCardBinding(
            view as ConstraintLayout,
            view.findViewById<TextView>(R.id.emptyStateMessage),
            view.findViewById<ProgressBar>(R.id.progressLottie),
            view.findViewById<RecyclerView>(R.id.recycler)
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new adapter is made for each view, so entries shown in an earlier view are not kept
        // when the view is recreated.
        adapter = ReleaseAdapter()
        (binding.second as RecyclerView).adapter = adapter
        (requireActivity() as ReleaseLogActivity).viewModel.calveVexResult
            .observe(viewLifecycleOwner, MultiCallback(this))
    }

    /**
     * Each !! throws at holder creation if release_item lacks that id.
     */
    class ReleaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val version: TextView = view.findViewById<TextView>(R.id.textViewVersion)!!
        val date: TextView = view.findViewById<TextView>(R.id.textViewDate)!!
        val description: TextView = view.findViewById<TextView>(R.id.textViewDescription)!!
    }

    /**
     * An entry counts as the same row when versionId matches, and as unchanged when the entries
     * are equal; a changed entry with the same versionId is rebound in place.
     */
    class ReleaseAdapter : ListAdapter<ReleaseLog, ReleaseViewHolder>(object : DiffUtil.ItemCallback<ReleaseLog>() {
        override fun areItemsTheSame(oldItem: ReleaseLog, newItem: ReleaseLog) = oldItem.versionId == newItem.versionId
        override fun areContentsTheSame(oldItem: ReleaseLog, newItem: ReleaseLog) = oldItem == newItem
    }) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ReleaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.release_item, parent, false))

        override fun onBindViewHolder(holder: ReleaseViewHolder, position: Int) {
            val log = getItem(position)
            holder.version.text = log.version
            // The timestamp is read as epoch milliseconds and shown in the device locale's default
            // date style; a null timestamp leaves the date empty.
            holder.date.text = log.timestamp?.let { DateFormat.getDateInstance().format(Date(it)) }
            // Stored descriptions carry literal \n pairs for line breaks.
            holder.description.text = log.description?.replace("\\n", "\n")
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
