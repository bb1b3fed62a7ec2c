package playerui;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;

import com.ralronia.aegis.ui.view.VdoPlayerControlView;

/**
 * Holds the control view, the result adapter and a text view for the subtitle search box. It
 * declares no behaviour of its own.
 */
public final class SearchQueryListener implements SearchView.l_2 {
    public final VdoPlayerControlView controlView;
    public final SubtitleSearchAdapter adapter;
    public final AppCompatTextView searchText;
    public SearchQueryListener(VdoPlayerControlView controlViewParam, SubtitleSearchAdapter adapterParam, AppCompatTextView searchTextParam) {
        this.controlView = controlViewParam;
        this.adapter = adapterParam;
        this.searchText = searchTextParam;
    }
}
