/*
 * OfflineDatabase reads and writes download, queue, resume-position, session and deletion rows in
 * SQLite through DatabaseHelper, keyed by a mediaId column. getInstance hands out one shared
 * instance built on the application context. Many setters read a JSON text column (dlIdentifiers,
 * extras or posters) with queryString, change one key, and write the text back through updateRow,
 * which counts success only when exactly one row changed. The read and the write take the object's
 * lock separately, not as one step. getDownloads merges entries from the "vdo_queue" table (built
 * by getQueuedEntries) with rows from "offline_vdos" into DownloadTask objects.
 */
package download.worker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import database.DatabaseHelper;
import vdo.download.DownloadTask;
import media.DownloadSource;
import app.util.MediaUtils;

/**
 * A helper class containing methods to access the offline database.
 */
public class OfflineDatabase {

    /**
     * Created lazily by getInstance, which returns the same object on every later call.
     */
    public static OfflineDatabase instance;
    public final DatabaseHelper dbHelper;

    /**
     * Each construction makes a new DatabaseHelper. getInstance passes the application context, so
     * the shared instance does not keep a shorter-lived Context alive.
     */
    public OfflineDatabase(final Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Static synchronized, so it locks on the class and two threads racing on the first call still
     * get a single instance. The Context of that first call is the one used from then on.
     */
    synchronized public static OfflineDatabase getInstance(final Context context) {
        if (OfflineDatabase.instance == null) {
            OfflineDatabase.instance = new OfflineDatabase(context.getApplicationContext());
        }
        return OfflineDatabase.instance;
    }

    /**
     * Returns true only when exactly one row has this mediaId. No matching row gives false, and so
     * do several matching rows, even though all of them were updated.
     */
    public final synchronized boolean updateRow(final ContentValues values, final String table,
            final String mediaId) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        final int rows = db.update(table, values, "mediaId = ?", new String[]{mediaId});
        return rows == 1;
    }

    /**
     * The nullColumnHack argument is not used and null is always passed. SQLiteDatabase.insert
     * returns -1 on failure, which is turned into false.
     */
    public final synchronized boolean insertRow(final String table, final String nullColumnHack,
            final ContentValues values) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        final long result = db.insert(table, null, values);
        if (result == -1) {
            final char[] logChars = MediaUtils.HEX_DIGITS;
            return false;
        }

        final char[] logChars = MediaUtils.HEX_DIGITS;
        return true;
    }

    /**
     * Keeps element order, so {5, 9} becomes [5,9].
     */
    public static JSONArray toJsonArray(final long[] array) {
        final JSONArray jsonArray = new JSONArray();
        for (final long i : array) {
            jsonArray.put(i);
        }
        return jsonArray;
    }

    /**
     * Replaces only the "vid" array inside the nested "dmsIds" object and keeps its other keys
     * ("aud", "manf", "pos"). For example, {} with videoIds {5, 9} becomes
     * {"dmsIds":{"vid":[5,9]}}. If the row is missing, the JSON is still built, but setIdentifiers
     * updates nothing and returns false.
     */
    public boolean setVideoIds(final long[] videoIds, final String identifier)
            throws JSONException {
        final String identifiers = getIdentifiers(identifier);

        final JSONObject jsonObjIds;
        if (identifiers == null) {
            jsonObjIds = new JSONObject();
        } else {
            jsonObjIds = new JSONObject(identifiers);
        }

        String dmsIds;
        try {
            // getString turns a stored nested object into its JSON text, which is parsed again
            // below. A missing "dmsIds" key throws, and is caught so that a fresh object is used.
            dmsIds = jsonObjIds.getString("dmsIds");
        } catch (final JSONException e) {
            dmsIds = null;
        }

        final JSONObject jsonObjDmsIds;
        if (dmsIds != null) {
            jsonObjDmsIds = new JSONObject(dmsIds);
        } else {
            jsonObjDmsIds = new JSONObject();
        }

        jsonObjDmsIds.put("vid", toJsonArray(videoIds));
        jsonObjIds.put("dmsIds", jsonObjDmsIds);

        return setIdentifiers(jsonObjIds.toString(), identifier);
    }

    /**
     * Same read-merge-write steps as setVideoIds, but it replaces the "aud" array.
     */
    public boolean setAudioIds(final long[] audioIds, final String identifier)
            throws JSONException {
        final String identifiers = getIdentifiers(identifier);

        final JSONObject jsonObjIds;
        if (identifiers == null) {
            jsonObjIds = new JSONObject();
        } else {
            jsonObjIds = new JSONObject(identifiers);
        }

        String dmsIds;
        try {
            dmsIds = jsonObjIds.getString("dmsIds");
        } catch (final JSONException e) {
            dmsIds = null;
        }

        final JSONObject jsonObjDmsIds;
        if (dmsIds != null) {
            jsonObjDmsIds = new JSONObject(dmsIds);
        } else {
            jsonObjDmsIds = new JSONObject();
        }

        jsonObjDmsIds.put("aud", toJsonArray(audioIds));
        jsonObjIds.put("dmsIds", jsonObjDmsIds);

        return setIdentifiers(jsonObjIds.toString(), identifier);
    }

    /**
     * Same steps as setVideoIds, but it stores a single number under "manf" and not an array.
     */
    public boolean setManufacturerId(final long manufacturerId,
            final String identifier) throws JSONException {
        final String identifiers = getIdentifiers(identifier);

        final JSONObject jsonObjIds;
        if (identifiers == null) {
            jsonObjIds = new JSONObject();
        } else {
            jsonObjIds = new JSONObject(identifiers);
        }

        String dmsIds;
        try {
            dmsIds = jsonObjIds.getString("dmsIds");
        } catch (final JSONException e) {
            dmsIds = null;
        }

        final JSONObject jsonObjDmsIds;
        if (dmsIds != null) {
            jsonObjDmsIds = new JSONObject(dmsIds);
        } else {
            jsonObjDmsIds = new JSONObject();
        }

        jsonObjDmsIds.put("manf", manufacturerId);
        jsonObjIds.put("dmsIds", jsonObjDmsIds);

        return setIdentifiers(jsonObjIds.toString(), identifier);
    }

    /**
     * Same steps as setVideoIds, but it replaces the "pos" array.
     */
    public boolean setPositionIds(final long[] posIds, final String identifier)
            throws JSONException {
        final String identifiers = getIdentifiers(identifier);

        final JSONObject jsonObjIds;
        if (identifiers == null) {
            jsonObjIds = new JSONObject();
        } else {
            jsonObjIds = new JSONObject(identifiers);
        }

        String dmsIds;
        try {
            dmsIds = jsonObjIds.getString("dmsIds");
        } catch (final JSONException e) {
            dmsIds = null;
        }

        final JSONObject jsonObjDmsIds;
        if (dmsIds != null) {
            jsonObjDmsIds = new JSONObject(dmsIds);
        } else {
            jsonObjDmsIds = new JSONObject();
        }

        jsonObjDmsIds.put("pos", toJsonArray(posIds));
        jsonObjIds.put("dmsIds", jsonObjDmsIds);

        return setIdentifiers(jsonObjIds.toString(), identifier);
    }

    /**
     * Null or empty extras start from an empty object. Other extras keys such as "watchState" are
     * kept, and malformed extras text throws JSONException to the caller.
     */
    public boolean setAnnotationCode(final String annotationCode, final String identifier)
            throws JSONException {
        final QueryParams queryParams = new QueryParams("offline_vdos", "extras", "mediaId = ?",
                new String[]{identifier}, null, null, null);
        final String extras = queryString(queryParams);

        final JSONObject extrasObj;
        if (MediaUtils.isNullOrEmpty(extras)) {
            extrasObj = new JSONObject();
        } else {
            extrasObj = new JSONObject(extras);
        }

        extrasObj.put("annotationCode", annotationCode);
        final String newExtras = extrasObj.toString();
        final ContentValues cv = new ContentValues();
        cv.put("extras", newExtras);

        return updateRow(cv, "offline_vdos", identifier);
    }

    /**
     * Records in the row's extras whether offline playback of this media is in progress (false)
     * or was stopped (true). Returns false when no single row has this mediaId or extras is
     * malformed.
     */
    public boolean updateWatchState(final String identifier, final boolean stopped) {
        final QueryParams queryParams = new QueryParams("offline_vdos", "extras", "mediaId = ?",
                new String[]{identifier}, null, null, null);
        final String extras = queryString(queryParams);
        try {
            // Starting from the existing extras keeps keys such as "annotationCode" that
            // setAnnotationCode stored.
            final JSONObject extrasObj = MediaUtils.isNullOrEmpty(extras) ? new JSONObject() : new JSONObject(extras);
            extrasObj.put("watchState", stopped);
            final ContentValues cv = new ContentValues();
            cv.put("extras", extrasObj.toString());
            return updateRow(cv, "offline_vdos", identifier);
        } catch (JSONException e) {
            Log.getStackTraceString(e);
            return false;
        }
    }

    /**
     * Returns null when there is no row, extras is empty, or it lacks "annotationCode". Malformed
     * extras text throws.
     */
    public String getAnnotationCode(final String identifier) throws JSONException {
        final QueryParams queryParams = new QueryParams("offline_vdos", "extras", "mediaId = ?",
                new String[]{identifier}, null, null, null);
        final String extras = queryString(queryParams);

        String annotationCode = null;
        if (!MediaUtils.isNullOrEmpty(extras)) {
            final JSONObject extrasObj = new JSONObject(extras);
            if (extrasObj.has("annotationCode")) {
                annotationCode = extrasObj.getString("annotationCode");
            }
        }
        return annotationCode;
    }

    /**
     * Updates the "auto_resume" table and never inserts into it, so a mediaId without an existing
     * row gives false. The timestamp uses the pattern yyyy-MM-dd HH:mm:ss in the device's default
     * time zone. This call works on the database directly and does not go through updateRow or its
     * lock.
     */
    public boolean setPosition(final String identifier, final String position) {
        final ContentValues cv = new ContentValues();
        cv.put("position", position);

        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.getDefault());
        final Date now = new Date();
        cv.put("last_played_at", dateFormat.format(now));

        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            final int count = db.update("auto_resume", cv, "mediaId = ?", new String[]{identifier});
            return count == 1;
        } catch (final SQLiteException e) {
            Log.getStackTraceString(e);
            final char[] logChars = MediaUtils.HEX_DIGITS;
            return false;
        }
    }

    public boolean setTotalSize(final long totalSize, final String identifier) {
        final ContentValues cv = new ContentValues();
        cv.put("totalSize", totalSize);

        return updateRow(cv, "offline_vdos", identifier);
    }

    /**
     * Sets status 6 and the given reason. The error column is written only when error is
     * non-empty, so a null or empty error leaves the earlier value, such as the "{}" set by
     * insertDownload, in place.
     */
    public boolean markFailed(final int reason, final String error, final String identifier) {
        final ContentValues cv = new ContentValues();
        cv.put("status", 6);
        cv.put("reason", reason);

        if (!MediaUtils.isNullOrEmpty(error)) {
            cv.put("error", error);
        }
        return updateRow(cv, "offline_vdos", identifier);
    }

    /**
     * Writes both progress columns in one update, so they stay consistent with each other for the
     * row.
     */
    public boolean updateProgress(final long bytesDownloaded, final int percentDownloaded,
            final String identifier) {
        final ContentValues cv = new ContentValues();
        cv.put("bytesDownloaded", bytesDownloaded);
        cv.put("downloadPercent", percentDownloaded);

        return updateRow(cv, "offline_vdos", identifier);
    }

    /**
     * Returns -10 when no row matches, which sets "no row" apart from the -1 that insertDownload
     * stores before a size is known.
     */
    public long getTotalSize(final String identifier) {
        Long val = null;
        synchronized (this) {
            final SQLiteDatabase db = dbHelper.getReadableDatabase();
            final String[] projection = {"totalSize"};
            final String selection = "mediaId = ?";
            final String[] selectionArgs = {identifier};

            final Cursor cursor = db.query("offline_vdos", projection, selection, selectionArgs,
                    null, null, null);
            try {
                if (cursor.moveToFirst()) {
                    val = cursor.getLong(cursor.getColumnIndexOrThrow("totalSize"));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // Check if we have a value.
        return (val != null) ? val : -10L;
    }

    /**
     * Reads only the first matching row. Only String, Integer and Long are handled; any other
     * class gives null, as does an empty result.
     */
    public final synchronized Object queryValue(final QueryParams params, final Class clazz) {
        Object result = null;
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        final String[] projection = {params.column};
        final Cursor cursor = db.query(params.table, projection, params.selection,
                params.selectionArgs, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                if (clazz == String.class) {
                    result = cursor.getString(
                            cursor.getColumnIndexOrThrow(params.column));
                } else if (clazz == Integer.class) {
                    result = cursor.getInt(
                            cursor.getColumnIndexOrThrow(params.column));
                } else if (clazz == Long.class) {
                    result = cursor.getLong(
                            cursor.getColumnIndexOrThrow(params.column));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Null when no row matches or when the column value maps to null.
     */
    public final String queryString(final QueryParams params) {
        final Object value = queryValue(params, String.class);
        return (value != null) ? (String) value : null;
    }

    /**
     * Collects the mediaId of every offline_vdos row whose deleted column equals 1, and returns an
     * empty set when there are none.
     */
    public HashSet<String> getDeletedIds() {
        synchronized (this) {
            final SQLiteDatabase db = dbHelper.getReadableDatabase();
            final String[] projection = {"mediaId"};
            final String selection = "deleted = ?";
            final String[] selectionArgs = {String.valueOf(1)};
            final Cursor cursor = db.query("offline_vdos", projection, selection, selectionArgs,
                    null, null, null);
            try {
                final HashSet<String> deletedIds = new HashSet<>();

                if (cursor.moveToFirst()) {
                    // moveToFirst has already shown that a row exists, so the loop reads first and
                    // advances afterwards until moveToNext fails.
                    while (true) {
                        final String id = cursor.getString(
                                cursor.getColumnIndexOrThrow("mediaId"));
                        deletedIds.add(id);
                        if (!cursor.moveToNext()) {
                            break;
                        }
                    }
                }
                return deletedIds;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Linear scan; an empty array always gives false.
     */
    public static boolean contains(final int[] array, final int key) {
        for (final int i : array) {
            if (i == key) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the dlspec of the first matching row that is neither cancelled nor deleted and has
     * status 3 or 4. No ordering is requested, so with several such rows the database decides
     * which comes first. insertDownload stores status 3, so freshly inserted rows qualify.
     */
    public String getPendingSpec() {
        final QueryParams queryParams = new QueryParams("offline_vdos", "dlspec",
                "cancelled = ? AND deleted = ? AND status IN (?,?)",
                new String[]{String.valueOf(0), String.valueOf(0),
                        String.valueOf(3),
                        String.valueOf(4)}, null, null, null);
        return queryString(queryParams);
    }

    /**
     * Get all queued entries from database, filtered by a list of identifiers.
     *
     * @param identifiers the identifiers to use for filtering. Can be null or empty to retrieve
     *                    all items without filtering
     * @return the non-null list of entries.
     */
    public final synchronized List<DownloadTask> getQueuedEntries(final String[] identifiers,
            final SQLiteDatabase db) {
        final List<DownloadTask> result;
        final String[] projection = {"mediaId", "timeAdded", "dlspec"};
        final String selection = "cancelled = ? AND deleted = ?";
        final String[] selectionArgs = {String.valueOf(0), String.valueOf(0)};
        // Only the cancelled and deleted flags are filtered in SQL. The identifier filter is
        // applied row by row below.
        final Cursor cursor = db.query("vdo_queue", projection, selection, selectionArgs,
                null, null, null);
        try {
            result = new ArrayList<>();
            if (!cursor.moveToFirst()) {
                return result;
            }

            // A null identifiers array is treated like an empty one, meaning every row is
            // included.
            String[] ids;
            if (identifiers != null) {
                ids = identifiers;
            } else {
                ids = new String[0];
            }

            while (true) {
                try {
                    final String id = cursor.getString(cursor.getColumnIndexOrThrow("mediaId"));

                    boolean include = false;
                    if (ids.length == 0) {
                        include = true;
                    } else {
                        for (final String idMatch : ids) {
                            if (idMatch.equals(id)) {
                                include = true;
                                break;
                            }
                        }
                    }

                    if (include) {
                        final String dlspecSigned = cursor.getString(
                                cursor.getColumnIndexOrThrow("dlspec"));
                        final String timeAdded = cursor.getString(
                                cursor.getColumnIndexOrThrow("timeAdded"));

                        // A JSONException from parse or from the poster metadata is caught below,
                        // so only that row is skipped and the loop goes on. Runtime exceptions
                        // that parse can throw are not caught here.
                        final DownloadSpec spec = DownloadSpec.parse(dlspecSigned);

                        final String downloadLocation = spec.getValue("dss.loc");
                        final String posterMetadata = spec.getValue("dss.meta");
                        if (posterMetadata == null) {
                            throw new JSONException("null not allowed");
                        }

                        final JSONObject posterJson = new JSONObject(posterMetadata);
                        final String title = posterJson.getString("title");
                        final String contentDescription = posterJson.getString("description");
                        // The duration in seconds is multiplied in long arithmetic, so 3600
                        // becomes 3600000 ms without int overflow.
                        final long durationMs = posterJson.getInt("duration") * 1000L;

                        long lastModTime;
                        // A null or non-numeric timeAdded falls back to 0.
                        try {
                            lastModTime = Long.parseLong(timeAdded);
                        } catch (final NullPointerException | NumberFormatException nfe) {
                            lastModTime = 0L;
                        }

                        final DownloadSource downloadSource = new DownloadSource(
                                3, id, title,
                                contentDescription, durationMs);
                        // Queued entries get status 2, reason -1 and zero sizes. getDownloads adds
                        // them when its filter is empty or includes 2, matching this status.
                        final DownloadTask d = new DownloadTask(downloadSource,
                                downloadLocation, 2, -1, null,
                                lastModTime, 0L, 0L, 0, null, false);
                        result.add(d);
                    }
                } catch (final JSONException e) {
                    Log.getStackTraceString(e);
                    final char[] logChars = MediaUtils.HEX_DIGITS;
                }
                if (!cursor.moveToNext()) {
                    break;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Deletes any existing record for the identifier and inserts a new download record with
     * initial values.
     */
    public boolean insertDownload(final String identifier, final String path, final String title,
            final String contentDescription, final String dlspec, final long durationMs) {
        // Delete any records related to the current identifier.
        deleteRows("offline_vdos", "mediaId = ?", new String[]{identifier});

        // Milliseconds since the epoch, stored as text in lastModTime, which getDownloads parses
        // back with Long.parseLong.
        final String timeAdded = String.valueOf(System.currentTimeMillis());
        final ContentValues cv = new ContentValues();
        cv.put("mediaId", identifier);
        cv.put("filePath", path);
        cv.put("mtype", "dash");
        // Starting posters at "{}" and not null lets addPoster add entries, because addPoster
        // returns false on an empty posters value.
        cv.put("posters", "{}");
        cv.put("title", title);
        cv.put("description", contentDescription);
        cv.put("durationMs", durationMs);
        cv.put("cancelled", 0);
        cv.put("deleted", 0);
        cv.put("downloadStatus", 0);
        cv.put("dlspec", dlspec);
        // An empty JSON object lets setVideoIds and the related setters parse it without special
        // cases.
        cv.put("dlIdentifiers", "{}");
        // Progress tracking columns.
        cv.put("status", 3);
        cv.put("reason", -1);
        cv.put("error", "{}");
        // -1 marks an unknown size until setTotalSize runs. getTotalSize returns it as is, while a
        // missing row gives -10.
        cv.put("totalSize", -1L);
        cv.put("bytesDownloaded", 0L);
        cv.put("downloadPercent", 0);
        // Last modification time
        cv.put("lastModTime", timeAdded);

        // The delete above and this insert are two separately locked calls, not one transaction.
        return insertRow("offline_vdos", null, cv);
    }

    /**
     * Works on the "deletion_entry" table and stores the flag as 1 or 0.
     */
    public boolean setCanDelete(final String identifier, final boolean flag) {
        final ContentValues cv = new ContentValues();
        cv.put("canDelete", flag ? 1 : 0);

        final boolean result = updateRow(cv, "deletion_entry", identifier);
        if (!result) {
            final char[] logChars = MediaUtils.HEX_DIGITS;
        }
        return result;
    }

    /**
     * The count of deleted rows is not returned, so callers cannot tell whether anything matched.
     */
    public final synchronized void deleteRows(final String table, final String selection,
            final String[] selectionArgs) {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(table, selection, selectionArgs);
    }

    /**
     * Looks only at the first row with this mediaId. It returns true when that row's cancelled or
     * deleted value is non-zero, and false when no row exists. The table passed in must have both
     * columns.
     */
    public final synchronized boolean isRemoved(final String identifier, final String table) {
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        final String[] projection = {"mediaId", "cancelled", "deleted"};
        final String selection = "mediaId = ?";
        final String[] selectionArgs = {identifier};
        final Cursor cursor = db.query(table, projection, selection, selectionArgs, null, null,
                null);
        try {
            boolean result = false;
            if (cursor.moveToFirst()) {
                final int cancelled = cursor.getInt(cursor.getColumnIndexOrThrow("cancelled"));
                final int deleted = cursor.getInt(cursor.getColumnIndexOrThrow("deleted"));

                result = (cancelled != 0 || deleted != 0);
            } else {
                final char[] logChars = MediaUtils.HEX_DIGITS;
            }
            return result;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the raw dlIdentifiers JSON text. It is null when the row or the value is missing.
     */
    public String getIdentifiers(final String identifier) {
        final QueryParams queryParams = new QueryParams("offline_vdos", "dlIdentifiers",
                "mediaId = ?", new String[]{identifier}, null, null, null);
        return queryString(queryParams);
    }

    public final boolean setIdentifiers(final String identifiers, final String identifier) {
        final ContentValues cv = new ContentValues();
        cv.put("dlIdentifiers", identifiers);

        return updateRow(cv, "offline_vdos", identifier);
    }

    /**
     * Returns false when the row is missing or its posters value is empty, and returns true
     * without writing when the name already exists. For example, "p.jpg" at 320x180 on "{}" stores
     * {"p.jpg":{"w":320,"h":180}}.
     */
    public boolean addPoster(final String posterName, final int width, final int height,
            final String identifier) throws JSONException {
        final QueryParams queryParams = new QueryParams("offline_vdos", "posters",
                "mediaId = ?", new String[]{identifier}, null, null, null);
        final String posters = queryString(queryParams);

        if (MediaUtils.isNullOrEmpty(posters)) {
            return false;
        }

        final JSONObject posterJson = new JSONObject(posters);
        if (posterJson.has(posterName)) {
            return true;
        }

        final JSONObject newPoster = new JSONObject();
        newPoster.put("w", width);
        newPoster.put("h", height);

        posterJson.put(posterName, newPoster);
        final ContentValues cv = new ContentValues();
        cv.put("posters", posterJson.toString());

        return updateRow(cv, "offline_vdos", identifier);
    }

    /**
     * An empty stored keyId is returned as null, so callers only need to check for null.
     */
    public String getKeyId(final String identifier) {
        final QueryParams queryParams = new QueryParams("offline_vdos", "keyId",
                "mediaId = ?", new String[]{identifier}, null, null, null);
        final String keyId = queryString(queryParams);

        if (MediaUtils.isNullOrEmpty(keyId)) {
            return null;
        }

        return keyId;
    }

    /**
     * Parses the stored dlspec again each time, so that text must be in the format
     * DownloadSpec.parse accepts, or JSONException is thrown.
     */
    public String getLicenseUri(final String identifier) throws JSONException {
        final QueryParams queryParams = new QueryParams("offline_vdos", "dlspec",
                "mediaId = ?", new String[]{identifier}, null, null, null);
        final String dlspec = queryString(queryParams);

        if (MediaUtils.isNullOrEmpty(dlspec)) {
            return null;
        }

        return DownloadSpec.parse(dlspec).getValue("dss.lic");
    }

    public boolean setManifest(final String manifest, final String identifier) {
        final ContentValues cv = new ContentValues();
        cv.put("manifest", manifest);

        return updateRow(cv, "offline_vdos", identifier);
    }

    /**
     * Reads the "sessions" table without the object's lock and returns the first matching
     * sessionId, or null.
     */
    public String getSessionId(final String identifier) {
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        final String[] projection = {"mediaId", "sessionId"};
        final String selection = "mediaId = ?";
        final String[] selectionArgs = {identifier};
        final Cursor cursor = db.query("sessions", projection, selection, selectionArgs, null,
                null, null);

        try {
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("sessionId"));
            } else {
                final char[] logChars = MediaUtils.HEX_DIGITS;
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the position text last written by setPosition, or null when there is no auto_resume
     * row.
     */
    public String getPosition(final String identifier) {
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        final String[] projection = {"mediaId", "position"};
        final String selection = "mediaId = ?";
        final String[] selectionArgs = {identifier};
        final Cursor cursor = db.query("auto_resume", projection, selection, selectionArgs, null,
                null, null);

        try {
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("position"));
            } else {
                final char[] logChars = MediaUtils.HEX_DIGITS;
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Queued entries come first in the result, followed by offline_vdos rows that are neither
     * cancelled nor deleted and that pass both filters. For example, filterTypes {2} gives every
     * queued entry plus offline_vdos rows with status 2. The same lock is taken again inside
     * getQueuedEntries, which Java allows.
     */
    public synchronized List<DownloadTask> getDownloads(final String[] identifiers,
            final int[] filterTypes) {
        final List<DownloadTask> result;
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        final String[] projection = {"mediaId", "title", "description", "durationMs",
                "filePath", "posters", "status", "reason", "error", "totalSize",
                "bytesDownloaded", "downloadPercent", "lastModTime"};
        final String selection = "cancelled = ? AND deleted = ?";
        final String[] selectionArgs = {String.valueOf(0), String.valueOf(0)};
        final Cursor cursor = db.query("offline_vdos", projection, selection, selectionArgs, null,
                null, null);
        try {
            result = new ArrayList<>();

            int[] types;
            if (filterTypes != null) {
                types = filterTypes;
            } else {
                types = new int[0];
            }
            // Queued entries always carry status 2 (see getQueuedEntries), so they are added only
            // when the filter is empty or includes 2.
            if (types.length == 0 || contains(types, 2)) {
                result.addAll(getQueuedEntries(identifiers, db));
            }

            // With no offline_vdos rows, the result holds only the queued entries.
            if (!cursor.moveToFirst()) {
                return result;
            }

            while (true) {
                final int status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                // A row is kept when its status passes the type filter and its mediaId is in
                // identifiers. An empty or null array on either side disables that filter.
                if ((types.length == 0 || contains(types, status)) && (identifiers == null || identifiers.length == 0
                        || Arrays.asList(identifiers).contains(cursor.getString(cursor.getColumnIndexOrThrow("mediaId"))))) {
                    final String id = cursor.getString(cursor.getColumnIndexOrThrow("mediaId"));
                    final String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                    final String contentDescription = cursor.getString(cursor.getColumnIndexOrThrow(
                            "description"));
                    final long durationMs = cursor.getLong(cursor.getColumnIndexOrThrow(
                            "durationMs"));
                    final String location = cursor.getString(cursor.getColumnIndexOrThrow(
                            "filePath"));
                    final int reason = cursor.getInt(cursor.getColumnIndexOrThrow("reason"));

                    final String error = cursor.getString(cursor.getColumnIndexOrThrow("error"));
                    final long totalSize = cursor.getLong(cursor.getColumnIndexOrThrow(
                            "totalSize"));
                    final long bytesDownloaded = cursor.getLong(cursor.getColumnIndexOrThrow(
                            "bytesDownloaded"));
                    final int downloadPercent = cursor.getInt(cursor.getColumnIndexOrThrow(
                            "downloadPercent"));
                    final String timeAdded = cursor.getString(cursor.getColumnIndexOrThrow(
                            "lastModTime"));
                    long lastModTime;
                    try {
                        lastModTime = Long.parseLong(timeAdded);
                    } catch (final NullPointerException | NumberFormatException nfe) {
                        lastModTime = 0L;
                    }
                    final String posters = cursor.getString(cursor.getColumnIndexOrThrow("posters"));
                    // Only the first poster key is used, and the result is null when posters or
                    // filePath is empty.
                    final String posterPath = getPosterPath(location, posters);

                    final DownloadSource downloadSource = new DownloadSource(
                            3,
                            id, title, contentDescription, durationMs);

                    final DownloadTask d = new DownloadTask(downloadSource, location, status,
                            reason, error, lastModTime, totalSize, bytesDownloaded,
                            downloadPercent, posterPath, false);

                    result.add(d);
                }
                if (!cursor.moveToNext()) {
                    break;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Joins baseDir and the first key the JSON iterator yields, so "dir" with {"p.jpg":{...}}
     * gives "dir/p.jpg" on a platform whose separator is "/". Empty input, malformed JSON or an
     * object with no keys all return null.
     */
    public static String getPosterPath(final String baseDir, final String postersJson) {
        if (MediaUtils.isNullOrEmpty(postersJson) || MediaUtils.isNullOrEmpty(baseDir)) {
            return null;
        }

        final JSONObject posterJson;
        try {
            posterJson = new JSONObject(postersJson);
        } catch (final JSONException e) {
            Log.getStackTraceString(e);
            final char[] logChars = MediaUtils.HEX_DIGITS;
            return null;
        }

        final Iterator<String> iterator = posterJson.keys();
        if (iterator.hasNext()) {
            final String poster = iterator.next();
            return baseDir + File.separator + poster;
        }
        return null;
    }

    /**
     * Stores information needed to perform database queries on the offline database
     */
    public static final class QueryParams {

        public final String table;
        public final String column;
        public final String selection;
        public final String[] selectionArgs;

        /**
         * groupBy, having and orderBy are accepted but not stored, so queryValue never applies
         * them.
         */
        public QueryParams(final String table, final String column, final String selection,
                final String[] selectionArgs, final String groupBy, final String having,
                final String orderBy) {
            this.table = table;
            this.column = column;
            this.selection = selection;
            this.selectionArgs = selectionArgs;
        }
    }
}
