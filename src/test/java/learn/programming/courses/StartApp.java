/*
 * Boots the app in Robolectric the way a device launcher would and reports the screen it settles
 * on. The single test method first fills in the backend and video properties when they are absent.
 * It then resolves the launcher activity through the package manager and keeps draining the main
 * looper, building each newly started activity until two seconds pass without a new start. The
 * last activity built is reported: collectTexts gathers its visible texts depth-first for standard
 * output, and its decor view is drawn into a PNG whose absolute path is printed.
 */
package learn.programming.courses;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import learn.programming.courses.data.network.RemoteDataSource;
import stubs.backend.BackendStub;
import stubs.videohost.VideoHostStub;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, as Android does it: the manifest's Application is created, then
 * the launcher activity, and each activity it starts in turn. Prints the activity that shows, its
 * visible texts, and the path of a screenshot. Unless courses.api.url names a backend, the backend
 * stand-in starts first on a free loopback port and the app is pointed at it; so does the video host
 * stand-in unless courses.video.url is given. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // An explicitly given backend URL wins. Otherwise BackendStub starts on port 0, so the
        // system picks a free port, and its baseUrl() becomes the property before any app code is
        // created.
        if (System.getProperty(RemoteDataSource.BASE_URL_PROPERTY) == null) {
            System.setProperty(RemoteDataSource.BASE_URL_PROPERTY, BackendStub.start(0).baseUrl());
        }
        if (System.getProperty("courses.video.url") == null) {
            VideoHostStub.start(0).applySettings();
        }
        Application app = RuntimeEnvironment.getApplication();
        // Resolves the launcher activity the way a home screen would; if the manifest declares
        // none, found.get(0) throws and the run fails here.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        // Naming the component explicitly makes the intent the activity receives match a real
        // launch.
        launch.setClassName(app, found.get(0).activityInfo.name);
        Activity shown = Robolectric.buildActivity(
                Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        // Each newly started activity resets quietSince, so the loop ends only after 2 s with no
        // new start; a redirect at 1.5 s, for example, stretches the wait to about 3.5 s. The 50
        // ms sleeps give background threads time to post work back to the main looper.
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 2_000) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                // Only the latest built activity is kept in shown; earlier ones stay built but are
                // no longer reported.
                shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                quietSince = System.currentTimeMillis();
            } else {
                Thread.sleep(50);
            }
        }
        // One more drain, so work posted during the last sleep shows in the views read below.
        shadowOf(Looper.getMainLooper()).idle();
        View root = shown.getWindow().getDecorView();
        System.out.println("Activity: " + shown.getClass().getName());
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        for (String text : texts) System.out.println("  " + text);
        // Bitmap.createBitmap rejects a zero width or height, so an unmeasured decor view still
        // yields a 1x1 image; NATIVE graphics mode makes draw render real pixels.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The start.screenshot property overrides the path; a relative path resolves against the
        // working directory, and FileOutputStream fails if the parent directory does not exist.
        File file = new File(System.getProperty("start.screenshot", "target/start-screen.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }

    /**
     * Walks the view tree depth-first, parents before children, appending each visible non-empty
     * text in hierarchy order. A view that is INVISIBLE or GONE stops the walk for its whole
     * subtree. An empty EditText contributes its hint in brackets, so an empty field hinted Email
     * adds [Email], and a disabled view gets the suffix (disabled).
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            if (text.length() == 0 && view instanceof EditText && textView.getHint() != null) {
                text = "[" + textView.getHint() + "]";
            }
            if (text.length() > 0) texts.add(text + (view.isEnabled() ? "" : " (disabled)"));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }
}
