package app.download

import java.util.Comparator

/** Comparator class sorting by the first word of the download item title. */
class FirstWordComparator : Comparator<DownloadItem> {
    /**
     * Orders by the first space-separated word, case-sensitive, so uppercase sorts first.
     */
    override fun compare(o1: DownloadItem, o2: DownloadItem): Int {
        // split always yields at least one element. A title without spaces compares whole.
        val o1Name = kotlin.runCatching { o1.name.split(" ")[0] }
            .getOrDefault(o1.name)
        val o2Name = kotlin.runCatching { o2.name.split(" ")[0] }
            .getOrDefault(o2.name)
        return o1Name.compareTo(o2Name)
    }
}
