/*
 * Checks OfflineDatabase on Robolectric: a download row written with insertDownload and its
 * setters is read back and deleted, a resume position is stored in auto_resume, and through
 * VdoDownloadManager a queued and a saved download are followed to failure and removal. The two
 * helpers at the end drive the asynchronous parts: query collects one queryTasks callback and
 * await polls a condition while idling the main looper, failing the test if it never holds.
 */
package download.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

import vdo.download.DownloadTask;
import vdo.download.VdoDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class OfflineDatabaseTest {

    @Test
    public void savedDownloadRowIsReadBack() throws Exception {
        OfflineDatabase db = new OfflineDatabase(RuntimeEnvironment.getApplication());
        // The spec is a JSON string of dss keys; the URL under dss.lic is what getLicenseUri
        // returns below.
        String dlspec = new JSONObject().put("dss.mid", "m1").put("dss.loc", "/tmp/offlineVdos/m1").put("dss.type", "dash")
                .put("dss.meta", "{}").put("dss.manf", "http://127.0.0.1/m.mpd").put("dss.lic", "http://127.0.0.1/lic")
                .put("dss.lictokenparams", "{}").put("dss.dlopts", "{}").put("dss.pos", "{}").toString();
        assertTrue(db.insertDownload("m1", "/tmp/offlineVdos/m1", "Intro", "desc", dlspec, 90000L));

        assertTrue(db.setTotalSize(1000L, "m1"));
        assertEquals(1000L, db.getTotalSize("m1"));
        assertTrue(db.updateProgress(500L, 50, "m1"));
        assertEquals("http://127.0.0.1/lic", db.getLicenseUri("m1"));
        assertTrue(db.setAnnotationCode("wm", "m1"));
        assertEquals("wm", db.getAnnotationCode("m1"));
        // Changing the watch state leaves the annotation code alone: the next read still gives wm.
        assertTrue(db.updateWatchState("m1", true));
        assertEquals("wm", db.getAnnotationCode("m1"));
        assertFalse(db.isRemoved("m1", "offline_vdos"));

        // With both arguments null the query lists the single inserted row.
        List<DownloadTask> rows = db.getDownloads(null, null);
        assertEquals(1, rows.size());
        assertEquals("m1", rows.get(0).info.mediaId);
        assertEquals("Intro", rows.get(0).info.title);

        // Once the row is deleted, getTotalSize reports -10 rather than throwing, the same value
        // the third test waits for after removal.
        db.deleteRows("offline_vdos", "mediaId = ?", new String[]{"m1"});
        assertEquals(-10L, db.getTotalSize("m1"));
    }

    @Test
    public void resumePositionIsStoredPerMedia() {
        OfflineDatabase db = new OfflineDatabase(RuntimeEnvironment.getApplication());
        // No row yet, so getPosition gives null rather than a default.
        assertNull(db.getPosition("v1"));
        // The auto_resume row is inserted directly with position 0; setPosition then changes it to
        // 42000, stored and read back as a string.
        ContentValues values = new ContentValues();
        values.put("mediaId", "v1");
        values.put("position", "0");
        values.put("last_played_at", "2026-01-01 00:00:00");
        assertTrue(db.insertRow("auto_resume", null, values));
        assertTrue(db.setPosition("v1", "42000"));
        assertEquals("42000", db.getPosition("v1"));
    }

    /**
     * Through the SDK's download manager: a queued download (vdo_queue) lists first as status 2, a
     * saved one as status 3 with its progress, then failed (6) with its reason; removing both
     * deletes the queue row, marks the saved row deleted and then deletes it with its files.
     */
    @Test
    public void downloadStatesMoveFromQueuedToFailedToRemoved() throws Exception {
        // The shared instance from getInstance, rather than a new object as in the other two
        // tests.
        OfflineDatabase db = OfflineDatabase.getInstance(RuntimeEnvironment.getApplication());
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "offlineVdos/m1");
        // The saved download's folder exists on disk so that removal can be seen as the folder
        // disappearing.
        assertTrue(dir.mkdirs());
        ContentValues queued = new ContentValues();
        queued.put("mediaId", "q1");
        queued.put("timeAdded", "1000");
        queued.put("dlspec", new JSONObject().put("dss.mid", "q1").put("dss.loc", "/tmp/q1").put("dss.type", "dash")
                .put("dss.meta", "{\"title\":\"Loops\",\"description\":\"d\",\"duration\":16}")
                .put("dss.manf", "http://127.0.0.1/m.mpd").put("dss.lic", "http://127.0.0.1/lic")
                .put("dss.lictokenparams", "{}").put("dss.dlopts", "{}").put("dss.pos", "{}").toString());
        assertTrue(db.insertRow("vdo_queue", null, queued));
        String dlspec = new JSONObject().put("dss.mid", "m1").put("dss.lic", "http://127.0.0.1/lic").toString();
        assertTrue(db.insertDownload("m1", dir.getPath(), "Intro", "desc", dlspec, 90000L));
        // getPendingSpec returns the saved download's spec exactly as inserted, not the queued
        // row's, and returns null once that download is marked failed.
        assertEquals(dlspec, db.getPendingSpec());
        assertTrue(db.updateProgress(500L, 50, "m1"));

        VdoDownloadManager manager = VdoDownloadManager.getInstance(RuntimeEnvironment.getApplication());
        // DownloadTask carries the status in type, the percent in priority and, after failure, the
        // failure code in length.
        List<DownloadTask> tasks = query(manager);
        assertEquals("q1", tasks.get(0).info.id);
        assertEquals(2, tasks.get(0).type);
        assertEquals(3, tasks.get(1).type);
        assertEquals(50, tasks.get(1).priority);

        // markFailed takes the code, 1040, then a JSON reason; the code comes back in the failed
        // task's length.
        assertTrue(db.markFailed(1040, "{\"message\":\"licence refused\"}", "m1"));
        assertNull(db.getPendingSpec());
        DownloadTask failed = query(manager).get(1);
        assertEquals(6, failed.type);
        assertEquals(1040, failed.length);

        // Removal completes asynchronously, so the test polls until the saved row reads -10 and
        // its folder is gone.
        manager.removeDownloads("q1", "m1");
        await(() -> db.getTotalSize("m1") == -10L && !dir.exists());
        assertTrue(query(manager).isEmpty());
        assertTrue(db.getDeletedIds().isEmpty());
    }

    /**
     * queryTasks answers through a callback; a null marker goes in first so that even an empty
     * task list makes result non-empty and ends the wait, and subList(1, ...) drops that marker.
     */
    private static List<DownloadTask> query(VdoDownloadManager manager) {
        List<DownloadTask> result = new ArrayList<>();
        manager.queryTasks(new VdoDownloadManager.TrackSelection(), tasks -> {
            result.add(null);
            result.addAll(tasks);
        });
        await(() -> !result.isEmpty());
        return result.subList(1, result.size());
    }

    /**
     * Up to 1500 rounds of idling and sleeping 20 ms, so at least 30 seconds of waiting, then
     * asserts the condition so a timeout fails the test.
     */
    private static void await(BooleanSupplier check) {
        for (int i = 0; i < 1500 && !check.getAsBoolean(); i++) {
            // Robolectric's main looper runs posted work only when idled, so each round idles it
            // before checking again.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        assertTrue(check.getAsBoolean());
    }
}
