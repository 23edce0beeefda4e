/*
 * Builds and fills Room insert statements for two entities, with type choosing both the SQL in
 * createQuery and the binding in bind. Room compiles the createQuery text and calls bind for each
 * entity, so the placeholder numbers in bind must follow the column order of that text: ten for
 * reels, six for Channel. Both statements use INSERT OR REPLACE, so an entity that conflicts with
 * a stored row's key replaces that row. DbCallable uses the reels form for ReelsDto and the
 * Channel form for Channel, each inside a transaction.
 */
package app.database.migrations;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixnerex.whitelabel.communications.domain.Channel;
import com.ixnerex.whitelabel.communications.domain.ChannelPriorityConverter;
import com.ixnerex.whitelabel.reels.model.OfferInfo;
import com.ixnerex.whitelabel.reels.model.ReelsDto;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import dao.ChannelDao;

/**
 * Insert statement for reels when type is 0 and for Channel otherwise. owner supplies the
 * converters the bind step needs: the Gson for offer_info (type 0) or the ChannelDao.
 */
public final class InsertAdapter extends EntityInsertionAdapter<Object> {
    /**
     * Fixed at construction; 0 selects reels and any other value selects Channel, in both
     * createQuery and bind, which must agree.
     */
    public final int type;
    public final Object owner;

    public InsertAdapter(Object owner, RoomDatabase database, int type) {
        super(database);
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final String createQuery() {
        switch (this.type) {
            case 0:
                return "INSERT OR REPLACE INTO `reels` (`id`,`user_id`,`liked`,`title`,`video_url`,`share_image`,`cta_title`,`cta_link`,`api_service_url`,`offer_info`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            default:
                return "INSERT OR REPLACE INTO `Channel` (`id`,`name`,`description`,`priority`,`enabled`,`visible`) VALUES (?,?,?,?,?,?)";
        }
    }

    @Override
    public final void bind(SupportSQLiteStatement sqlStatement, Object entity) {
        int type = this.type;
        Object owner = this.owner;
        switch (type) {
            case 0:
                ReelsDto reelsDto = (ReelsDto) entity;
                // Nullable text fields bind SQL NULL instead of a string, so a missing value is
                // stored as NULL rather than empty text.
                if (reelsDto.getId() == null) {
                    sqlStatement.bindNull(1);
                } else {
                    sqlStatement.bindString(1, reelsDto.getId());
                }
                if (reelsDto.getUserId() == null) {
                    sqlStatement.bindNull(2);
                } else {
                    sqlStatement.bindString(2, reelsDto.getUserId());
                }
                // liked is stored as 1 or 0.
                sqlStatement.bindLong(3, (long) (reelsDto.getLiked() ? 1 : 0));
                if (reelsDto.getTitle() == null) {
                    sqlStatement.bindNull(4);
                } else {
                    sqlStatement.bindString(4, reelsDto.getTitle());
                }
                if (reelsDto.getVideoUrl() == null) {
                    sqlStatement.bindNull(5);
                } else {
                    sqlStatement.bindString(5, reelsDto.getVideoUrl());
                }
                if (reelsDto.getShareImage() == null) {
                    sqlStatement.bindNull(6);
                } else {
                    sqlStatement.bindString(6, reelsDto.getShareImage());
                }
                if (reelsDto.getCtaTitle() == null) {
                    sqlStatement.bindNull(7);
                } else {
                    sqlStatement.bindString(7, reelsDto.getCtaTitle());
                }
                if (reelsDto.getCtaLink() == null) {
                    sqlStatement.bindNull(8);
                } else {
                    sqlStatement.bindString(8, reelsDto.getCtaLink());
                }
                if (reelsDto.getApiServiceUrl() == null) {
                    sqlStatement.bindNull(9);
                } else {
                    sqlStatement.bindString(9, reelsDto.getApiServiceUrl());
                }
                // offer_info is stored as JSON text produced with the owner's Gson, so type 0
                // requires owner to be a Gson.
                OfferInfo offerInfo = reelsDto.getOfferInfo();
                Gson gson = (Gson) owner;
                String json = gson == null ? gson.toJson(offerInfo) : GsonInstrumentation.toJson(gson, offerInfo);
                // A null JSON string leaves offer_info NULL.
                if (json == null) {
                    sqlStatement.bindNull(10);
                    return;
                } else {
                    sqlStatement.bindString(10, json);
                    return;
                }
            default:
                // Bound in the Channel column order: id, name, description, priority, enabled,
                // visible.
                Channel channel = (Channel) entity;
                if (channel.getId() == null) {
                    sqlStatement.bindNull(1);
                } else {
                    sqlStatement.bindString(1, channel.getId());
                }
                if (channel.getName() == null) {
                    sqlStatement.bindNull(2);
                } else {
                    sqlStatement.bindString(2, channel.getName());
                }
                if (channel.getDescription() == null) {
                    sqlStatement.bindNull(3);
                } else {
                    sqlStatement.bindString(3, channel.getDescription());
                }
                // priority is stored as the string the ChannelDao's converter returns, the same
                // converter DbCallable uses to read it back; a null from the converter binds NULL.
                String fromChannelPriority = ((ChannelDao) owner).priorityConverter.fromChannelPriority(channel.getPriority());
                if (fromChannelPriority == null) {
                    sqlStatement.bindNull(4);
                } else {
                    sqlStatement.bindString(4, fromChannelPriority);
                }
                // Booleans are stored as 1 or 0, which the Channel reader in DbCallable turns back
                // into booleans by testing for non-zero.
                sqlStatement.bindLong(5, (long) (channel.getEnabled() ? 1 : 0));
                sqlStatement.bindLong(6, (long) (channel.getVisible() ? 1 : 0));
                return;
        }
    }
}
