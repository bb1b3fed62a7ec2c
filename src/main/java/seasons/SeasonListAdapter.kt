/*
 * Shows the seasons through ListAdapter, which diffs each submitted list using the item callback
 * below. Each holder stores the season it last bound. The listener it sets once in init gets the
 * holder and onClick, so a recycled holder does not need a new listener.
 */
package seasons

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import learn.programming.courses.data.responses.conceptual.SeasonData
import learn.programming.courses.phitron.R
import playerui.ClickActionListener

/** The conceptual-session seasons by name; a tap hands the row's season to onClick. */
class SeasonListAdapter(private val onClick: (SeasonData) -> Unit) :
    ListAdapter<SeasonData, SeasonListAdapter.SeasonViewHolder>(object : DiffUtil.ItemCallback<SeasonData>() {
        /**
         * Rows are matched by _id, so a season whose other fields change keeps its row and is
         * rebound rather than removed and inserted.
         */
        override fun areItemsTheSame(oldItem: SeasonData, newItem: SeasonData) = oldItem._id == newItem._id
        override fun areContentsTheSame(oldItem: SeasonData, newItem: SeasonData) = oldItem == newItem
    }) {

    class SeasonViewHolder(view: View, onClick: (SeasonData) -> Unit) : RecyclerView.ViewHolder(view) {
        @JvmField var season: SeasonData? = null
        val name: TextView = view.findViewById<TextView>(R.id.textViewSeasonName)!!

        init {
            view.setOnClickListener(ClickActionListener(this, onClick))
        }

        companion object {
            @JvmField val VIEW_TYPE = 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SeasonViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.season_item, parent, false), onClick)

    override fun onBindViewHolder(holder: SeasonViewHolder, position: Int) {
        holder.season = getItem(position)
        // season is assigned on the line above, so the !! here can't fail.
        holder.name.text = holder.season!!.name
    }
}
