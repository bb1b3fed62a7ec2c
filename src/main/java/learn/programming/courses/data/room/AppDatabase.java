/*
 * Declares the Room database with four DAOs. It hands out one process-wide instance through
 * Companion.getDatabase, which builds the database on first use and returns the same object
 * afterwards.
 */
package learn.programming.courses.data.room;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {
    private static volatile AppDatabase INSTANCE = null;
    public abstract UserDao userDao();
    public abstract UnitCompletedDao historyDao();
    public abstract NotificationDao notificationDao();
    public abstract CalveVexDao calveVexDao();

    public static final Companion Companion = new Companion();



    public static final class Companion {

        private Companion() {}

        public final AppDatabase getDatabase(Context appContext) {
            AppDatabase appDatabase = AppDatabase.INSTANCE;
            if (appDatabase == null) {
                // Locks on the single Companion object and re-reads INSTANCE, so two threads
                // racing past the first null check build only one database.
                synchronized (this) {
                    appDatabase = AppDatabase.INSTANCE;
                    if (appDatabase == null) {
                        RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(appContext, AppDatabase.class, "example_web_courses");
                        // When the stored schema version has no migration path, Room drops and
                        // recreates the tables, discarding saved data instead of failing.
                        builder.fallbackToDestructiveMigration();
                        appDatabase = builder.build();
                        AppDatabase.INSTANCE = appDatabase;
                    }
                }
            }
            return appDatabase;
        }
    }

}
