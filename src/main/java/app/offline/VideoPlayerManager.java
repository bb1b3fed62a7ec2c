/*
 * Holds lazily built, process-wide ExoPlayer offline objects in static fields: an HTTP data source
 * factory, a database provider, the offline directory, caches keyed by directory, the download
 * manager, its tracker and a notification helper. initialize first builds the cache in the offline
 * directory's "exoplayer" folder. It then builds the DownloadManager from that cache, the database
 * provider and the HTTP factory, and finally the DownloadTracker. Each getter creates its object
 * on first use and returns the same one afterwards, so customCacheDir must be set before the
 * offline directory is first requested.
 */
package app.offline;

import android.content.Context;
import android.os.Build;

import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.ui.DownloadNotificationHelper;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.Executors;

public final class VideoPlayerManager {

    public static DownloadManager downloadManager;
    public static DatabaseProvider databaseProvider;
    public static File offlineDirectory;
    public static DownloadTracker downloadTracker;
    public static Cache cache;
    public static HttpDataSource.Factory httpFactory;
    /**
     * Built once at class load from the device's Android release; on Android 13 the parenthesised
     * part reads "(Linux; Android 13)".
     */
    public static final String userAgent = "VdoPlayer/2.18.1 (Linux; Android " + Build.VERSION.RELEASE
            + ") " + "ExoPlayerLib/2.18.1";
    public static DownloadNotificationHelper notificationHelper;
    public static String customCacheDir = null;

    public static synchronized HttpDataSource.Factory getHttpFactory() {
        if (httpFactory == null) {
            // The first call also installs a CookieManager as the JVM-wide default CookieHandler,
            // accepting cookies only from the server that sent them.
            CookieManager manager = new CookieManager();
            manager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
            CookieHandler.setDefault(manager);
            DefaultHttpDataSource.Factory factory = new DefaultHttpDataSource.Factory();
            factory.setUserAgent(userAgent);
            httpFactory = factory;
        }
        return httpFactory;
    }

    public static synchronized void initialize(Context context) {
        // Runs only while downloadManager is null, so later calls return at once; a cache already
        // held in the static field is kept rather than replaced.
        if (downloadManager == null) {
            Object unused = DownloadManager.DEFAULT_REQUIREMENTS;
            DatabaseProvider provider = getDatabaseProvider(context);
            if (cache == null) {
                cache = getCache(
                        context,
                        new File(getOfflineDirectory(context), "exoplayer")
                );
            }
            downloadManager = new DownloadManager(
                    context,
                    provider,
                    cache,
                    getHttpFactory(),
                    Executors.newFixedThreadPool(6));
            downloadTracker = new DownloadTracker(context, getHttpFactory(), downloadManager);
        }
    }

    public static final HashMap<File, CacheDataSource.Factory> evictorByFile = new HashMap<>();
    public static final HashMap<File, SimpleCache> cachesByFile = new HashMap<>();

    public static SimpleCache getCache(Context context, File directory) {
        // One SimpleCache per directory: a repeat request for the same File returns the stored
        // instance, and every new cache uses the one shared database provider.
        if (cachesByFile.containsKey(directory)) {
            return cachesByFile.get(directory);
        } else {
            NoOpCacheEvictor e = new NoOpCacheEvictor();
            SimpleCache c = new SimpleCache(
                    directory,
                    e,
                    getDatabaseProvider(context)
            );
            cachesByFile.put(directory, c);
            return c;
        }
    }

    public static synchronized DatabaseProvider getDatabaseProvider(Context context) {
        if (databaseProvider == null) {
            databaseProvider = new StandaloneDatabaseProvider(context);
        }
        return databaseProvider;
    }

    public static synchronized File getOfflineDirectory(Context context) {
        if (offlineDirectory == null) {
            if (customCacheDir == null) {
                // getExternalFilesDir can return null when external storage is unavailable, so the
                // internal files directory is the fallback; in both cases the folder is
                // "offlineVdos" beneath it and is not created here.
                File f = context.getExternalFilesDir(null);
                String path = (f != null) ? f.getPath() : context.getFilesDir().getPath();
                offlineDirectory = new File(path + File.separator + "offlineVdos");
            } else {
                offlineDirectory = new File(customCacheDir);
            }
        }
        return offlineDirectory;
    }

    public static synchronized DownloadManager getDownloadManager(Context context) {
        initialize(context);
        return downloadManager;
    }

    public static synchronized DownloadNotificationHelper getNotificationHelper(Context context) {
        if (notificationHelper == null) {
            // Requires initialize to have run, since downloadTracker is only set there; otherwise
            // this throws NullPointerException.
            Objects.requireNonNull(downloadTracker);
            if (notificationHelper == null) {
                // "download_channel" is the notification channel id the helper posts to.
                notificationHelper = new DownloadNotificationHelper(context, "download_channel");
            }
        }
        return notificationHelper;
    }

}
