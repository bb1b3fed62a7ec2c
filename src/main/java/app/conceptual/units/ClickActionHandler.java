/*
 * Handles a click by running one of five delete or confirm actions, chosen by the constructor that
 * built the handler. Each constructor stores an action code and three untyped references (target,
 * owner, dialog), and onClick casts them back according to that code. Four actions remove a
 * download through the owner's VdoDownloadManager and dismiss the confirming dialog. Two of those
 * then show a full-screen completion dialog, and two rewrite the owner's unit list so the deleted
 * row reads as not downloaded. The fifth action passes the sorted track indices from a
 * TrackSelectionDialog to its listener.
 */
package app.conceptual.units;

import kotlin.collections.CollectionsKt;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.ListAdapter;

import app.course.adapters.UnitAdapter;
import app.download.DownloadItem;
import app.download.DownloadedFragment;
import app.download.DownloadingFragment;
import kotlin.jvm.internal.Intrinsics;
import app.ui.hilt.DialogDismissClickListener;
import app.videoplayer.TrackSelectionDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import learn.programming.courses.data.responses.conceptual.SeasonUnit;
import learn.programming.courses.data.responses.course.Unit;
import learn.programming.courses.data.responses.course.VideoUnit;
import learn.programming.courses.phitron.R;
import learn.programming.courses.ui.home.conceptual.player.ConceptualPlayerFragment;
import learn.programming.courses.ui.videoplayer.PhitronPlayerActivity;

import vdo.download.DownloadTask;
import vdo.download.VdoDownloadManager;

public final class ClickActionHandler implements View.OnClickListener {

    /**
     * Picks the branch in onClick: 0 is a season unit, 1 a downloaded item, 2 an in-progress task,
     * 3 a track choice and 4 a course unit. Each constructor fixes one code, so an instance serves
     * only one action.
     */
    public final int action;
    /**
     * What these three references hold depends on action. For action 3 the field named dialog
     * holds a Context and owner holds the AlertDialog to dismiss. For action 1 target is the
     * fragment and owner is the item.
     */
    public final Object target;
    public final Object owner;
    public final Object dialog;

    public ClickActionHandler(SeasonUnit unit, Dialog dialog, ConceptualPlayerFragment fragment) {
        this.action = 0;
        this.target = unit;
        this.dialog = dialog;
        this.owner = fragment;
    }

    public ClickActionHandler(Unit unit, PhitronPlayerActivity activity, Dialog dialog) {
        action = 4;
        this.target = unit;
        this.owner = activity;
        this.dialog = dialog;
    }

    public ClickActionHandler(DownloadTask downloadTask, Dialog dialog, DownloadingFragment downloadingFragment) {
        action = 2;
        this.target = downloadTask;
        this.dialog = dialog;
        this.owner = downloadingFragment;
    }

    /**
     * The arguments are stored in a different order from the field names: the context goes into
     * dialog and the options AlertDialog into owner, which matches the casts in case 3.
     */
    public ClickActionHandler(TrackSelectionDialog downloadOptionsDialog, Context context, androidx.appcompat.app.AlertDialog downloadOptions) {
        action = 3;
        this.target = downloadOptionsDialog;
        this.dialog = context;
        this.owner = downloadOptions;
    }

    public ClickActionHandler(DownloadedFragment downloadedFragment, DownloadItem downloadItem, Dialog dialog) {
        action = 1;
        this.target = downloadedFragment;
        this.owner = downloadItem;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // No case needs a break, because every case ends in return.
        switch (action) {
            case 4: {
                Unit unit = (Unit) target;
                PhitronPlayerActivity activity = (PhitronPlayerActivity) owner;
                Dialog unitDialog = (Dialog) dialog;
                int defaultPosition = PhitronPlayerActivity.DEFAULT_POSITION;
                // These checks throw before anything changes, so a null reference leaves the
                // download, the list and the dialogs untouched.
                Intrinsics.checkNotNullParameter(unit, "$_unit");
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(unitDialog, "$dialog");
                // The video unit is looked up by the unit's content id converted to a string, and
                // the download manager deletes by that video unit's link.
                VideoUnit videoUnit = activity.getVideoUnit(String.valueOf(unit.getContentId()));
                VdoDownloadManager downloadManager = activity.downloadManager;
                // With no manager the delete is skipped, but the list is still marked and both
                // dialogs still run.
                if (downloadManager != null) {
                    String[] links = {videoUnit.getLink()};
                    // Deletion is posted to the manager's worker thread and runs later. The list below
                    // is updated without waiting for it.
                    downloadManager.removeDownloads(links);
                }
                ListAdapter listAdapter = activity.unitAdapter;
                // An unset adapter throws the Kotlin uninitialized-property exception, so the
                // throw null that follows never runs.
                if (listAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("unitAdapter");
                    throw null;
                }
                List currentList = listAdapter.getCurrentList();
                Intrinsics.checkNotNullExpressionValue(currentList, "unitAdapter.currentList");
                // The pass works on a copy, so the adapter's current list is never modified in
                // place. The copy holds the same row objects, so setDownloadStatus changes the
                // live items as well.
                List unitsToUpdate = CollectionsKt.toMutableList(currentList);
                // The capacity is the list's size, because a List is a Collection. The default of
                // 10 is used only for non-collections.
                ArrayList updatedUnits = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(unitsToUpdate, 10));
                // Marks the deleted unit as not downloaded
                for (Unit item : (List<Unit>) unitsToUpdate) {
                    if (Intrinsics.areEqual(item.get_id(), unit.get_id())) {
                        item.setDownloadStatus(-1);
                        // Before the add, updatedUnits.size() equals the current item's index. For
                        // example, a match at position 3 tells the adapter that row 3 changed.
                        listAdapter.notifyItemChanged(updatedUnits.size());
                    }
                    updatedUnits.add(item);
                }
                // A new list instance is submitted, because a ListAdapter ignores a submit of the
                // same list object it already holds.
                List updatedList = CollectionsKt.toMutableList(updatedUnits);
                UnitAdapter unitAdapter = activity.unitAdapter;
                if (unitAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("unitAdapter");
                    throw null;
                }
                unitAdapter.submitList(updatedList);
                // The confirm dialog closes before the done dialog is built, so the two are never
                // on screen together.
                unitDialog.dismiss();
                Dialog doneDialog = new Dialog(activity);
                doneDialog.requestWindowFeature(1);
                doneDialog.setContentView(R.layout.dialog_delete_done);
                doneDialog.setCancelable(true);
                // The params start as a copy of the done dialog's own window attributes. Only the
                // width and height are then set to -1 (match parent), so the dialog fills the
                // screen.
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                Window window = doneDialog.getWindow();
                Intrinsics.checkNotNull(window);
                params.copyFrom(window.getAttributes());
                params.width = -1;
                params.height = -1;
                ((AppCompatButton) doneDialog.findViewById(R.id.buttonClose))
                        .setOnClickListener(new DialogDismissClickListener(doneDialog, 19));
                window = doneDialog.getWindow();
                if (window != null) {
                    // Colour 0 is fully transparent, so only the layout's own drawing shows around
                    // the content.
                    window.setBackgroundDrawable(new ColorDrawable(0));
                }

                doneDialog.show();
                window = doneDialog.getWindow();
                Intrinsics.checkNotNull(window);
                // The prepared full-screen size is applied only after show().
                window.setAttributes(params);
                // The player opens as soon as the done dialog shows, without waiting for it to be
                // closed.
                activity.openPlayer();
                return;
            }
            case 3: {
                TrackSelectionDialog selectionDialog = (TrackSelectionDialog) target;
                Context context = (Context) dialog;
                androidx.appcompat.app.AlertDialog optionsDialog = (androidx.appcompat.app.AlertDialog) owner;
                // A null selection dialog throws here, before any selected track is read.
                Objects.requireNonNull(selectionDialog);
                Log.i("buttonClicked", "selectedTracks" + selectionDialog.selectedTracks.size());
                // The selected Integer list is copied into an int array, one slot per selection in
                // list order.
                int[] indices = new int[selectionDialog.selectedTracks.size()];

                int index;
                for (index = 0; index < selectionDialog.selectedTracks.size(); ++index) {
                    indices[index] = selectionDialog.selectedTracks.get(index).intValue();
                    Log.i("allmodule Indices", "" + index);
                }

                // Sorting in ascending order makes the listener receive indices in index order,
                // whatever the tap order. For example, taps on 3 and then 1 yield [1, 3].
                Arrays.sort(indices);
                // The listener receives the array before the count is checked, so an empty
                // selection still reaches it as a zero-length array.
                selectionDialog.listener.onDownloadOptionsSelected(selectionDialog.options, indices);
                // With nothing selected, the options dialog stays open and a short toast asks for
                // a choice.
                if (selectionDialog.selectedTracks.size() == 0) {
                    Toast.makeText(context, "Please select any option", 0).show();
                } else {
                    optionsDialog.dismiss();
                }

                return;
            }
            case 2: {
                DownloadTask downloadTask = (DownloadTask) target;
                Dialog taskDialog = (Dialog) dialog;
                DownloadingFragment fragment = (DownloadingFragment) owner;
                int defaultPosition = DownloadingFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(downloadTask, "$item");
                Intrinsics.checkNotNullParameter(taskDialog, "$dialog");
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Downloading tasks are deleted by media id, while downloaded items below are
                // deleted by id.
                String url = downloadTask.info.mediaId;
                // A missing manager skips the delete, but the dialog still closes.
                VdoDownloadManager downloadManager = fragment.downloadManager;
                if (downloadManager != null) {
                    String[] urls = {url};
                    downloadManager.removeDownloads(urls);
                }
                taskDialog.dismiss();
                return;
            }
            case 1: {
                DownloadedFragment fragment = (DownloadedFragment) target;
                DownloadItem downloadItem = (DownloadItem) owner;
                Dialog itemDialog = (Dialog) dialog;

                int defaultPosition = DownloadedFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(downloadItem, "$item");
                Intrinsics.checkNotNullParameter(itemDialog, "$dialog");
                VdoDownloadManager downloadManager = fragment.downloadManager;
                if (downloadManager != null) {
                    // Downloaded items are removed by their own id.
                    String[] ids = {downloadItem.getId()};
                    downloadManager.removeDownloads(ids);
                }

                itemDialog.dismiss();
                // requireContext throws if the fragment is detached, and by this point the delete
                // and the dismissal have already happened.
                Dialog doneDialog = new Dialog(fragment.requireContext());
                doneDialog.requestWindowFeature(1);
                doneDialog.setContentView(R.layout.dialog_delete_done);
                doneDialog.setCancelable(true);
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                Window window = doneDialog.getWindow();
                Intrinsics.checkNotNull(window);
                params.copyFrom(window.getAttributes());
                params.width = -1;
                params.height = -1;
                ((AppCompatButton) doneDialog.findViewById(R.id.buttonClose))
                        .setOnClickListener(new DialogDismissClickListener(doneDialog, 9));
                window = doneDialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(new ColorDrawable(0));
                }

                doneDialog.show();
                window = doneDialog.getWindow();
                Intrinsics.checkNotNull(window);
                window.setAttributes(params);
                return;
            }
            // Code 0 and any code no constructor sets share this branch. Only the SeasonUnit
            // constructor sets 0.
            case 0:
            default: {
                SeasonUnit unit = (SeasonUnit) target;
                Dialog unitDialog = (Dialog) dialog;
                ConceptualPlayerFragment fragment = (ConceptualPlayerFragment) owner;
                int defaultPosition = ConceptualPlayerFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(unit, "$_unit");
                Intrinsics.checkNotNullParameter(unitDialog, "$dialog");
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                unit.getLink();

                VdoDownloadManager downloadManager = fragment.downloadManager;
                if (downloadManager != null) {
                    String[] links = {unit.getLink()};
                    downloadManager.removeDownloads(links);
                }

                // This is the same marking pass as in the course-unit branch, keyed on the season
                // unit's _id. For example, a match at position 2 notifies row 2.
                ListAdapter listAdapter = fragment.adapter;
                if (listAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                List currentList = listAdapter.getCurrentList();
                Intrinsics.checkNotNullExpressionValue(currentList, "adapter.currentList");
                List unitsToUpdate = CollectionsKt.toMutableList(currentList);
                ArrayList updatedUnits = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(unitsToUpdate, 10));
                // Marks the deleted unit as not downloaded
                for (SeasonUnit item : (List<SeasonUnit>) unitsToUpdate) {
                    if (Intrinsics.areEqual(item.get_id(), unit.get_id())) {
                        item.setDownloadStatus(-1);
                        listAdapter.notifyItemChanged(updatedUnits.size());
                    }
                    updatedUnits.add(item);
                }
                List updatedList = CollectionsKt.toMutableList(updatedUnits);

                // The adapter field is read twice, first as a ListAdapter for the marking pass and
                // here as a SeasonUnitAdapter for the submit.
                SeasonUnitAdapter seasonAdapter = fragment.adapter;
                if (seasonAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                seasonAdapter.submitList(updatedList);
                // No completion dialog follows in this branch, unlike the course-unit and
                // downloaded-item branches.
                unitDialog.dismiss();
                return;
            }
        }
    }
}
