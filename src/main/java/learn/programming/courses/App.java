package learn.programming.courses;

import app.di.BaseApplication;

import learn.programming.courses.data.UserPreferences;
import learn.programming.courses.data.room.AppDatabase;

/**
 * The application. BaseApplication injects userPreferences before onCreate runs; the database is
 * the process-wide Room instance.
 */
public class App extends BaseApplication {

    public UserPreferences userPreferences;

    public AppDatabase getDatabase() {
        return AppDatabase.Companion.getDatabase(this);
    }

    public AppDatabase database() {
        return getDatabase();
    }
}
