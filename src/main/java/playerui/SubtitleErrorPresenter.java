/*
 * Reports a caption search status code in a text view. Every call makes the view visible, then
 * shows a localized message for codes 1 to 4 and empty text for 0 or any other code. The messages
 * are read through the control view's context, so they follow its locale.
 */
package playerui;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.ralronia.aegis.R;
import com.ralronia.aegis.ui.view.VdoPlayerControlView;

import subtitles.SubtitleSearchCallback;

public final class SubtitleErrorPresenter implements SubtitleSearchCallback {
    public final AppCompatTextView subtitleText;
    public final SubtitleSearchAdapter adapter;
    public final VdoPlayerControlView controlView;

    public SubtitleErrorPresenter(AppCompatTextView textView, SubtitleSearchAdapter searchAdapter, VdoPlayerControlView controlViewParam) {
        this.subtitleText = textView;
        this.adapter = searchAdapter;
        this.controlView = controlViewParam;
    }

    @Override
    public void onError(int i) {
        this.subtitleText.setVisibility(View.VISIBLE);
        if (i == 0) {
            this.subtitleText.setText("");
            return;
        }
        // Codes 1 to 4 (ordinals 0 to 3) each select one localized message. Any other ordinal blanks the text.
        switch (i - 1) {
            case 0: {
                this.subtitleText.setText(this.controlView.getContext().getString(R.string.vdo_network_error));
                break;
            }
            case 1: {
                this.subtitleText.setText(this.controlView.getContext().getString(R.string.vdo_unable_to_parse_caption_file));
                break;
            }
            case 2: {
                this.subtitleText.setText(this.controlView.getContext().getString(R.string.vdo_caption_not_selected));
                break;
            }
            case 3: {
                this.subtitleText.setText(this.controlView.getContext().getString(R.string.vdo_invalid_file_url));
                break;
            }
            default: {
                this.subtitleText.setText("");
            }
        }
    }
}
