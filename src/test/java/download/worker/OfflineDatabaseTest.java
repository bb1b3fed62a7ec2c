package download.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import vdo.download.DownloadTask;

@RunWith(RobolectricTestRunner.class)
public class OfflineDatabaseTest {

    @Test
    public void savedDownloadRowIsReadBack() throws Exception {
        OfflineDatabase db = new OfflineDatabase(RuntimeEnvironment.getApplication());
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
        assertTrue(db.updateWatchState("m1", true));
        assertEquals("wm", db.getAnnotationCode("m1"));
        assertFalse(db.isRemoved("m1", "offline_vdos"));

        List<DownloadTask> rows = db.getDownloads(null, null);
        assertEquals(1, rows.size());
        assertEquals("m1", rows.get(0).info.mediaId);
        assertEquals("Intro", rows.get(0).info.title);

        db.deleteRows("offline_vdos", "mediaId = ?", new String[]{"m1"});
        assertEquals(-10L, db.getTotalSize("m1"));
    }

    @Test
    public void resumePositionIsStoredPerMedia() {
        OfflineDatabase db = new OfflineDatabase(RuntimeEnvironment.getApplication());
        assertNull(db.getPosition("v1"));
        ContentValues values = new ContentValues();
        values.put("mediaId", "v1");
        values.put("position", "0");
        values.put("last_played_at", "2026-01-01 00:00:00");
        assertTrue(db.insertRow("auto_resume", null, values));
        assertTrue(db.setPosition("v1", "42000"));
        assertEquals("42000", db.getPosition("v1"));
    }
}
