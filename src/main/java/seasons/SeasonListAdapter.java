package seasons;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import learn.programming.courses.data.responses.conceptual.SeasonData;

import playerui.ClickActionListener;

/**
 * Conceptual-session seasons, one row per season showing its name. A click hands the row's season
 * to onItemClick.
 */
public final class SeasonListAdapter extends ListAdapter<SeasonData, SeasonListAdapter.SeasonViewHolder> {

    public final kotlin.jvm.functions.Function1<? super SeasonData, kotlin.Unit> onItemClick;

    public SeasonListAdapter(kotlin.jvm.functions.Function1<? super SeasonData, kotlin.Unit> onItemClick) {
        super(new DiffUtil.ItemCallback<SeasonData>() {
            @Override
            public boolean areItemsTheSame(SeasonData oldItem, SeasonData newItem) {
                return oldItem.get_id().equals(newItem.get_id());
            }

            @Override
            public boolean areContentsTheSame(SeasonData oldItem, SeasonData newItem) {
                return oldItem.equals(newItem);
            }
        });
        this.onItemClick = onItemClick;
    }

    @Override
    public SeasonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new SeasonViewHolder(itemView, onItemClick);
    }

    @Override
    public void onBindViewHolder(SeasonViewHolder holder, int position) {
        holder.bind(getCurrentList().get(position));
    }

    public static final class SeasonViewHolder extends RecyclerView.ViewHolder {
        public static final int VIEW_TYPE = 0;

        public final TextView nameView;

        public SeasonData season;

        public SeasonViewHolder(View itemView, kotlin.jvm.functions.Function1<? super SeasonData, kotlin.Unit> onClick) {
            super(itemView);
            this.nameView = (TextView) itemView.findViewById(android.R.id.text1);
            itemView.setOnClickListener(new ClickActionListener(this, onClick));
        }

        /** Stores the season for later clicks and shows its name. */
        public void bind(SeasonData season) {
            this.season = season;
            nameView.setText(season.getName());
        }
    }
}
