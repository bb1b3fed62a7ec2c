/*
 * When the subtitle search dialog is shown, copies the player control view's layout direction onto
 * the dialog window's decor view and onto the search view. A right-to-left player therefore gets a
 * right-to-left dialog and search box. The three references are fixed at construction and used
 * only in onShow.
 */
package playerui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.SearchView;

import kotlin.jvm.internal.Intrinsics;

import com.ralronia.aegis.ui.view.VdoPlayerControlView;

import java.util.List;

public final class DialogLayoutDirectionListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final VdoPlayerControlView controlView;
    public final SearchView searchView;

    public DialogLayoutDirectionListener(AlertDialog alertDialog, VdoPlayerControlView vdoPlayerControlView, SearchView searchView) {
        this.dialog = alertDialog;
        this.controlView = vdoPlayerControlView;
        this.searchView = searchView;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        AlertDialog alertDialog = this.dialog;
        VdoPlayerControlView vdoPlayerControlView = this.controlView;
        ViewGroup viewGroup = this.searchView;
        List<Float> list = VdoPlayerControlView.PLAYBACK_SPEEDS;
        Intrinsics.checkNotNullParameter(vdoPlayerControlView, "this$0");
        Intrinsics.checkNotNullParameter(viewGroup, "$searchView");
        // getWindow() must return a window here, or checkNotNull throws. A null control view or
        // search view fails the parameter checks before that.
        Window window = alertDialog.getWindow();
        Intrinsics.checkNotNull(window);
        window.getDecorView().setLayoutDirection(vdoPlayerControlView.getLayoutDirection());
        viewGroup.setLayoutDirection(vdoPlayerControlView.getLayoutDirection());
    }
}
