package learn.programming.courses.data.room;

import android.content.Context;

import c4.p_2;
import c4.q_2;

public abstract class AppDatabase extends q_2 {
    /**
     * volatile so that a thread which sees a non-null INSTANCE also sees the fully built database.
     */
    private static volatile AppDatabase INSTANCE = null;
    public abstract UserDao userDao();
    public abstract UnitCompletedDao historyDao();
    public abstract NotificationDao notificationDao();
    public abstract CalveVexDao calveVexDao();

    public static final Companion Companion = new Companion();



    public static final class Companion {

        private Companion() {}

        /**
         * Returns the stored instance when one is set. Otherwise it builds one under the
         * companion's lock and stores it for later calls.
         */
        public final AppDatabase getDatabase(Context appContext) {
            AppDatabase appDatabase = AppDatabase.INSTANCE;
            if (appDatabase == null) {
                synchronized (this) {
                    q_2.a_2 builder = p_2.a(appContext, AppDatabase.class, "example_web_courses");
                    builder.i = false;
                    builder.j = true;
                    appDatabase = (AppDatabase) builder.b();
                    AppDatabase.INSTANCE = appDatabase;
                }
            }
            return appDatabase;
        }
    }

}
