package app.download

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages of the Downloads screen, in the order of its tabs: finished downloads, then the queue.
 */
class DownloadPagerAdapter(
    val context: Context,
    fragmentManager: FragmentManager,
    val tabCount: Int,
    behavior: Int
) : FragmentPagerAdapter(fragmentManager, behavior) {

    override fun getCount(): Int = tabCount

    override fun getItem(position: Int): Fragment =
        if (position == 0) DownloadedFragment() else DownloadingFragment()
}
