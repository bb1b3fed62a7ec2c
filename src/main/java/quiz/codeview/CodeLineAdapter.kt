/*
 * Shows source text as a RecyclerView list with one row per line, plus an edge row before and
 * after it. The constructor splits settings.source into lines once, and when collapsed it replaces
 * everything past visibleLimit with one uppercased marker row; that list then drives item count,
 * view types and binding. Code rows get a line number, plain or HTML-rendered text, colors and
 * sizes from settings, and a footer filled by the subclass's createLineExtraView with the extras
 * stored for that line.
 */
package quiz.codeview

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import learn.programming.courses.phitron.R

/**
 * T is the type of the per-line extra items, and subclasses turn each one into a view.
 */
abstract class CodeLineAdapter<T> @JvmOverloads constructor(
    private val context: Context,
    private var settings: CodeLineSettings = CodeLineSettings(context),
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var lines: List<String> = ArrayList()
    /**
     * Keyed by zero-based line index, the same index that onBindViewHolder derives from the
     * adapter position.
     */
    private val extraViewsByLine = hashMapOf<Int, List<T>>()

    /**
     * A collection of hidden code lines
     */
    private var hiddenLines: List<String>? = null

    init {
        // Runs during construction, so lines is filled before RecyclerView asks for the item
        // count.
        loadLines()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_code_line, parent, false)
        view.setBackgroundColor(resolveColor(settings.colors.lineBackground))
        val lineNumberView = (view.findViewById(R.id.tv_line_num) as TextView).apply {
            typeface = settings.typeface
            setTextColor(resolveColor(settings.colors.lineNumberColor))
            setBackgroundColor(resolveColor(settings.colors.lineNumberBackground))
        }
        val lineContentView = (view.findViewById(R.id.tv_line_content) as TextView).apply {
            typeface = settings.typeface
        }
        val isFirst = viewType == 0
        val height = if (isFirst) {
            settings.sizes.firstLineHeight
        } else {
            settings.sizes.lineHeight
        }
        view.layoutParams.height = height.toPixels(context)
        return if (isFirst) {
            ContentViewHolder(view).apply {
                // Content rows are marked non-recyclable, so a bound holder is not reused for
                // another position.
                setIsRecyclable(false)
            }
        } else {
            FooterViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Edge rows are FooterViewHolders, so they skip the check below and are never bound.
        val viewHolder = holder as CodeLineViewHolder
        if (viewHolder is ContentViewHolder) {
            // Position 0 is the top edge row, so position 1 shows line index 0.
            val lineNum = position - 1
            viewHolder.lineText = lines[lineNum]
            viewHolder.itemView.setOnClickListener(LineClickListener<T>(this, lineNum))
            val textSize = settings.sizes.textSize
            viewHolder.lineNumberView.apply {
                // When collapsed, the seventh row onward shows dots instead of a number, at 83% of
                // the text size.
                if (settings.collapsed && lineNum >= 6) {
                    text = context.getString(R.string.dots)
                    setTextSize(textSize * 0.83f)
                } else {
                    text = (lineNum + 1).toString()
                    setTextSize(textSize)
                }
            }
            viewHolder.contentView.apply {
                // format HTML that has been trimmed of extra spaces
                text = if (settings.htmlEnabled) {
                    val rawHtml = lines[lineNum]
                    val html = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Html.fromHtml(rawHtml, Html.FROM_HTML_MODE_LEGACY)
                    } else {
                        @Suppress("DEPRECATION")
                        Html.fromHtml(rawHtml)
                    })
                    // Counts the leading spaces after the first tag, since HTML parsing collapses
                    // them. For "<b>   x", startPos is 3 and the remainder "   x" gives trimPos 3,
                    // so three spaces are prepended. With no '>', startPos is 0 and the whole
                    // string is measured.
                    val startPos = rawHtml.indexOf('>') + 1
                    val trimmedHtml = rawHtml.substring(startPos)
                    val trimPos = trimmedHtml.indexOf(trimmedHtml.trim().toString())
                    val padding = " ".repeat(trimPos)
                    val formattedContent = TextUtils.concat(padding, html)
                    SpannableString(formattedContent)
                } else {
                    lines[lineNum]
                }
                setTextSize(textSize)
                setTextColor(resolveColor(settings.colors.textColor))
            }

            val extras = extraViewsByLine[lineNum]
            viewHolder.footerLayout.apply {
                removeAllViews()
                if (extras != null) {
                    // If this line has no entry, the footer is only cleared and keeps its previous
                    // visibility.
                    visibility = if (extras.isEmpty()) View.GONE else View.VISIBLE
                    for ((i, item) in extras.withIndex()) {
                        addView(createLineExtraView(context, item, i == 0))
                    }
                }
            }
        }
    }

    /**
     * Adds two rows, one for the top edge and one for the bottom edge.
     */
    override fun getItemCount(): Int = lines.size + 2

    override fun getItemViewType(position: Int): Int {
        // With 3 lines the count is 5: positions 1 to 3 are type 0, and positions 0 and 4 are type
        // 1.
        return if (position in 1..itemCount - 2) 0 else 1 // code line : top or bottom edge
    }

    protected abstract fun createLineExtraView(context: Context, item: T, isFirst: Boolean): View

    private fun loadLines() {
        val lines = settings.source.split("\n")
        if (settings.collapsed && lines.size > settings.visibleLimit) {
            val visibleLines = lines.subList(0, settings.visibleLimit)
            hiddenLines = lines.subList(settings.visibleLimit, lines.size)
            this.lines = visibleLines + (settings.collapseMarker.uppercase(Locale.getDefault()))
        } else {
            this.lines = lines
        }
    }

    open class CodeLineViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var lineText: String? = null
        val lineNumberView = view.findViewById(R.id.tv_line_num) as TextView
        val contentView = view.findViewById(R.id.tv_line_content) as TextView
        val footerLayout = view.findViewById(R.id.ll_line_footer) as LinearLayout
        override fun toString(): String {
            return super.toString() + " '$lineText'"
        }
    }

    internal class ContentViewHolder(view: View) : CodeLineViewHolder(view)

    internal class FooterViewHolder(view: View) : CodeLineViewHolder(view)
}
