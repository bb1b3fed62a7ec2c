/*
 * Backs a multiple-choice list with a set of checked positions: binding sets each row's text from
 * items and its checkmark from selectedItems, and a click toggles that row's position and rebinds
 * the row so its checkmark follows.
 */
package videoplayer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Multiple-choice list for a selection dialog. Each click toggles the row's position in
 * selectedItems; ClickActionListener type 7 clears the selection when the dialog is closed.
 */
public final class SelectionAdapter extends RecyclerView.Adapter<SelectionAdapter.ItemViewHolder> {

    public final List<String> items;

    /**
     * Holds positions, not strings; LinkedHashSet iterates them in the order they were checked.
     */
    public final Set<Integer> selectedItems = new LinkedHashSet<>();

    public SelectionAdapter(List<String> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
        return new ItemViewHolder((CheckedTextView) itemView);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.textView.setText(items.get(position));
        holder.textView.setChecked(selectedItems.contains(position));
        holder.textView.setOnClickListener(v -> {
            // Read at click time instead of capturing position, since a holder can be rebound to
            // another row after this listener is set.
            int current = holder.getBindingAdapterPosition();
            // remove returns false when the position was not checked, so one call unchecks and,
            // failing that, the add checks: clicking row 2 twice adds 2, then removes it.
            if (!selectedItems.remove(current)) {
                selectedItems.add(current);
            }
            notifyItemChanged(current);
        });
    }

    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        public final CheckedTextView textView;

        public ItemViewHolder(CheckedTextView textView) {
            super(textView);
            this.textView = textView;
        }
    }
}
