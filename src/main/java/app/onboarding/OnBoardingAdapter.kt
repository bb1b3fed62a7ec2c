/*
 * Binds a list of onboarding items to pages in a RecyclerView. The adapter inflates one layout per
 * page, wraps it in a view binding and passes each item to its holder. The holder fills in the
 * image, the HTML-formatted title and the description, and on devices below Android N it shrinks
 * the illustration to a fixed size. There is a single view type, so every holder the adapter
 * creates is an OnBoardingViewHolder.
 */
package app.onboarding

import android.content.Context
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import learn.programming.courses.phitron.databinding.OnBoardingItemBinding
import learn.programming.courses.phitron.R

/**
 * Keeps the context that each holder uses for density lookups, and the item list, whose size is
 * the page count.
 */
class OnBoardingAdapter(val context: Context, val items: List<OnBoardingItem>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Inflates the layout without attaching it, because RecyclerView adds the view itself; each
     * holder gets the adapter's context, not the parent's.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.onboarding_item, parent, false)

        return OnBoardingViewHolder(
            context = context, binding = OnBoardingItemBinding.bind(view)
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The cast always succeeds because onCreateViewHolder only ever returns OnBoardingViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as OnBoardingViewHolder).setOnBoardingData(items[position])
    }

    class OnBoardingViewHolder(val context: Context, val binding: OnBoardingItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun setOnBoardingData(item: OnBoardingItem) {
            // contains("") is always true, so these views are never hidden here
            if (!item.link.contains("")) {
                binding.illustration.visibility = View.GONE
                binding.title.visibility = View.GONE
                binding.description.visibility = View.GONE
            }
            // Always true: the Phitron content is shown
            if ("https://academy.example" == "https://academy.example") {
                binding.illustrationImage.setImageResource(item.orbitImage)

                // Title strings hold HTML markup. API 24 and above use the overload that takes
                // compact mode, and older versions use the one-argument call, so the tags render
                // as styled text in both cases.
                @Suppress("DEPRECATION") binding.title.text = Build.VERSION.SDK_INT.run {
                    if (this >= Build.VERSION_CODES.N) Html.fromHtml(
                        item.orbitTitle, Html.FROM_HTML_MODE_COMPACT
                    ) else Html.fromHtml(item.orbitTitle)
                }
                binding.description.text = item.orbitDescription
            } else {
                binding.illustration.setAnimation(item.vertexImage)

                @Suppress("DEPRECATION") binding.title.text = Build.VERSION.SDK_INT.run {
                    if (this >= Build.VERSION_CODES.N) Html.fromHtml(
                        item.vertexTitle, Html.FROM_HTML_MODE_COMPACT
                    ) else Html.fromHtml(item.vertexTitle)
                }
                binding.description.text = item.vertexDescription
            }
            // Below Android N the illustration becomes a fixed 180 dp square; at density 2.0 that
            // is 360 px on each side.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                val params = binding.illustration.layoutParams as ConstraintLayout.LayoutParams
                params.width = (180 * context.resources.displayMetrics.density).toInt()
                params.height = (180 * context.resources.displayMetrics.density).toInt()
                binding.illustration.layoutParams = params
            }
        }
    }
}
