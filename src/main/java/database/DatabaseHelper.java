/*
 * Creates the five offline tables of version 1 through SQLiteOpenHelper, which runs onCreate only
 * when the database file does not exist yet.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the SDK's offline database. The tables are the ones OfflineDatabase reads and writes:
 * saved downloads, the download queue, resume positions, telemetry sessions and deletion marks.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "offline_vdos.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file to decide whether
     * onUpgrade runs.
     */
    public static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // One row per video keyed by mediaId; cancelled and deleted start at 0, sizes, status and
        // progress are integers, while times and the spec are stored as text.
        db.execSQL("CREATE TABLE offline_vdos (mediaId TEXT PRIMARY KEY, filePath TEXT, mtype TEXT, posters TEXT,"
                + " title TEXT, description TEXT, durationMs INTEGER, cancelled INTEGER DEFAULT 0,"
                + " deleted INTEGER DEFAULT 0, downloadStatus INTEGER, dlspec TEXT, dlIdentifiers TEXT,"
                + " status INTEGER, reason INTEGER, error TEXT, totalSize INTEGER, bytesDownloaded INTEGER,"
                + " downloadPercent INTEGER, lastModTime TEXT, extras TEXT, keyId TEXT, manifest TEXT)");
        db.execSQL("CREATE TABLE vdo_queue (mediaId TEXT PRIMARY KEY, timeAdded TEXT, dlspec TEXT,"
                + " cancelled INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE auto_resume (mediaId TEXT PRIMARY KEY, position TEXT, last_played_at TEXT)");
        // This table has no primary key, so one mediaId can hold several session rows.
        db.execSQL("CREATE TABLE sessions (mediaId TEXT, sessionId TEXT)");
        db.execSQL("CREATE TABLE deletion_entry (mediaId TEXT PRIMARY KEY, canDelete INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
