/*
 * Supplies the SQL for a shared Room statement that clears a whole table: reels for type 0,
 * Channel for type 1, and EventEntry for any other type.
 */
package app.database.migrations;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAllAdapter extends SharedSQLiteStatement {
    public final int type;

    public DeleteAllAdapter(RoomDatabase database, int type) {
        super(database);
        this.type = type;
    }

    @Override
    public final String createQuery() {
        switch (this.type) {
            case 0:
                return "DELETE FROM reels";
            case 1:
                return "delete from Channel";
            default:
                return "DELETE FROM EventEntry";
        }
    }
}
