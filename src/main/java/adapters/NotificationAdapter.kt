/*
 * Binds paged Notification items into rows inflated from notification_item, reading the three text
 * views once per holder. The paging library supplies the items and uses DIFF to compare each new
 * list with the shown one. Matching is by id and changes are found by equality, so only rows whose
 * item changed are bound again.
 */
package adapters

import android.text.Html
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import learn.programming.courses.data.responses.Notification
import learn.programming.courses.phitron.R

/**
 * Paged notification rows: title, HTML body and how long ago it was sent. A row click goes to
 * onClick.
 */
class NotificationAdapter(
    private val onClick: (Notification) -> Unit
) : PagingDataAdapter<Notification, NotificationAdapter.NotificationViewHolder>(DIFF) {

    class NotificationViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.notification_item, parent, false)
    ) {
        val title: TextView = itemView.findViewById(R.id.textViewNotificationTitle)!!
        val body: TextView = itemView.findViewById(R.id.textViewNotificationBody)!!
        val time: TextView = itemView.findViewById(R.id.textViewNotificationTime)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = NotificationViewHolder(parent)

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        // getItem returns null for a placeholder that has not loaded yet, and binding then stops
        // for this row.
        val notification = getItem(position) ?: return
        holder.title.text = notification.title
        // A null body is shown as empty text. Compact mode separates block elements with single
        // line breaks.
        holder.body.text = Html.fromHtml(notification.body ?: "", Html.FROM_HTML_MODE_COMPACT)
        // The time goes to DateUtils as milliseconds since the epoch and is shown relative to now,
        // for example "2 hours ago". A null time clears the text.
        holder.time.text = notification.time?.let { DateUtils.getRelativeTimeSpanString(it) } ?: ""
        // The listener captures this item, so a click reports the notification last bound to this
        // row.
        holder.itemView.setOnClickListener { onClick(notification) }
    }

    companion object {
        val DIFF = object : DiffUtil.ItemCallback<Notification>() {
            // A matching id marks the same row, so it can be moved rather than removed and
            // inserted. equals then decides whether its content must be bound again.
            override fun areItemsTheSame(oldItem: Notification, newItem: Notification) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: Notification, newItem: Notification) = oldItem == newItem
        }
    }
}
