/*
 * RecyclerView adapter listing subtitle search hits. Each row shows the hit's text and its start
 * time, and tapping the row's root layout runs a type 0 ClickActionListener carrying that hit. The
 * row count follows the size of the results list, and every row is inflated from one layout with
 * no view-type split.
 */
package playerui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ralronia.aegis.R;

import java.util.ArrayList;
import java.util.List;

import subtitles.SubtitleSearchResult;

public class SubtitleSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<SubtitleSearchResult> results = new ArrayList<>();
    public final LayoutInflater inflater;
    public  final SearchResultListener listener;

    public SubtitleSearchAdapter(Context context, SearchResultListener searchResultListener) {
        this.inflater = LayoutInflater.from(context);
        this.listener = searchResultListener;
    }

    @Override
    public int getItemCount() {
        return this.results.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = this.inflater.inflate(R.layout.vdo_subtile_search_result_view, parent, false);
        return new SearchResultViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchResultViewHolder resultViewHolder = (SearchResultViewHolder) holder;
        SubtitleSearchResult result = this.results.get(position);
        // The start time is split into clock fields. For example, 3725000 ms gives 3725 s, so 1 h
        // 2 min 5 s and "01:02:05", while 125000 ms gives "02:05". The hour wraps at 24, so 90000
        // s shows hour 1.
        long totalSeconds = result.startTimeMs / 1000L;
        long displaySecond = totalSeconds % 60L;
        long displayMinute = (totalSeconds / 60L) % 60L;
        long displayHour = (totalSeconds / 3600L) % 24L;
        resultViewHolder.subtitleView.setText(String.format("%s", result.getText()));
        if (displayHour > 0L) {
            resultViewHolder.startTimeView.setText(String.format("%02d:%02d:%02d", displayHour, displayMinute, displaySecond));
        } else {
            resultViewHolder.startTimeView.setText(String.format("%02d:%02d", displayMinute, displaySecond));
        }
        // Each bind attaches a fresh listener holding this row's result, so a recycled row never
        // keeps an older hit.
        resultViewHolder.rootLayout.setOnClickListener(new ClickActionListener(this, result));
    }

    public static class SearchResultViewHolder extends RecyclerView.ViewHolder {
        public final AppCompatTextView startTimeView;
        public final AppCompatTextView subtitleView;
        public final ConstraintLayout rootLayout;

        public SearchResultViewHolder(View view) {
            super(view);
            this.startTimeView = (AppCompatTextView) view.findViewById(R.id.tv_start_time);
            this.subtitleView = (AppCompatTextView) view.findViewById(R.id.tv_subtitle);
            this.rootLayout = (ConstraintLayout) view.findViewById(R.id.ll_root);
        }
    }

    /**
     * The interface has no methods. ClickActionListener's type 0 case casts it to
     * CallbackDispatcher, so the instance passed in must be one.
     */
    public interface SearchResultListener {}
}
