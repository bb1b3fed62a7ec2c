package app.offline;

import android.content.Context;
import android.os.Build;

import f8.m_2;

import g9.u_2;
import g9.y_2;

import h9.q_2;
import h9.t_2;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.Executors;

/**
 * Process-wide holder for the offline playback objects. Each getter builds its object on first use
 * and returns that same instance afterwards.
 */
public final class VideoPlayerManager {

    public static m_2 downloadManager;
    public static g7.a_2 databaseProvider;
    public static File offlineDirectory;
    public static DownloadTracker downloadTracker;
    public static h9.a_2 cache;
    public static y_2 httpFactory;
    /**
     * Built once at class load, e.g. "VdoPlayer/2.18.1 (Linux; Android 13) ExoPlayerLib/2.18.1"
     * when the release string is "13".
     */
    public static final String userAgent = "VdoPlayer/2.18.1 (Linux; Android " + Build.VERSION.RELEASE
            + ") " + "ExoPlayerLib/2.18.1";
    public static uf.a_2 notificationHelper;
    /**
     * Read only the first time getOfflineDirectory runs. Setting it after that has no effect.
     */
    public static String customCacheDir = null;

    public static synchronized y_2 getHttpFactory() {
        if (httpFactory == null) {
            CookieManager manager = new CookieManager();
            manager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
            // Replaces the JVM-wide default cookie handler. This happens only on the first call.
            // Cookies are accepted only from the server that sent them.
            CookieHandler.setDefault(manager);
            u_2.b_2 factory = new u_2.b_2();
            factory.b = userAgent;
            httpFactory = factory;
        }
        return httpFactory;
    }

    /**
     * Does nothing once downloadManager exists. The cache is created before the manager because
     * the manager takes it, and it lives in "<offline dir>/exoplayer".
     */
    public static synchronized void initialize(Context context) {
        if (downloadManager == null) {
            Object unused = m_2.p;
            g7.a_2 provider = getDatabaseProvider(context);
            if (cache == null) {
                cache = getCache(
                        context,
                        new File(getOfflineDirectory(context), "exoplayer")
                );
            }
            downloadManager = new m_2(
                    context,
                    provider,
                    cache,
                    getHttpFactory(),
                    Executors.newFixedThreadPool(6));
            // The tracker shares the manager's HTTP factory and download manager.
            downloadTracker = new DownloadTracker(context, getHttpFactory(), downloadManager);
        }
    }

    public static final HashMap<File, h9.c_2.c_3> evictorByFile = new HashMap<>();
    public static final HashMap<File, t_2> cachesByFile = new HashMap<>();

    /**
     * Holds one instance per directory, keyed by File equality. A repeated directory returns the
     * instance already built.
     */
    public static t_2 getCache(Context context, File directory) {
        if (cachesByFile.containsKey(directory)) {
            return cachesByFile.get(directory);
        } else {
            q_2 e = new q_2();
            t_2 c = new t_2(
                    directory,
                    e,
                    getDatabaseProvider(context)
            );
            cachesByFile.put(directory, c);
            return c;
        }
    }

    public static synchronized g7.a_2 getDatabaseProvider(Context context) {
        if (databaseProvider == null) {
            databaseProvider = new g7.b_2(context);
        }
        return databaseProvider;
    }

    public static synchronized File getOfflineDirectory(Context context) {
        if (offlineDirectory == null) {
            // Prefers the app's external files directory and falls back to internal storage when
            // that is null, e.g. "<files dir>/offlineVdos".
            if (customCacheDir == null) {
                File f = context.getExternalFilesDir(null);
                String path = (f != null) ? f.getPath() : context.getFilesDir().getPath();
                offlineDirectory = new File(path + File.separator + "offlineVdos");
            } else {
                offlineDirectory = new File(customCacheDir);
            }
        }
        return offlineDirectory;
    }

    /**
     * Initializes on demand, so the returned manager is the one downloadTracker uses.
     */
    public static synchronized m_2 getDownloadManager(Context context) {
        initialize(context);
        return downloadManager;
    }

    public static synchronized uf.a_2 getNotificationHelper(Context context) {
        if (notificationHelper == null) {
            // Throws NullPointerException until initialize has created downloadTracker.
            Objects.requireNonNull(downloadTracker);
            if (notificationHelper == null) {
                notificationHelper = new uf.a_2(context, "download_channel");
            }
        }
        return notificationHelper;
    }

}
