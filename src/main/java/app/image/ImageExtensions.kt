/*
 * Extension helpers that guess a MIME type from a URL, keep one lazily created object per view in
 * a view tag, map ImageView scale types to two values and classify drawables.
 */
package app.image

import android.graphics.drawable.Drawable
import android.graphics.drawable.VectorDrawable
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.ImageView.ScaleType
import learn.programming.courses.phitron.R
import o5.r_2
import o5.s_2
import r5.g_2
import wj.w_2

val EMPTY_STRING_ARRAY: w_2 = w_2(ArrayList<String>(20).toTypedArray(), null)

fun MimeTypeMap.mimeTypeFromUrl(url: String?): String? {
    if (url.isNullOrBlank()) {
        return null
    }
    // The fragment, then the query, then the path are cut before the last dot is taken, so
    // "a/b.jpg?w=1#top" gives "jpg"; a name without a dot gives "".
    val extension = url.substringBefore('#').substringBefore('?')
        .substringAfterLast('/')
        .substringAfterLast('.', "")
    return getMimeTypeFromExtension(extension)
}

/**
 * The tag is checked once without a lock and again inside synchronized, so only one instance is
 * created, added as an attach-state listener and stored.
 */
val View.requestManager: s_2
    get() = getTag(R.id.coil_request_manager) as? s_2 ?: synchronized(this) {
        (getTag(R.id.coil_request_manager) as? s_2)
            ?: s_2().also {
                addOnAttachStateChangeListener(it)
                setTag(R.id.coil_request_manager, it)
            }
    }

val ImageView.viewScale: g_2
    get() = when (scaleType) {
        ScaleType.FIT_CENTER,
        ScaleType.CENTER_INSIDE,
        ScaleType.FIT_START,
        ScaleType.FIT_END -> g_2.FIT
        else -> g_2.FILL
    }

val Drawable.isImageDrawable: Boolean
    get() = this is n4.g_2 || this is VectorDrawable

fun r_2.cancelRequest(builder: q5.j_2.a_2) {
    // Makes sure the target view has a request manager attached
    (c() as? s5.c_2)?.d()?.requestManager
}
