package app.download

/**
 * One row of the download lists: the video's file name and its media id.
 */
data class DownloadItem(val name: String, val id: String)
