/*
 * Routes click events from several screens through one View.OnClickListener. Each constructor
 * stores a receiver in target, a companion value in argument and a fixed type code, and onClick
 * switches on that code to run the matching action. Cases 1, 2, 3 and 5 hand a list row's bound
 * item to a callback. Case 0 seeks the player to a subtitle search hit, case 4 logs the user out,
 * and cases 6 and 7 open the rating link or clear a selection and close a dialog. Case 8 and the
 * default case request early access and watch for the result. The fields are final, so a listener
 * keeps one action for its whole life.
 */
package playerui;

import app.course.adapters.CourseListAdapter;
import app.course.adapters.ModuleListAdapter;
import app.course.adapters.UnitListAdapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.callback.CallbackDispatcher;

import com.ralronia.aegis.ui.view.VdoPlayerControlView;

import app.empty.coroutines.ClearUserCoroutine;
import app.empty.coroutines.EmptyActivityLogoutTask;
import app.empty.coroutines.UserViewModel;

import java.util.List;

import learn.programming.courses.data.network.UserApi;
import learn.programming.courses.data.responses.EarlyAccessRequest;
import learn.programming.courses.data.responses.allcourses2.Course;
import learn.programming.courses.data.responses.conceptual.SeasonData;
import learn.programming.courses.data.responses.course.Unit;
import learn.programming.courses.phitron.R;
import learn.programming.courses.ui.auth.AuthActivity;
import learn.programming.courses.ui.empty.EmptyActivity;
import learn.programming.courses.ui.home.settings.SettingsFragment;
import learn.programming.courses.ui.videoplayer.PhitronPlayerActivity;
import learn.programming.courses.ui.videoplayer.PlayerActivity;

import playback.LocalPlayer;

import seasons.SeasonListAdapter;

import subtitles.SubtitleSearchResult;

import app.videoplayer.PlayerViewModel;
import videoplayer.SelectionAdapter;

public final class ClickActionListener implements View.OnClickListener {
    /**
     * target and argument are set only together with type by a single constructor, and that
     * pairing is what keeps the casts in onClick valid.
     */
    public final Object target;
    public final Object argument;
    /**
     * Type codes are 0 subtitle hit, 1 course row, 2 module row, 3 unit row, 4 logout, 5 season
     * row, 6 rate app, 7 selection dialog, and 8 and 9 early access for the two player activities;
     * they do not follow constructor order.
     */
    public final int type;

    /**
     * Row constructors (this one, then types 1, 2 and 3) pair a view holder with the callback that
     * receives its item. The holder is kept, not the item, so the item is read at click time.
     */
    public ClickActionListener(SeasonListAdapter.SeasonViewHolder holder, Function1 callback) {
        this.type = 5;
        this.target = holder;
        this.argument = callback;
    }

    public ClickActionListener(CourseListAdapter.CourseViewHolder holder, Function1 callback) {
        this.type = 1;
        this.target = holder;
        this.argument = callback;
    }

    public ClickActionListener(ModuleListAdapter.ModuleViewHolder holder, Function1 callback) {
        this.type = 2;
        this.target = holder;
        this.argument = callback;
    }

    public ClickActionListener(UnitListAdapter.UnitViewHolder holder, Function1 callback) {
        this.type = 3;
        this.target = holder;
        this.argument = callback;
    }

    /**
     * The API is handed on to the logout task that runs in this activity's lifecycle scope.
     */
    public ClickActionListener(EmptyActivity activity, UserApi api) {
        this.type = 4;
        this.target = activity;
        this.argument = api;
    }

    public ClickActionListener(SettingsFragment fragment, AlertDialog dialog) {
        this.type = 6;
        this.target = fragment;
        this.argument = dialog;
    }

    public ClickActionListener(PhitronPlayerActivity activity, Dialog dialog) {
        this.type = 8;
        this.target = activity;
        this.argument = dialog;
    }

    public ClickActionListener(PlayerActivity activity, Dialog dialog) {
        this.type = 9;
        this.target = activity;
        this.argument = dialog;
    }

    public ClickActionListener(SelectionAdapter adapter, androidx.appcompat.app.AlertDialog listener) {
        this.type = 7;
        this.target = adapter;
        this.argument = listener;
    }

    /**
     * SubtitleSearchAdapter builds one of these for each bound row, with the result that row
     * displays.
     */
    public ClickActionListener(SubtitleSearchAdapter adapter, SubtitleSearchResult result) {
        this.type = 0;
        this.target = adapter;
        this.argument = result;
    }

    @Override
    public final void onClick(View view) {
        // Any code not matched here, including 9, falls to default, which casts target to
        // PlayerActivity.
        switch (this.type) {
            case 0: {
                SubtitleSearchAdapter searchAdapter = (SubtitleSearchAdapter) this.target;
                SubtitleSearchResult result = (SubtitleSearchResult) this.argument;
                // The adapter's listener must be a CallbackDispatcher whose first value is the
                // control view and second the dialog listing the results; otherwise these casts
                // throw.
                CallbackDispatcher dispatcher = (CallbackDispatcher) searchAdapter.listener;
                VdoPlayerControlView controlView = (VdoPlayerControlView) dispatcher.first;
                AlertDialog dialogParam = (AlertDialog) dispatcher.second;
                List<Float> speeds = VdoPlayerControlView.PLAYBACK_SPEEDS;
                Intrinsics.checkNotNullParameter(controlView, "this$0");
                // A null result does nothing and leaves the dialog open. Otherwise a player must
                // be attached (checkNotNull throws if not), it jumps to the hit's start, e.g.
                // 125000 ms, and then the dialog closes.
                if (result != null) {
                    LocalPlayer vdoPlayer = controlView.vdoPlayer;
                    Intrinsics.checkNotNull(vdoPlayer);
                    vdoPlayer.seekTo(result.startTimeMs);
                    dialogParam.dismiss();
                }
                return;
            }
            case 1: {
                CourseListAdapter.CourseViewHolder holder = (CourseListAdapter.CourseViewHolder) this.target;
                Function1 c = (Function1) this.argument;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                Intrinsics.checkNotNullParameter(c, "$onClick");
                // Because holders are recycled, the callback gets whatever course is bound right
                // now. A holder that is not yet bound (null course) ignores the click.
                Course course = holder.course;
                if (course != null) {
                    c.invoke(course);
                }
                return;
            }
            case 2: {
                ModuleListAdapter.ModuleViewHolder holder = (ModuleListAdapter.ModuleViewHolder) this.target;
                Function1 c = (Function1) this.argument;
                int viewType = ModuleListAdapter.ModuleViewHolder.VIEW_TYPE;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                Intrinsics.checkNotNullParameter(c, "$onClick");
                // This is the same pattern as the course row: the current module is passed on only
                // if one is bound.
                learn.programming.courses.data.responses.course.Module module = holder.module;
                if (module != null) {
                    c.invoke(module);
                }
                return;
            }
            case 3: {
                UnitListAdapter.UnitViewHolder holder = (UnitListAdapter.UnitViewHolder) this.target;
                Function1 c = (Function1) this.argument;
                int viewType = UnitListAdapter.UnitViewHolder.VIEW_TYPE;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                Intrinsics.checkNotNullParameter(c, "$onClick");
                // Unit rows, like season rows below, follow the same bound-item rule.
                Unit unit = holder.unit;
                if (unit != null) {
                    c.invoke(unit);
                }
                return;
            }
            case 4: {
                EmptyActivity emptyActivity = (EmptyActivity) this.target;
                UserApi userApi = (UserApi) this.argument;
                int state = EmptyActivity.defaultState;
                Intrinsics.checkNotNullParameter(emptyActivity, "this$0");
                Intrinsics.checkNotNullParameter(userApi, "$api");
                // The user view model must be initialised. If not, an
                // UninitializedPropertyAccessException is thrown before any logout work starts,
                // and the following throw null is never reached.
                UserViewModel userViewModel = emptyActivity.viewModel;
                if (userViewModel != null) {
                    // Clearing the stored user runs in the view model's scope, while the server
                    // logout task runs in the activity's lifecycle scope. launch returns without
                    // waiting, so the move to AuthActivity and finish() follow at once.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(userViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new ClearUserCoroutine(userViewModel).execute(continuation));
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(emptyActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new EmptyActivityLogoutTask(emptyActivity, userApi).execute(continuation));
                // finish() removes this screen, so going back from the auth screen does not return
                // here.
                emptyActivity.startActivity(new Intent(emptyActivity, AuthActivity.class));
                emptyActivity.finish();
                return;
            }
            case 5: {
                SeasonListAdapter.SeasonViewHolder holder = (SeasonListAdapter.SeasonViewHolder) this.target;
                Function1 c = (Function1) this.argument;
                int viewType = SeasonListAdapter.SeasonViewHolder.VIEW_TYPE;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                Intrinsics.checkNotNullParameter(c, "$onClick");
                SeasonData seasonData = holder.season;
                if (seasonData != null) {
                    c.invoke(seasonData);
                }
                return;
            }
            case 6: {
                SettingsFragment settingsFragment = (SettingsFragment) this.target;
                AlertDialog alertDialog = (AlertDialog) this.argument;
                int index = SettingsFragment.ZERO_INDEX;
                Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
                Intrinsics.checkNotNullParameter(alertDialog, "$createBuild");
                // A generic VIEW intent lets the system choose an app for the rating link read
                // from resources.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(settingsFragment.getResources().getString(R.string.url_rate_app)));
                settingsFragment.startActivity(intent);
                // The dialog is dismissed after the intent is handed to startActivity.
                alertDialog.dismiss();
                return;
            }
            case 7: {
                SelectionAdapter adapter = (SelectionAdapter) this.target;
                androidx.appcompat.app.AlertDialog listener = (androidx.appcompat.app.AlertDialog) this.argument;
                // The dialog's choices are discarded before it closes.
                adapter.selectedItems.clear();
                listener.dismiss();
                return;
            }
            case 8: {
                PhitronPlayerActivity activity = (PhitronPlayerActivity) this.target;
                Dialog dialog = (Dialog) this.argument;
                int state = PhitronPlayerActivity.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                // Both early access ids must be non-null. checkNotNull throws otherwise, before
                // any request is sent.
                String str = activity.getEarlyAccessUserId();
                Intrinsics.checkNotNull(str);
                String str2 = activity.getEarlyAccessCourseId();
                Intrinsics.checkNotNull(str2);
                EarlyAccessRequest request = new EarlyAccessRequest(str, str2);
                PlayerViewModel viewModel2 = activity.viewModel;
                if (viewModel2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                // The request is sent first. Then every observer this activity holds on the result
                // is removed before one new CallbackDispatcher is added, so repeated taps leave a
                // single observer holding the current dialog.
                viewModel2.requestEarlyAccess(request);
                PlayerViewModel viewModel = activity.viewModel;
                if (viewModel != null) {
                    viewModel.getEarlyAccessResult().removeObservers(activity);
                    viewModel.getEarlyAccessResult().observe(activity, new CallbackDispatcher(dialog, activity));
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                return;
            }
            default: {
                // These are the same steps as case 8 for PlayerActivity: the ids are checked, the
                // request is sent, and the result observer is replaced with one bound to this
                // dialog.
                PlayerActivity activity = (PlayerActivity) this.target;
                Dialog dialog = (Dialog) this.argument;
                int state = PlayerActivity.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                String str = activity.getEarlyAccessUserId();
                Intrinsics.checkNotNull(str);
                String str2 = activity.getEarlyAccessCourseId();
                Intrinsics.checkNotNull(str2);
                EarlyAccessRequest request = new EarlyAccessRequest(str, str2);
                PlayerViewModel viewModel2 = activity.viewModel;
                if (viewModel2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                viewModel2.requestEarlyAccess(request);
                PlayerViewModel viewModel = activity.viewModel;
                if (viewModel != null) {
                    viewModel.getEarlyAccessResult().removeObservers(activity);
                    viewModel.getEarlyAccessResult().observe(activity, new CallbackDispatcher(dialog, activity));
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                return;
            }
        }
    }

}
