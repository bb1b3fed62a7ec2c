/*
 * Routes callbacks from playback, session, download and LiveData sources to one of many owner
 * objects, using a single class that implements every listener interface involved. Each
 * constructor stores the owner in target and a fixed integer in kind. onResponse, onTasksLoaded
 * and onChanged switch on kind, cast target back to the owner's type and run that owner's logic.
 * startDownload and onMenuItemClick do not switch; they cast target directly, so they suit only
 * instances built for their one owner type. Instances keep no mutable state of their own, and all
 * changes land in the owner's fields and views.
 */
package app.callbacks;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.graphics.drawable.ColorDrawable;
import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.ListAdapter;

import app.ui.binding.CourseCardBinding;
import app.ui.binding.CourseItemBinding;
import learn.programming.courses.phitron.databinding.AssignmentResultFragmentBinding;
import app.ui.binding.FragmentQuizResultBinding;
import app.ui.binding.ListPanelBinding;
import app.ui.binding.RecyclerPanelAltBinding;
import app.ui.binding.RecyclerPanelBinding;
import app.ui.binding.TabPagerBinding;
import databinding.UpcomingReleaseBinding;
import app.ui.binding.FragmentQuizAnswerBinding;
import app.download.DownloadItem;
import app.download.DownloadedFragment;
import app.download.DownloadingFragment;
import app.download.FirstWordComparator;
import app.ui.hilt.DialogDismissClickListener;
import vdo.download.VdoDownloadManager;
import app.playback.BasePlayer;
import app.playback.DashPlaybackSource;
import app.playback.LicenseRequester;
import app.playback.SourceLoader;
import quiz.QuizViewModel;
import calvevex.CalveVexFragment;
import security.VerificationStore;
import download.worker.PlaybackSetup;
import app.util.MediaUtils;
import app.telemetry.LogTag;
import app.telemetry.OfflineSession;
import app.telemetry.RequestUtils;
import app.telemetry.SessionReporter;
import app.telemetry.PlaybackListener;
import upcoming.UpcomingReleaseFragment;
import app.util2.AppUtilsKt;

import com.google.android.material.imageview.ShapeableImageView;
import com.ralronia.aegis.offline.VdoDlService;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;
import download.worker.DownloadTask.Listener.Status;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import vdo.download.DownloadTask;

import java.net.CookieManager;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import learn.programming.courses.CourseIdCoroutine;
import learn.programming.courses.MainActivity;
import learn.programming.courses.data.models.ReleaseLog;
import learn.programming.courses.data.network.Resource;
import learn.programming.courses.data.network.ResourceFirebase;
import learn.programming.courses.data.responses.assignment.history.AssignmentHistoryResponse;
import learn.programming.courses.data.responses.assignment.history.Data;
import learn.programming.courses.data.responses.assignment.submitAssignmentResponse.SubmitAssignmentResponse;
import learn.programming.courses.data.responses.conceptual.SeasonData;
import learn.programming.courses.data.responses.conceptual.SeasonResponse;
import learn.programming.courses.data.responses.quiz.result.QuizResultResponse;
import learn.programming.courses.data.responses.totalgem.TotalGemResponse;
import learn.programming.courses.phitron.R;
import learn.programming.courses.ui.assignment.dialog.AssignmentSkipDialog;
import learn.programming.courses.ui.assignment.result.AssignmentResultFragment;
import learn.programming.courses.ui.auth.AuthActivity;
import learn.programming.courses.ui.onboarding.OnBoardingActivity;
import learn.programming.courses.ui.home.HomeActivity;
import learn.programming.courses.ui.home.conceptual.ConceptualFragment;
import learn.programming.courses.ui.home.download.DownloadFragment;
import learn.programming.courses.ui.quiz.answer.QuizAnswerFragment;
import learn.programming.courses.ui.quiz.result.QuizResultFragment;
import learn.programming.courses.ui.releaselog.ui.ReleaseLogActivity;
import learn.programming.courses.ui.search.SearchFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared callback object; {@code kind} selects which owner ({@code target}) a callback is routed to.
 */
public final class MultiCallback implements RequestUtils.ResponseCallback,
        SourceLoader.LoadCallback,
        download.worker.DownloadTask.Listener,
        LicenseRequester.LicenseCallback,
        Observer,
        VdoDownloadManager.TasksCallback,
        Toolbar.OnMenuItemClickListener {

    /**
     * Selects the branch in onResponse, onTasksLoaded and onChanged. Each constructor writes a
     * different value from 5 to 23, so one value identifies one owner type. The switch statements
     * compare it only with literal case labels, and a value with no label falls to that switch's
     * default branch.
     */
    public final int kind;
    /**
     * The owner that receives the callback, stored as Object and cast back inside each branch. The
     * cast succeeds only when the branch agrees with the constructor that set kind; any other
     * pairing throws ClassCastException at the cast.
     */
    public final Object target;

    /**
     * Each constructor pairs one owner type with one kind value and does nothing else. The
     * VdoDlService instance built here is the one startDownload expects, because that method casts
     * target to VdoDlService without looking at kind.
     */
    public MultiCallback(VdoDlService service) { kind = 9; target = service; }
    public MultiCallback(com.ralronia.aegis.player.VdoPlayerController player) { kind = 10; target = player; }
    public MultiCallback(SessionReporter reporter) { kind = 5; target = reporter; }
    public MultiCallback(OfflineSession session) { kind = 6; target = session; }
    public MultiCallback(PlaybackSetup setup) { kind = 7; target = setup; }
    public MultiCallback(DashPlaybackSource source) { kind = 8; target = source; }
    /**
     * Kind 11 receives a login token string in onChanged, and that value decides which activity
     * MainActivity moves on to.
     */
    public MultiCallback(learn.programming.courses.MainActivity activity) { kind = 11; target = activity; }
    public MultiCallback(AssignmentSkipDialog dialog) { kind = 12; target = dialog; }
    public MultiCallback(AssignmentResultFragment fragment) { kind = 13; target = fragment; }
    public MultiCallback(ConceptualFragment fragment) { kind = 14; target = fragment; }
    public MultiCallback(DownloadFragment fragment) { kind = 15; target = fragment; }
    public MultiCallback(QuizAnswerFragment fragment) { kind = 18; target = fragment; }
    public MultiCallback(QuizResultFragment fragment) { kind = 19; target = fragment; }
    /**
     * Kind 20 is the owner type onMenuItemClick casts to, so only an instance built here is fit to
     * be registered as a Toolbar menu listener.
     */
    public MultiCallback(ReleaseLogActivity activity) { kind = 20; target = activity; }
    public MultiCallback(SearchFragment fragment) { kind = 23; target = fragment; }
    public MultiCallback(CalveVexFragment fragment) { kind = 21; target = fragment; }
    public MultiCallback(UpcomingReleaseFragment fragment) { kind = 22; target = fragment; }
    public MultiCallback(DownloadedFragment fragment) { kind = 16; target = fragment; }
    public MultiCallback(DownloadingFragment fragment) { kind = 17; target = fragment; }

    /**
     * Hands the tapped item to a static handler on ReleaseLogActivity and returns its boolean
     * unchanged. The Toolbar uses that boolean to learn whether the click was consumed.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return ReleaseLogActivity.handleMenuItem((ReleaseLogActivity) target, item);
    }

    /**
     * Receives a response string and routes it by kind. Kinds 5 and 6 treat the whole string as a
     * session id, while kind 7 and the default branch read it as a JSON object. A null string is
     * logged and dropped for kinds 5 and 6; the JSON branches have no null check of their own.
     */
    public void onResponse(String response) {
        switch (kind) {
            case 5:
                {
                    SessionReporter reporter = (SessionReporter) target;
                    Objects.requireNonNull(reporter);
                    // Null means the session request produced no id. The error is logged and no
                    // heartbeat is scheduled for this response.
                    if (response == null) {
                        Log.e("DefaultSH", "sessid not obtained");
                    } else {
                        String tag = LogTag.TAG;
                        // Setting the session id and posting heartbeatTask happen under the
                        // owner's monitor. Other code synchronized on the same reporter sees both
                        // steps together.
                        synchronized (reporter) {
                            reporter.setSessionId(response);
                            // The id is stored before the task is posted, so by the time the
                            // handler thread runs heartbeatTask, setSessionId has already
                            // returned.
                            reporter.handler.post(reporter.heartbeatTask);
                        }
                    }
                    return;
                }
            case 6:
                {
                    // Kind 6 repeats the session-id steps of kind 5 for an offline session. It
                    // then also records the pairing of content and session in the local database.
                    OfflineSession session = (OfflineSession) target;
                    Objects.requireNonNull(session);
                    if (response == null) {
                        Log.e("DownloadSH", "sessid not obtained");
                    } else {
                        String tag = LogTag.TAG;
                        synchronized (session) {
                            session.setSessionId(response);
                            session.handler.post(session.heartbeatTask);
                        }
                        // mediaId is read once here and captured as a local, so a later change to
                        // session.mediaId does not alter the row queued below.
                        String contentId = session.mediaId;
                        // Posted after heartbeatTask and outside the lock. It stores the content
                        // id read at this point together with the new session id.
                        session.handler.post(() -> {
                            // Both tasks go to the same handler without delay, so this insert runs
                            // after heartbeatTask's first run has finished. Example: mediaId m1
                            // and response s1 give a row with mediaId=m1 and sessionId=s1 in the
                            // sessions table.
                            ContentValues row = new ContentValues();
                            row.put("mediaId", contentId);
                            row.put("sessionId", response);
                            session.database.insertRow("sessions", null, row);
                        });
                    }
                    return;
                }
            case 7:
                {
                    // Kind 7 copies the optional annotationCode into the setup object and saves a
                    // reVerifyString if one is present. A missing key leaves the matching state
                    // untouched, so an earlier annotationCode survives a response that lacks one.
                    PlaybackSetup setup = (PlaybackSetup) target;
                    Objects.requireNonNull(setup);
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object.has("annotationCode")) {
                            setup.annotationCode = object.getString("annotationCode");
                        }
                        if (object.has("reVerifyString")) {
                            String string = object.getString("reVerifyString");
                            // The string is handed to the VerificationStore singleton together
                            // with the setup's context.
                            VerificationStore.getInstance().saveReVerifyString(setup.context, string);
                        }
                        return;
                    } catch (JSONException e) {
                        Log.getStackTraceString(e);
                        char[] chars = MediaUtils.HEX_DIGITS;
                        throw new IllegalArgumentException(e);
                    }
                }
            default:
                {
                    // The default branch serves kind 8. Nothing happens once the player is
                    // stopped, so a response that arrives after stop schedules no overlays, saves
                    // no reVerifyString and reports no tags.
                    BasePlayer player = (DashPlaybackSource) target;
                    CookieManager cookieManager = DashPlaybackSource.cookieManager;
                    if (!player.stopped) {
                        // First pass: annotationCode goes to scheduleOverlays and reVerifyString
                        // goes to the VerificationStore. Any exception is caught here, so the tags
                        // pass below still runs when this pass fails.
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.has("annotationCode")) {
                                player.scheduleOverlays(object.getString("annotationCode"));
                            }
                            if (object.has("reVerifyString")) {
                                String string = object.getString("reVerifyString");
                                VerificationStore.getInstance().saveReVerifyString(player.context, string);
                            }
                        } catch (Exception e) {
                            Log.getStackTraceString(e);
                            char[] chars = MediaUtils.HEX_DIGITS;
                        }
                        // The second pass parses the response again from scratch, independent of
                        // the first pass. An exception anywhere in it is also caught, so a bad
                        // payload does not make this branch throw.
                        try {
                            JSONObject object = new JSONObject(response);
                            // The "tags" value is itself a JSON string, parsed again below.
                            // Example: {"tags":"{\"userId\":\"u1\",\"tags\":[\"a\",\"b\"]}"} calls
                            // setUser("u1", ["a","b"]).
                            if (object.has("tags")) {
                                // With no eventLogger attached, the tags value is read, but
                                // neither setUser nor addEvent is called.
                                PlaybackListener tagReporter = player.eventLogger;
                                String string = object.getString("tags");
                                if (tagReporter != null) {
                                    try {
                                        JSONObject tagsObject = new JSONObject(string);
                                        boolean has = tagsObject.has("userId");
                                        // Stays null, not an empty array, when the inner "tags"
                                        // key is absent or its array has length 0. setUser
                                        // therefore receives null in both cases.
                                        String[] tags = null;
                                        // userId is null when the inner object has no userId key,
                                        // and setUser receives that null as is.
                                        String userId = has ? tagsObject.getString("userId") : null;
                                        JSONArray jsonArray;
                                        if (tagsObject.has("tags")) {
                                            jsonArray = tagsObject.getJSONArray("tags");
                                        } else {
                                            jsonArray = null;
                                        }
                                        // length falls back to 0 when there is no array, which
                                        // leaves tags null through the check below. Example: an
                                        // inner tags array of "a" and "b" gives length 2, a
                                        // two-slot array, and index runs over 0 and 1.
                                        int index = 0;
                                        int length;
                                        if (jsonArray != null) {
                                            length = jsonArray.length();
                                        } else {
                                            length = 0;
                                        }
                                        if (length > 0) {
                                            tags = new String[length];
                                        }
                                        if (tags != null) {
                                            for (; index < length; index++) {
                                                // Elements are read in index order, so tags keeps
                                                // the array's ordering. index starts at 0 from its
                                                // declaration above.
                                                tags[index] = jsonArray.getString(index);
                                            }
                                        }
                                        // setUser runs only when the inner string parses as JSON.
                                        // A JSONException from that parse or from reading a key
                                        // skips this call and jumps to the catch below.
                                        tagReporter.setUser(userId, tags);
                                    } catch (JSONException e) {
                                        // malformed tag payloads are still stored as a raw property below
                                    }
                                    // Runs after the inner try whether or not it succeeded, so
                                    // every non-null tagReporter gets the raw inner string under
                                    // the event key tags.
                                    tagReporter.addEvent("tags", string);
                                }
                            }
                        } catch (Exception e) {
                            Log.getStackTraceString(e);
                            char[] chars = MediaUtils.HEX_DIGITS;
                        }
                    }
                    return;
                }
        }
    }

    /**
     * Translates a download status into the numeric code that the service passes to its listeners,
     * along with the unchanged id and task. target is cast to VdoDlService regardless of kind, so
     * this method suits only the kind 9 instance. requireNonNull stops a null owner before the
     * switch runs.
     */
    public void startDownload(String id, Status status, DownloadTask task) {
        VdoDlService service = (VdoDlService) target;
        int flags = VdoDlService.NO_FLAGS;
        Objects.requireNonNull(service);
        // CHANGED, ERROR and COMPLETED are passed on as 2, 3 and 4. Any other status is
        // dropped without a call.
        switch (status) {
            case CHANGED:
                service.notifyListeners(2, id, task);
                break;
            case ERROR:
                service.notifyListeners(3, id, task);
                break;
            case COMPLETED:
                service.notifyListeners(4, id, task);
                break;
            default:
                break;
        }
    }

    /**
     * Receives the loaded download tasks. Kind 16 keeps type 5 tasks for DownloadedFragment, and
     * the default branch, kind 17, keeps the other types for DownloadingFragment. Both branches
     * hide the loading panel and then choose between the list and the empty-state view.
     */
    @Override
    public void onTasksLoaded(List list) {
        switch (kind) {
            case 16:
                {
                    DownloadedFragment this$0 = (DownloadedFragment) target;
                    int i = DownloadedFragment.DEFAULT_POSITION;
                    Intrinsics.checkNotNullParameter(this$0, "this$0");
                    // Fails fast on a null list before any view is touched; the kind 17 branch has
                    // the same guard.
                    Intrinsics.checkNotNullExpressionValue(list, "downloadsList");

                    // Only tasks whose type is 5 become rows, and each is reduced to its title and
                    // id. Rows are appended to the fragment's videos list, which this method adds
                    // to without clearing, so whatever it held before the call stays.
                    for (DownloadTask task : (List<DownloadTask>) list) {
                        if (task.type == 5) {
                            List<DownloadItem> list1 = this$0.videos;
                            String title = task.info.title;
                            Intrinsics.checkNotNullExpressionValue(title, "video.mediaInfo.title");
                            String mediaId = task.info.id;
                            Intrinsics.checkNotNullExpressionValue(mediaId, "video.mediaInfo.mediaId");
                            list1.add(new DownloadItem(title, mediaId));
                        }
                    }
                    ((RecyclerPanelBinding) this$0.getBinding()).panel.setVisibility(View.GONE);

                    // An empty result, including a list with no type 5 tasks, hides the recycler
                    // and shows the secondary view instead. The loading panel is already hidden in
                    // both cases.
                    if (this$0.videos.size() == 0) {
                        ((RecyclerPanelBinding) this$0.getBinding()).recycler.setVisibility(View.GONE);
                        ((RecyclerPanelBinding) this$0.getBinding()).secondary.setVisibility(View.VISIBLE);
                    } else {
                        ((RecyclerPanelBinding) this$0.getBinding()).secondary.setVisibility(View.GONE);
                        ((RecyclerPanelBinding) this$0.getBinding()).recycler.setVisibility(View.VISIBLE);
                        List list2 = this$0.videos;
                        FirstWordComparator comparator = new FirstWordComparator();
                        Intrinsics.checkNotNullParameter(list2, "<this>");
                        // Sorts videos in place with FirstWordComparator, so the list object
                        // submitted below is the sorted one. A single item skips the sort.
                        if (list2.size() > 1) {
                            Collections.sort(list2, comparator);
                        }

                        ListAdapter adapter = this$0.adapter;
                        if (adapter != null) {
                            adapter.submitList(this$0.videos);
                        } else {
                            // Mirrors a Kotlin lateinit read. If adapter was never assigned,
                            // throwUninitializedPropertyAccessException throws, and the throw null
                            // after it is never reached.
                            Intrinsics.throwUninitializedPropertyAccessException("adapter");
                            throw null;
                        }
                    }
                    break;
                }
            default:
                {
                    // Default branch, reached by kind 17. It collects tasks into the fragment's
                    // downloadingItems list, which is also appended to and not cleared.
                    DownloadingFragment this$1 = (DownloadingFragment) target;
                    int j = DownloadingFragment.DEFAULT_POSITION;
                    Intrinsics.checkNotNullParameter(this$1, "this$0");
                    Intrinsics.checkNotNullExpressionValue(list, "it");

                    // Two passes set the order: first all type 3 tasks, then every task whose type
                    // is neither 3 nor 5, each pass keeping list order. Example: types 5, 3, 1, 3
                    // add the second and fourth tasks, then the third, and the type 5 task is left
                    // out.
                    for (DownloadTask t : (List<DownloadTask>) list) {
                        if (t.type == 3) {
                            this$1.downloadingItems.add(t);
                        }
                    }

                    for (DownloadTask t : (List<DownloadTask>) list) {
                        int s = t.type;
                        if (s != 3 && s != 5) {
                            this$1.downloadingItems.add(t);
                        }
                    }
                    ((RecyclerPanelAltBinding) this$1.getBinding()).panel.setVisibility(View.GONE);

                    // Same empty-state rule as kind 16. Here the list is submitted unsorted, in
                    // the two-pass order built above.
                    if (this$1.downloadingItems.size() == 0) {
                        ((RecyclerPanelAltBinding) this$1.getBinding()).recycler.setVisibility(View.GONE);
                        ((RecyclerPanelAltBinding) this$1.getBinding()).secondary.setVisibility(View.VISIBLE);
                    } else {
                        ((RecyclerPanelAltBinding) this$1.getBinding()).secondary.setVisibility(View.GONE);
                        ((RecyclerPanelAltBinding) this$1.getBinding()).recycler.setVisibility(View.VISIBLE);
                        ListAdapter adapter2 = this$1.adapter;
                        if (adapter2 != null) {
                            adapter2.submitList(this$1.downloadingItems);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("adapter");
                            throw null;
                        }
                    }
                    break;
                }
        }
    }

    /**
     * Observer callback whose value type depends on kind: a token String for 11, a Resource for
     * 12, 13, 14, 15, 18 and 19, a ResourceFirebase for 21 and 22, and a List for the default
     * branch. A value of another type fails at the cast.
     */
    @Override
    public void onChanged(Object t) {
        switch (kind) {
            case 11:
                {
                    MainActivity this$0 =
                            (MainActivity) target;
                    Class destination;
                    String token = (String) t;
                    Intrinsics.checkNotNullParameter(this$0, "this$0");
                    // A non-null, non-empty token leads to HomeActivity, and anything else leads
                    // to AuthActivity. Example: null or "" picks AuthActivity, which a first run
                    // then replaces with onboarding. A token "abc" picks HomeActivity and skips
                    // the first-run check.
                    destination = token != null && !Intrinsics.areEqual(token, "") ? HomeActivity.class : AuthActivity.class;
                    // Without a token, a first run shows onboarding before sign-in.
                    if (destination == AuthActivity.class && this$0.isFirstRun()) {
                        destination = OnBoardingActivity.class;
                    }
                    if (token != null) {
                        Intrinsics.areEqual(token, "");
                    }
                    // Analytics runs only for a non-empty token. The user id comes from the
                    // token's decoded payload. A null payload or any parse failure leaves
                    // extractedId null; this includes a payload with no _id, where get returns
                    // null and getAsString throws into the catch.
                    if (token != null && !Intrinsics.areEqual(token, "")) {
                        String decoded = AppUtilsKt.decodeTokenPayload(token);
                        String extractedId;
                        if (decoded != null) {
                            try {
                                extractedId = new Gson().fromJson(decoded, JsonObject.class).get("_id").getAsString();
                            } catch (Exception e) {
                                extractedId = null;
                            }
                        } else {
                            extractedId = null;
                        }

                        String someVal;
                        try {
                            // runBlocking holds the observer's thread, which is the main thread
                            // for a LiveData observer, until CourseIdCoroutine returns the course
                            // id. An interrupt during the wait is rethrown unchecked, and the
                            // navigation below is then not reached.
                            someVal = (String) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                                    new CourseIdCoroutine(this$0, null));
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                        // The event is sent only with a non-empty course id. Without one,
                        // navigation still happens.
                        if (someVal != null && !Intrinsics.areEqual(someVal, "")) {
                            JSONObject props = new JSONObject();
                            try {
                                // org.json's put removes the key when the value is null, so a null
                                // extractedId gives an event carrying only courseId and version.
                                // The version is the fixed string shown.
                                props.put("userId", extractedId)
                                        .put("courseId", someVal)
                                        .put("version", "0.03");
                            } catch (JSONException e) {
                                System.err.println("Invalid JSON");
                                e.printStackTrace();
                            }

                            this$0.analytics.track("App Use", props);
                        }
                    }

                    // Reached on every path through this case that does not throw, and always
                    // after any analytics call.
                    AppUtilsKt.startActivityClearTop(this$0, destination);
                    break;
                }
            case 12:
                {
                    AssignmentSkipDialog this$1 = (AssignmentSkipDialog) target;
                    int df = AssignmentSkipDialog.DEFAULT_POSITION;
                    Intrinsics.checkNotNullParameter(this$1, "this$0");
                    // Kind 12 handles a submission result. Success shows at most one dialog and
                    // then hides the progress bar. Loading shows the bar. Failure hides the bar
                    // and shows a short toast.
                    Resource resource = (Resource) t;

                    if (resource instanceof Resource.Success) {
                        // Chooses the outcome. Gem 0 or less with attendance shows the attendance
                        // dialog. Gem above 0 shows the reward dialog whether or not attendance
                        // was counted. Anything else finishes the activity. Example: gem 0 and no
                        // attendance finishes at once; gem 3 with attendance shows the reward
                        // dialog with the longer message.
                        if (((SubmitAssignmentResponse) ((Resource.Success) resource).getValue()).getGem() <= 0 && ((SubmitAssignmentResponse) ((Resource.Success) resource).getValue()).getGotAttendance()) {
                            Context con = this$1.requireContext();
                            Dialog dialog = new Dialog(con);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.attendance_message);
                            dialog.setCancelable(true);
                            // Attributes are copied from the dialog's window, and width and height
                            // are set to -1, which is MATCH_PARENT. They are applied only after
                            // show().
                            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                            layoutParams.copyFrom(dialog.getWindow().getAttributes());
                            layoutParams.width = -1;
                            layoutParams.height = -1;

                            ImageView imgclose = (ImageView) dialog.findViewById(R.id.imageViewClose);
                            Button btnclose = (AppCompatButton) dialog.findViewById(R.id.buttonClose);

                            // Each of the two close controls gets its own
                            // DialogDismissClickListener for this dialog, built with a different
                            // integer argument.
                            imgclose.setOnClickListener(new DialogDismissClickListener(dialog, 4));
                            btnclose.setOnClickListener(new DialogDismissClickListener(dialog, 5));
                            Window window = dialog.getWindow();
                            // Color 0 is fully transparent, so only the layout's own background
                            // shows around the content.
                            if (window != null) window.setBackgroundDrawable(new ColorDrawable(0));
                            // The host activity is captured before show, so the dismiss listener
                            // never calls requireActivity, which throws once the fragment is
                            // detached. Closing the dialog by any route finishes that activity.
                            final Activity host = this$1.requireActivity();
                            dialog.setOnDismissListener(d -> host.finish());
                            dialog.show();
                            dialog.getWindow().setAttributes(layoutParams);
                        } else if (((SubmitAssignmentResponse) ((Resource.Success) resource).getValue()).getGem() > 0) {
                            int rewardGem = ((SubmitAssignmentResponse) ((Resource.Success) resource).getValue()).getGem();
                            boolean hasAttendance = ((SubmitAssignmentResponse) ((Resource.Success) resource).getValue()).getGotAttendance();

                            Context con = this$1.requireContext();
                            Dialog dialog = new Dialog(con);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.reward_message);
                            dialog.setCancelable(true);
                            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                            layoutParams.copyFrom(dialog.getWindow().getAttributes());
                            layoutParams.width = -1;
                            layoutParams.height = -1;

                            TextView txtGem = (TextView) dialog.findViewById(R.id.gemNumber);
                            TextView txtMessage = (TextView) dialog.findViewById(R.id.textViewMsg);
                            // The gem count is shown as plain digits, e.g. 3 becomes "3". The
                            // message adds the attendance sentence only when attendance was
                            // counted.
                            txtGem.setText(String.valueOf(rewardGem));
                            txtMessage.setText(hasAttendance ? "You are awarded for awesome performance and your today's attendance has been counted" : "You are awarded for awesome performance");

                            ImageView imgclose = (ImageView) dialog.findViewById(R.id.imageViewClose);
                            Button btnclose = (AppCompatButton) dialog.findViewById(R.id.buttonClose);

                            imgclose.setOnClickListener(new DialogDismissClickListener(dialog, 2));
                            btnclose.setOnClickListener(new DialogDismissClickListener(dialog, 3));
                            Window window2 = dialog.getWindow();
                            if (window2 != null) window2.setBackgroundDrawable(new ColorDrawable(0));
                            final Activity host = this$1.requireActivity();
                            dialog.setOnDismissListener(d -> host.finish());
                            dialog.show();
                            dialog.getWindow().setAttributes(layoutParams);
                        } else {
                            // With no dialog shown, the activity is finished at once, before the
                            // progress bar is hidden. Otherwise it finishes when the dialog closes.
                            this$1.requireActivity().finish();
                        }
                        // 8 is View.GONE. binding is read with the same lateinit check used in the
                        // Loading and Failure branches.
                        CourseItemBinding courseItemBinding = this$1.binding;
                        if (courseItemBinding != null) {
                            ((ProgressBar) courseItemBinding.progressBar).setVisibility(8);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    } else if (resource instanceof Resource.Loading) {
                        // The bar is set to 0, View.VISIBLE, and stays up until a Success or
                        // Failure value arrives.
                        CourseItemBinding courseItemBinding = this$1.binding;
                        if (courseItemBinding != null) {
                            ((ProgressBar) courseItemBinding.progressBar).setVisibility(0);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    } else if (resource instanceof Resource.Failure) {
                        CourseItemBinding courseItemBinding = this$1.binding;
                        if (courseItemBinding != null) {
                            ((ProgressBar) courseItemBinding.progressBar).setVisibility(8);
                            // Toast duration 0 is Toast.LENGTH_SHORT. No retry is offered here.
                            Toast.makeText(this$1.requireContext(), "Somethings went wrong", 0).show();
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    }
                    break;
                }
            case 13:
                {
                    // Kind 13 shows an assignment's review. A checked assignment shows the
                    // feedback, score and an image. An unchecked one hides the view and the score
                    // count.
                    AssignmentResultFragment this$2 = (AssignmentResultFragment) target;
                    int de = AssignmentResultFragment.defaultState;
                    Intrinsics.checkNotNullParameter(this$2, "this$0");
                    Resource resource2 = (Resource) t;
                    if (resource2 instanceof Resource.Success) {
                        Data ratTable = ((AssignmentHistoryResponse) ((Resource.Success) resource2).getValue()).getData();

                        // Feedback is treated as HTML, so its tags render as styled text. The
                        // score line joins the obtained and total marks with a slash, e.g. obtain
                        // 7 and mark 10 show "7/10". It is reached through nested
                        // SubmitQuizCoroutine.resolveBinding calls whose results are cast back to
                        // the binding.
                        if (ratTable.isChecked()) {
                            ((AssignmentResultFragmentBinding) this$2.getBinding()).textViewQuestion.setText(Html.fromHtml(ratTable.getFeedback()));
                            View findViewById = ((AssignmentResultFragmentBinding) this$2.getBinding()).view;
                            Intrinsics.checkNotNullExpressionValue(findViewById, "binding.view");
                            findViewById.setVisibility(0);
                            ((AssignmentResultFragmentBinding) SubmitQuizCoroutine.resolveBinding(((AssignmentResultFragmentBinding) SubmitQuizCoroutine.resolveBinding(((AssignmentResultFragmentBinding) this$2.getBinding()).textViewYourScore, "binding.textViewYourScore", 0,
                                    this$2)).textViewScoreCount, "binding.textViewScoreCount", 0, this$2)).textViewScoreCount
                                    .setText(ratTable.getObtainMark() + "/" + ratTable.getMark());

                            // Coil's enqueue loads the local ic_assignment drawable into
                            // imageViewProcessing asynchronously; the method carries on without
                            // waiting for it.
                            ImageView imageViewProcessing = ((AssignmentResultFragmentBinding) this$2.getBinding()).imageViewProcessing;
                            Intrinsics.checkNotNullExpressionValue(imageViewProcessing, "binding.imageViewProcessing");
                            Context loaderContext = imageViewProcessing.getContext();
                            Intrinsics.checkNotNullExpressionValue(loaderContext, "fun ImageView.load(\n    \u2026Id, imageLoader, builder)");
                            ImageLoader loader = Coil.imageLoader(loaderContext);
                            Integer drawableResId = Integer.valueOf(R.drawable.ic_assignment);
                            Context context = imageViewProcessing.getContext();
                            Intrinsics.checkNotNullExpressionValue(context, "context");
                            ImageRequest.Builder builder = new ImageRequest.Builder(context);
                            builder.data(drawableResId);
                            builder.target(imageViewProcessing);
                            loader.enqueue(builder.build());
                        } else {
                            // Hides view and the score count. The nested resolveBinding calls here
                            // pass 8 where the checked path passes 0.
                            View findViewById2 = ((AssignmentResultFragmentBinding) SubmitQuizCoroutine.resolveBinding(((AssignmentResultFragmentBinding) this$2.getBinding()).textViewQuestion, "binding.textViewQuestion", 0,
                                    this$2)).view;
                            Intrinsics.checkNotNullExpressionValue(findViewById2, "binding.view");
                            findViewById2.setVisibility(8);
                            View textView = ((AssignmentResultFragmentBinding) SubmitQuizCoroutine.resolveBinding(((AssignmentResultFragmentBinding) this$2.getBinding()).textViewYourScore, "binding.textViewYourScore", 8,
                                    this$2)).textViewScoreCount;
                            Intrinsics.checkNotNullExpressionValue(textView, "binding.textViewScoreCount");
                            textView.setVisibility(8);
                        }

                        // Hidden for both checked and unchecked results, once the other views are
                        // set.
                        View progressBar = ((AssignmentResultFragmentBinding) this$2.getBinding()).progressBar;
                        Intrinsics.checkNotNullExpressionValue(progressBar, "binding.progressBar");
                        progressBar.setVisibility(8);
                    } else if (resource2 instanceof Resource.Loading) {
                        View progressBar2 = ((AssignmentResultFragmentBinding) this$2.getBinding()).progressBar;
                        Intrinsics.checkNotNullExpressionValue(progressBar2, "binding.progressBar");
                        progressBar2.setVisibility(0);
                    } else if (resource2 instanceof Resource.Failure) {
                        // Failure only hides the bar and shows a short toast; the result views
                        // keep whatever state they had.
                        View progress_bar3 = ((AssignmentResultFragmentBinding) this$2.getBinding()).progressBar;
                        Intrinsics.checkNotNullExpressionValue(progress_bar3, "binding.progressBar");
                        progress_bar3.setVisibility(8);
                        Toast.makeText(this$2.requireContext(), "Somethings went wrong", 0).show();
                    }
                    break;
                }
            case 14:
                {
                    // Kind 14 fills the season list. The panel is shown while loading and hidden
                    // on both Success and Failure.
                    ConceptualFragment this$3 = (ConceptualFragment) target;
                    int de2 = ConceptualFragment.DEFAULT_POSITION;
                    Intrinsics.checkNotNullParameter(this$3, "this$0");
                    Resource resource3 = (Resource) t;
                    if (resource3 instanceof Resource.Loading) {
                        View progressBarParent = ((ListPanelBinding) this$3.getBinding()).panel;
                        Intrinsics.checkNotNullExpressionValue(progressBarParent, "binding.progressBarParent");
                        progressBarParent.setVisibility(0);
                    } else if (resource3 instanceof Resource.Success) {
                        View progressBarParent = ((ListPanelBinding) this$3.getBinding()).panel;
                        Intrinsics.checkNotNullExpressionValue(progressBarParent, "binding.progressBarParent");
                        progressBarParent.setVisibility(8);

                        List<SeasonData> data = ((SeasonResponse) ((Resource.Success) resource3).getValue()).getData();
                        // An empty season list shows the secondary view in place of the recycler.
                        if (data.isEmpty()) {
                            ((ListPanelBinding) this$3.getBinding()).recycler.setVisibility(View.GONE);
                            ((ListPanelBinding) this$3.getBinding()).secondary.setVisibility(View.VISIBLE);
                        } else {
                            ((ListPanelBinding) this$3.getBinding()).recycler.setVisibility(View.VISIBLE);
                            ((ListPanelBinding) this$3.getBinding()).secondary.setVisibility(View.GONE);
                            ListAdapter adapter3 = this$3.conceptualAdapter;
                            if (adapter3 != null) {
                                // toMutableList gives the adapter a new list, so each emission
                                // submits a separate instance from the response's own list.
                                adapter3.submitList(CollectionsKt.toMutableList(data));
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("conceptualAdapter");
                                throw null;
                            }
                        }
                    } else if (resource3 instanceof Resource.Failure) {
                        View progressBarParent = ((ListPanelBinding) this$3.getBinding()).panel;
                        Intrinsics.checkNotNullExpressionValue(progressBarParent, "binding.progressBarParent");
                        progressBarParent.setVisibility(8);
                        Intrinsics.checkNotNullExpressionValue(resource3, "it");
                        // Failure goes to the shared handleFailure helper with no retry action.
                        AppUtilsKt.handleFailure(this$3, (Resource.Failure) resource3, null);
                    }
                    break;
                }
            case 15:
                {
                    // Kind 15 shows the total gem count as text, e.g. 120 becomes "120". Loading
                    // values change nothing. A Failure passes a retry that asks the view model to
                    // fetch the total again.
                    DownloadFragment this$4 = (DownloadFragment) target;
                    int df2 = DownloadFragment.DEFAULT_TAB_INDEX;
                    Intrinsics.checkNotNullParameter(this$4, "this$0");
                    Resource resource4 = (Resource) t;
                    if (resource4 instanceof Resource.Success) {
                        ((TabPagerBinding) this$4.getBinding()).titleView.setText(String.valueOf(((TotalGemResponse) ((Resource.Success) resource4).getValue()).getData().getTotalGem()));
                    } else if (resource4 instanceof Resource.Failure) {
                        Intrinsics.checkNotNullExpressionValue(resource4, "it");
                        AppUtilsKt.handleFailure(this$4, (Resource.Failure) resource4, () -> {
                            this$4.getViewModel().fetchTotalGem();
                            return kotlin.Unit.INSTANCE;
                        });
                    }
                    break;
                }
            case 18:
                {
                    // Kind 18 checks for Failure first, so a failure falls straight to hiding the
                    // progress bar. Loading is matched by equality with its singleton, shows the
                    // bar and leaves. Any other non-Success value leaves without touching the bar.
                    // Success submits the answer list and then shares the hide step with Failure.
                    QuizAnswerFragment this$5 = (QuizAnswerFragment) target;
                    int e2 = QuizAnswerFragment.INITIAL_INDEX;
                    Intrinsics.checkNotNullParameter(this$5, "this$0");
                    Resource resource5 = (Resource) t;

                    if (!(resource5 instanceof Resource.Failure)) {
                        if (Intrinsics.areEqual(resource5, Resource.Loading.INSTANCE)) {
                            View progress_bar3 = ((FragmentQuizAnswerBinding) this$5.getBinding()).progressBar;
                            Intrinsics.checkNotNullExpressionValue(progress_bar3, "binding.progressBar");
                            progress_bar3.setVisibility(0);
                            break;
                        }
                        if (!(resource5 instanceof Resource.Success)) {
                            break;
                        }
                        ListAdapter adapter4 = this$5.adapter;
                        if (adapter4 != null) {
                            adapter4.submitList((List) ((Resource.Success) resource5).getValue());
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("adapter");
                            throw null;
                        }
                    }
                    View progress_bar2 = ((FragmentQuizAnswerBinding) this$5.getBinding()).progressBar;
                    Intrinsics.checkNotNullExpressionValue(progress_bar2, "binding.progressBar");
                    progress_bar2.setVisibility(8);
                    break;
                }
            case 19:
                {
                    // Kind 19 toggles the progress bar and the result group as a pair. Loading
                    // shows the bar and hides the group, Success does the reverse, and Failure
                    // hides both and offers a retry.
                    QuizResultFragment this$6 = (QuizResultFragment) target;
                    Intrinsics.checkNotNullParameter(this$6, "this$0");
                    Resource resource6 = (Resource) t;
                    if (resource6 instanceof Resource.Loading) {
                        ProgressBar progressBar2 = ((FragmentQuizResultBinding) this$6.getBinding()).progressBar;
                        Intrinsics.checkNotNullExpressionValue(progressBar2, "binding.progressBar");
                        AppUtilsKt.setVisible(progressBar2, true);
                        Group group_quiz_result = ((FragmentQuizResultBinding) this$6.getBinding()).groupQuizResult;
                        Intrinsics.checkNotNullExpressionValue(group_quiz_result, "binding.groupQuizResult");
                        AppUtilsKt.setVisible(group_quiz_result, false);
                    } else if (resource6 instanceof Resource.Success) {
                        learn.programming.courses.data.responses.quiz.result.Data result = ((QuizResultResponse) ((Resource.Success) resource6).getValue()).getData();
                        QuizViewModel viewModel = this$6.getSharedViewModel();
                        QuizResultResponse quizResult = (QuizResultResponse) ((Resource.Success) resource6).getValue();
                        Objects.requireNonNull(viewModel);
                        Intrinsics.checkNotNullParameter(quizResult, "quizResult");
                        // The whole response is posted to the shared view model's result.
                        // postValue delivers it to that LiveData's observers later on the main
                        // thread, not during this call.
                        viewModel.result.postValue(quizResult);
                        // Shows "N/A" when the obtained mark is null.
                        // Otherwise shows obtained/total, e.g. 8 of 10 shows "8/10".
                        if (StringsKt.equals(result.getObtainMark(), null, false)) {
                            ((FragmentQuizResultBinding) this$6.getBinding()).textViewScoreCount.setText("N/A");
                        } else {
                            ((FragmentQuizResultBinding) this$6.getBinding()).textViewScoreCount.setText(result.getObtainMark() + "/" + result.getMark());
                        }

                        ProgressBar binding = ((FragmentQuizResultBinding) this$6.getBinding()).progressBar;
                        Intrinsics.checkNotNullExpressionValue(binding, "binding.progressBar");
                        AppUtilsKt.setVisible(binding, false);
                        Group group = ((FragmentQuizResultBinding) this$6.getBinding()).groupQuizResult;
                        Intrinsics.checkNotNullExpressionValue(group, "binding.groupQuizResult");
                        AppUtilsKt.setVisible(group, true);
                    } else if (resource6 instanceof Resource.Failure) {
                        ProgressBar pb = ((FragmentQuizResultBinding) this$6.getBinding()).progressBar;
                        Intrinsics.checkNotNullExpressionValue(pb, "binding.progressBar");
                        AppUtilsKt.setVisible(pb, false);
                        Group group2 = ((FragmentQuizResultBinding) this$6.getBinding()).groupQuizResult;
                        Intrinsics.checkNotNullExpressionValue(group2, "binding.groupQuizResult");
                        AppUtilsKt.setVisible(group2, false);
                        ConstraintLayout cons = ((FragmentQuizResultBinding) this$6.getBinding()).root;
                        Intrinsics.checkNotNullExpressionValue(cons, "binding.root");
                        // The snackbar action calls loadResult, letting the user request the
                        // result again from the failed state.
                        AppUtilsKt.showSnackbar(cons, "Something went wrong.", () -> {
                            this$6.loadResult();
                            return kotlin.Unit.INSTANCE;
                        });
                    }
                    break;
                }
            case 21:
                {
                    // Kind 21 lists release logs, leaving out every entry whose versionId is
                    // "upcoming".
                    CalveVexFragment this$7 = (CalveVexFragment) target;
                    int g2 = CalveVexFragment.DEFAULT_INDEX;
                    Intrinsics.checkNotNullParameter(this$7, "this$0");
                    ResourceFirebase resource7 = (ResourceFirebase) t;

                    // Failure hides the progress view and shows the empty-state view with a
                    // connection message. The list already in the adapter is left as it was.
                    if (resource7 instanceof ResourceFirebase.Failure) {
                        View progress_lottie2 = (ProgressBar) ((CourseCardBinding) this$7.binding).progressLottie;
                        Intrinsics.checkNotNullExpressionValue(progress_lottie2, "binding.progressLottie");
                        progress_lottie2.setVisibility(8);
                        View empty_state_message2 = (TextView) ((CourseCardBinding) this$7.binding).emptyStateMessage;
                        Intrinsics.checkNotNullExpressionValue(empty_state_message2, "binding.emptyStateMessage");
                        empty_state_message2.setVisibility(0);
                        ((TextView) ((CourseCardBinding) this$7.binding).emptyStateMessage).setText("Please check your internet connection");
                    } else if (Intrinsics.areEqual(resource7, ResourceFirebase.Loading.INSTANCE)) {
                        // Loading shows progress and hides the empty-state message; the adapter's
                        // current list stays in place.
                        View progress_lottie3 = (ProgressBar) ((CourseCardBinding) this$7.binding).progressLottie;
                        Intrinsics.checkNotNullExpressionValue(progress_lottie3, "binding.progressLottie");
                        progress_lottie3.setVisibility(0);
                        View empty_state_message3 = (TextView) ((CourseCardBinding) this$7.binding).emptyStateMessage;
                        Intrinsics.checkNotNullExpressionValue(empty_state_message3, "binding.emptyStateMessage");
                        empty_state_message3.setVisibility(8);
                    } else if (resource7 instanceof ResourceFirebase.Success) {
                        View progress_lottie4 = (ProgressBar) ((CourseCardBinding) this$7.binding).progressLottie;
                        Intrinsics.checkNotNullExpressionValue(progress_lottie4, "binding.progressLottie");
                        progress_lottie4.setVisibility(8);
                        // Filters into a new list, keeping each entry whose versionId differs from
                        // "upcoming". Example: versions "1", "upcoming", "2" keep "1" and "2" in
                        // that order. The cast to ReleaseLog throws for any other element type.
                        Iterable iter = (Iterable) ((ResourceFirebase.Success) resource7).getValue();
                        ArrayList destinationList = new ArrayList<>();
                        for (Object element2 : iter) {
                            if (!Intrinsics.areEqual(((ReleaseLog) element2).getVersionId(), "upcoming")) destinationList.add(element2);
                        }
                        // The filtered list is copied once more into a mutable list before it is
                        // submitted.
                        List finalList = CollectionsKt.toMutableList((Collection) destinationList);
                        ListAdapter adapter5 = this$7.adapter;
                        if (adapter5 != null) {
                            adapter5.submitList(finalList);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("adapter");
                            throw null;
                        }

                        View textView = (TextView) ((CourseCardBinding) this$7.binding).emptyStateMessage;
                        Intrinsics.checkNotNullExpressionValue(textView, "binding.emptyStateMessage");
                        // The empty-state view shows only when nothing is left after filtering.
                        // Its text is set to "Nothing found" in both cases, replacing any earlier
                        // connection message.
                        textView.setVisibility(finalList.isEmpty() ? View.VISIBLE : View.GONE);
                        ((TextView) ((CourseCardBinding) this$7.binding).emptyStateMessage).setText("Nothing found");
                    }
                    break;
                }
            case 22:
                {
                    // Kind 22 shows the single upcoming release. Failure and Loading switch the
                    // progress and message views. Success fills the version, description and
                    // banner from the first entry whose versionId is "upcoming".
                    UpcomingReleaseFragment this$8 = (UpcomingReleaseFragment) target;
                    int h2 = UpcomingReleaseFragment.DEFAULT_INDEX;
                    Intrinsics.checkNotNullParameter(this$8, "this$0");
                    ResourceFirebase res = (ResourceFirebase) t;

                    if (res instanceof ResourceFirebase.Failure) {
                        TextView empty_state_message = ((UpcomingReleaseBinding) this$8.binding).emptyStateMessage;
                        Intrinsics.checkNotNullExpressionValue(empty_state_message, "binding.emptyStateMessage");
                        empty_state_message.setVisibility(0);
                        ((UpcomingReleaseBinding) this$8.binding).emptyStateMessage.setText("Please check your internet connection");
                        View constraint_upcoming = (ConstraintLayout) ((UpcomingReleaseBinding) this$8.binding).constraintUpcoming;
                        Intrinsics.checkNotNullExpressionValue(constraint_upcoming, "binding.constraintUpcoming");
                        // Failure hides constraintUpcoming, and the Loading branch below does not
                        // show it again.
                        constraint_upcoming.setVisibility(8);
                        View progress_lottie10 = (ProgressBar) ((UpcomingReleaseBinding) this$8.binding).progressLottie;
                        Intrinsics.checkNotNullExpressionValue(progress_lottie10, "binding.progressLottie");
                        progress_lottie10.setVisibility(8);
                    } else if (Intrinsics.areEqual(res, ResourceFirebase.Loading.INSTANCE)) {
                        // Loading shows progress and hides the message, leaving constraintUpcoming
                        // as it is.
                        View progress_lottie12 = (ProgressBar) ((UpcomingReleaseBinding) this$8.binding).progressLottie;
                        Intrinsics.checkNotNullExpressionValue(progress_lottie12, "binding.progressLottie");
                        progress_lottie12.setVisibility(0);
                        TextView empty_state_message4 = ((UpcomingReleaseBinding) this$8.binding).emptyStateMessage;
                        Intrinsics.checkNotNullExpressionValue(empty_state_message4, "binding.emptyStateMessage");
                        empty_state_message4.setVisibility(8);
                    } else if (res instanceof ResourceFirebase.Success) {
                        View progress_lottie13 = (ProgressBar) ((UpcomingReleaseBinding) this$8.binding).progressLottie;
                        Intrinsics.checkNotNullExpressionValue(progress_lottie13, "binding.progressLottie");
                        progress_lottie13.setVisibility(8);
                        // Linear search that stops at the first match, so later entries with the
                        // same versionId are ignored.
                        Iterator itr = ((Iterable) ((ResourceFirebase.Success) res).getValue()).iterator();
                        Object found = null;
                        while (itr.hasNext()) {
                            Object element3 = itr.next();
                            if (Intrinsics.areEqual(((ReleaseLog) element3).getVersionId(), "upcoming")) {
                                found = element3;
                                break;
                            }
                        }
                        ReleaseLog element2 = (ReleaseLog) found;
                        // With no upcoming entry, the screen keeps the progress view hidden and
                        // every other view as it was.
                        if (element2 == null) break;
                        ((UpcomingReleaseBinding) this$8.binding).textViewVersion.setText(element2.getVersion());
                        TextView textView2 = ((UpcomingReleaseBinding) this$8.binding).textViewDescription;
                        String description = element2.getDescription();
                        // Turns each literal backslash followed by n into a real line break.
                        // Example: text stored as a, backslash, n, b displays a and b on separate
                        // lines. A null description clears the text.
                        textView2.setText(description == null ? null : StringsKt.replace(description, "\\n", "\n", false));

                        ShapeableImageView imageview_release_cover = (ShapeableImageView) ((UpcomingReleaseBinding) this$8.binding).imageViewReleaseCover;
                        Intrinsics.checkNotNullExpressionValue(imageview_release_cover, "binding.imageViewReleaseCover");
                        String banner = element2.getBanner();
                        Context loaderContext2 = imageview_release_cover.getContext();
                        Intrinsics.checkNotNullExpressionValue(loaderContext2, "fun ImageView.load(\n    \u2026ri, imageLoader, builder)");
                        ImageLoader loader2 = Coil.imageLoader(loaderContext2);
                        Context con2 = imageview_release_cover.getContext();
                        Intrinsics.checkNotNullExpressionValue(con2, "context");
                        ImageRequest.Builder builder2 = new ImageRequest.Builder(con2);
                        // The banner string is the request's data. video_web is shown while it
                        // loads and again if loading fails.
                        builder2.data(banner);
                        builder2.target(imageview_release_cover);
                        builder2.placeholder(R.drawable.video_web);
                        builder2.error(R.drawable.video_web);
                        loader2.enqueue(builder2.build());
                    }
                    break;
                }
            default:
                {
                    // Default branch, reached by kind 23. The observed list replaces the
                    // fragment's units reference directly, with no copy and no null check.
                    SearchFragment this$9 = (SearchFragment) target;
                    List units = (List) t;
                    Intrinsics.checkNotNullParameter(this$9, "this$0");
                    this$9.units = units;
                    break;
                }
        }
    }
}
