/*
 * Supplies the SQL for a shared Room statement that deletes one row by id, from reels when type is
 * 0 and from Channel otherwise; the caller binds the id to the single placeholder.
 */
package app.database.migrations;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteEntityAdapter extends SharedSQLiteStatement {
    public final int type;

    public DeleteEntityAdapter(RoomDatabase database, int type) {
        super(database);
        this.type = type;
    }

    @Override
    public final String createQuery() {
        switch (this.type) {
            case 0:
                return "DELETE FROM `reels` WHERE `id` = ?";
            default:
                return "DELETE FROM `Channel` WHERE `id` = ?";
        }
    }
}
