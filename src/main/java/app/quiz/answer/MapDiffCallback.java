package app.quiz.answer;

import androidx.recyclerview.widget.DiffUtil;

import java.util.Map;

// Never reports two items as equal, so every submitted list is rebound in full.
public final class MapDiffCallback extends DiffUtil.ItemCallback<Map<String, Object>> {
    /**
     * Holds no state, so this one shared instance serves every list that uses it.
     */
    public static final MapDiffCallback INSTANCE = new MapDiffCallback();

    @Override
    public boolean areItemsTheSame(final Map<String, Object> oldItem, final Map<String, Object> newItem) {
        // Returning false for both checks keeps the rebinding behaviour described above.
        return false;
    }

    @Override
    public boolean areContentsTheSame(final Map<String, Object> oldItem, final Map<String, Object> newItem) {
        return false;
    }
}
