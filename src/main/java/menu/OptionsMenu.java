/*
 * Builds a single-choice dialog from the control view's items and turns the tapped item into a
 * player action. showMenu makes the labels and picks the checked row, then hands the chosen item
 * to choose. choose acts on the view's player or, for a setting, clicks the matching control
 * button so that button opens its own menu. Nothing happens when the view has no player.
 */
package menu;

import android.app.AlertDialog;

import com.ralronia.aegis.ui.view.VdoPlayerControlView;

import java.util.List;

import player.data.Chapter;
import track.Track;

/**
 * The control view's own menus, used while the host sets none: a single-choice dialog of the items,
 * whose choice sets the speed (type 1), seeks to the chapter (2), selects the track (3) or opens
 * the chosen setting's own menu (4).
 */
public final class OptionsMenu implements MenuListener {
    public final VdoPlayerControlView view;

    public OptionsMenu(VdoPlayerControlView view) {
        this.view = view;
    }

    @Override
    public void showMenu(int type, String selected, List<?> items) {
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            Object item = items.get(i);
            // Chapters show their title, Float speeds get an "x" suffix (1.5f becomes "1.5x"), and
            // anything else uses String.valueOf.
            labels[i] = item instanceof Chapter ? ((Chapter) item).title
                    : item instanceof Float ? item + "x" : String.valueOf(item);
        }
        // The settings menu never shows a checked row. For the other types, a selected value that
        // is not an integer, such as "1.5" or null, also gives -1, so no row is checked.
        int checked = type == 4 ? -1 : parseIndex(selected);
        new AlertDialog.Builder(view.getContext())
                .setSingleChoiceItems(labels, checked, (dialog, which) -> {
                    dialog.dismiss();
                    choose(type, items.get(which));
                })
                .show();
    }

    public void choose(int type, Object item) {
        if (view.vdoPlayer == null) {
            return;
        }
        switch (type) {
            case 1:
                view.vdoPlayer.setPlaybackSpeed((Float) item);
                break;
            case 2:
                // startTime is read as seconds and scaled to milliseconds, so "12.5" seeks to
                // 12500. A start time that is not a number throws NumberFormatException.
                view.vdoPlayer.seekTo((long) (Double.parseDouble(((Chapter) item).startTime) * 1000));
                break;
            case 3:
                view.vdoPlayer.selectTracks(new Track[]{((VdoPlayerControlView.TrackOption) item).track});
                break;
            default:
                switch (String.valueOf(item)) {
                    case "speed":
                        view.speedButton.performClick();
                        break;
                    case "captions":
                        view.captionsButton.performClick();
                        break;
                    case "quality":
                        view.qualityButton.performClick();
                        break;
                    case "captionSearch":
                        view.searchButton.performClick();
                        break;
                    case "chapters":
                        view.chaptersButton.performClick();
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    private static int parseIndex(String selected) {
        try {
            return Integer.parseInt(selected);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
