package playerui;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;

import com.ralronia.aegis.ui.view.VdoPlayerControlView;

import playback.LocalPlayer;

/**
 * Holds the control view, the result adapter and a text view for the subtitle search box. A
 * submitted query searches the selected caption track of the control view's player.
 */
public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final VdoPlayerControlView controlView;
    public final SubtitleSearchAdapter adapter;
    public final AppCompatTextView searchText;
    public SearchQueryListener(VdoPlayerControlView controlViewParam, SubtitleSearchAdapter adapterParam, AppCompatTextView searchTextParam) {
        this.controlView = controlViewParam;
        this.adapter = adapterParam;
        this.searchText = searchTextParam;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        LocalPlayer player = controlView.vdoPlayer;
        if (player != null) {
            player.fetchCaption(query, new SubtitleErrorPresenter(searchText, adapter, controlView));
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }
}
