/*
 * Builds the Room database file named by databaseName on the first getDatabase call and returns
 * that same instance on every later call. The database field holds the shared instance, and lock
 * guards its creation.
 */
package app.database;

import android.content.Context;

import com.pelrozo.rodoapp.db.AppDatabase;

import androidx.room.Room;

import kotlin.jvm.internal.Intrinsics;

public final class AppDatabaseHolder {

    public AppDatabase database;
    final public String databaseName = "com.pelrozo.rodoapp";
    final public Object lock = new Object();

    public final AppDatabase getDatabase(Context context) {
        synchronized (this) {
            if (context == null) {
                Intrinsics.checkNotNullParameter(null, "context");
                throw null;
            }
            if (database == null) {
                synchronized (lock) {
                    if (database == null) {
                        // This runs only while database is still null. Main-thread queries are
                        // allowed. If the schema changes and no migration path exists, Room drops
                        // and recreates the tables, and the stored rows are lost.
                        database = Room.databaseBuilder(context, AppDatabase.class, databaseName).allowMainThreadQueries().fallbackToDestructiveMigration().build();
                    }
                }
            }
            AppDatabase instance = database;
            if (instance == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            return instance;
        }
    }
}
