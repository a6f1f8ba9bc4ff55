/*
 * Maps DBNewsEntity objects to and from rows of the SQLite table Table_SN_News_Info under
 * greenDAO's AbstractDao. Each field's position is fixed in four places that must stay in step:
 * the Properties ordinals, the column order in createTable, the 1-based parameter indexes in both
 * bindValues methods, and the cursor indexes in both readEntity methods. A field added or moved in
 * one place has to be added or moved in all of them. Relations are resolved through the
 * DaoSession: _queryDBNewsEntity_Adverts lists rows whose NEWS_ID equals a given id. The deep
 * loaders left-join each row to the row its NEWS_ID names in the same table and to the
 * Table_SN_News_SourceModel row its SOURCE_MODEL names.
 */
package ph.com.lorvolix.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Keys are Long values taken from the _id column. Plain reads and writes go through the
 * AbstractDao methods, which call back into the bind, read and key hooks below. The deep methods
 * at the end add joined loading.
 */
public class DBNewsEntityDao extends AbstractDao<DBNewsEntity, Long> {

    /**
     * The same table name is also written out as a literal in createTable, dropTable and
     * getSelectDeep, none of which use this constant, so renaming the table means changing every
     * one of them.
     */
    public static final String TABLENAME = "Table_SN_News_Info";

    /**
     * Properties of entity DBNewsEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, field name, primary-key flag and column name. The
         * ordinal is the column's index in createTable and in readEntity's cursor reads, and one
         * less than its bindValues parameter index. Id is the only property flagged as primary
         * key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property Nid = new Property(2, String.class, "nid", false, "NID");
        public final static Property Tnid = new Property(3, String.class, "tnid", false, "TNID");
        public final static Property News_type = new Property(4, String.class, "news_type", false, "NEWS_TYPE");
        public final static Property Video_type = new Property(5, String.class, "video_type", false, "VIDEO_TYPE");
        public final static Property Title = new Property(6, String.class, "title", false, "TITLE");
        public final static Property Source = new Property(7, String.class, "source", false, "SOURCE");
        public final static Property Source_url = new Property(8, String.class, "source_url", false, "SOURCE_URL");
        public final static Property Category_str = new Property(9, String.class, "category_str", false, "CATEGORY_STR");
        public final static Property Source_type = new Property(10, String.class, "source_type", false, "SOURCE_TYPE");
        public final static Property Author = new Property(11, String.class, "author", false, "AUTHOR");
        public final static Property Head_url = new Property(12, String.class, "head_url", false, "HEAD_URL");
        /**
         * DATE, ADDTIME, PUBLISH_TIME and DATE_MSEC are stored as raw INTEGER values. No unit
         * conversion happens anywhere in this DAO, so whatever long the entity holds is what lands
         * in the column.
         */
        public final static Property Date = new Property(13, Long.class, "date", false, "DATE");
        public final static Property Addtime = new Property(14, Long.class, "addtime", false, "ADDTIME");
        public final static Property Category = new Property(15, String.class, "category", false, "CATEGORY");
        /**
         * Integer properties such as this one are written with bindLong and read back with getInt,
         * so a column value outside int range would not survive the round trip unchanged.
         */
        public final static Property Hot_score = new Property(16, Integer.class, "hot_score", false, "HOT_SCORE");
        public final static Property Comments = new Property(17, Integer.class, "comments", false, "COMMENTS");
        public final static Property Recommend = new Property(18, Integer.class, "recommend", false, "RECOMMEND");
        public final static Property Top = new Property(19, Integer.class, "top", false, "TOP");
        public final static Property Publish_time = new Property(20, Long.class, "publish_time", false, "PUBLISH_TIME");
        public final static Property Tags = new Property(21, String.class, "tags", false, "TAGS");
        public final static Property Desc = new Property(22, String.class, "desc", false, "DESC");
        public final static Property Content = new Property(23, String.class, "content", false, "CONTENT");
        public final static Property Type = new Property(24, String.class, "type", false, "TYPE");
        public final static Property Trace_id = new Property(25, String.class, "trace_id", false, "TRACE_ID");
        /**
         * Boolean properties (IsLike, IsSave, IsVideo) are kept in INTEGER columns as 1 or 0, and
         * read back as true for any non-zero value.
         */
        public final static Property IsLike = new Property(26, Boolean.class, "isLike", false, "IS_LIKE");
        public final static Property IsSave = new Property(27, Boolean.class, "isSave", false, "IS_SAVE");
        public final static Property Tag_360 = new Property(28, Integer.class, "tag_360", false, "TAG_360");
        public final static Property Ratio = new Property(29, String.class, "ratio", false, "RATIO");
        public final static Property Label = new Property(30, String.class, "label", false, "LABEL");
        public final static Property Date_msec = new Property(31, Long.class, "date_msec", false, "DATE_MSEC");
        public final static Property Ads_type = new Property(32, String.class, "ads_type", false, "ADS_TYPE");
        public final static Property Ads_show_type = new Property(33, String.class, "ads_show_type", false, "ADS_SHOW_TYPE");
        public final static Property Ads_id = new Property(34, String.class, "ads_id", false, "ADS_ID");
        public final static Property Background_color = new Property(35, String.class, "background_color", false, "BACKGROUND_COLOR");
        public final static Property Ads_button = new Property(36, String.class, "ads_button", false, "ADS_BUTTON");
        public final static Property AdvertiseName = new Property(37, String.class, "advertiseName", false, "ADVERTISE_NAME");
        public final static Property AdvertiseIcon = new Property(38, String.class, "advertiseIcon", false, "ADVERTISE_ICON");
        public final static Property Ads_location = new Property(39, String.class, "ads_location", false, "ADS_LOCATION");
        public final static Property Ads_position = new Property(40, String.class, "ads_position", false, "ADS_POSITION");
        public final static Property IsVideo = new Property(41, Boolean.class, "isVideo", false, "IS_VIDEO");
        public final static Property NewsVideoUser = new Property(42, String.class, "newsVideoUser", false, "NEWS_VIDEO_USER");
        public final static Property NewsAdInfo = new Property(43, String.class, "newsAdInfo", false, "NEWS_AD_INFO");
        /**
         * NEWS_ID holds the _id of another row in this same table. getSelectDeep joins on it, and
         * _queryDBNewsEntity_Adverts searches on it to find every row pointing at a given id.
         */
        public final static Property NewsId = new Property(44, Long.class, "newsId", false, "NEWS_ID");
        /**
         * SOURCE_MODEL holds the _id of a row in Table_SN_News_SourceModel, which getSelectDeep
         * left-joins in as alias T1.
         */
        public final static Property SourceModel = new Property(45, Long.class, "sourceModel", false, "SOURCE_MODEL");
    }

    /**
     * Set only by the two-argument constructor. attachEntity, getSelectDeep and loadCurrentDeep
     * all read it, so deep loading depends on the DAO having been built with a session.
     */
    private DaoSession daoSession;

    /**
     * Built lazily on the first call to _queryDBNewsEntity_Adverts and reused afterwards. Access
     * is guarded by synchronizing on this DAO.
     */
    private Query<DBNewsEntity> dBNewsEntity_AdvertsQuery;

    /**
     * Leaves daoSession null. Entities attached through this DAO then receive a null session, and
     * the deep-loading methods have no session to reach the other DAOs through.
     */
    public DBNewsEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * Keeps its own reference to the session so it can hand it to entities and look up the related
     * DAOs used for joined loading.
     */
    public DBNewsEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid alias. An insert that
        // leaves it NULL therefore gets a fresh rowid, which updateKeyAfterInsert copies back into
        // the entity. Columns appear in ordinal order 0 to 45, matching Properties and the cursor
        // indexes read below.
        db.execSQL("CREATE TABLE " + constraint + "\"Table_SN_News_Info\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"NID\" TEXT," + // 2: nid
                "\"TNID\" TEXT," + // 3: tnid
                "\"NEWS_TYPE\" TEXT," + // 4: news_type
                "\"VIDEO_TYPE\" TEXT," + // 5: video_type
                "\"TITLE\" TEXT," + // 6: title
                "\"SOURCE\" TEXT," + // 7: source
                "\"SOURCE_URL\" TEXT," + // 8: source_url
                "\"CATEGORY_STR\" TEXT," + // 9: category_str
                "\"SOURCE_TYPE\" TEXT," + // 10: source_type
                "\"AUTHOR\" TEXT," + // 11: author
                "\"HEAD_URL\" TEXT," + // 12: head_url
                "\"DATE\" INTEGER," + // 13: date
                "\"ADDTIME\" INTEGER," + // 14: addtime
                "\"CATEGORY\" TEXT," + // 15: category
                "\"HOT_SCORE\" INTEGER," + // 16: hot_score
                "\"COMMENTS\" INTEGER," + // 17: comments
                "\"RECOMMEND\" INTEGER," + // 18: recommend
                "\"TOP\" INTEGER," + // 19: top
                "\"PUBLISH_TIME\" INTEGER," + // 20: publish_time
                "\"TAGS\" TEXT," + // 21: tags
                "\"DESC\" TEXT," + // 22: desc
                "\"CONTENT\" TEXT," + // 23: content
                "\"TYPE\" TEXT," + // 24: type
                "\"TRACE_ID\" TEXT," + // 25: trace_id
                "\"IS_LIKE\" INTEGER," + // 26: isLike
                "\"IS_SAVE\" INTEGER," + // 27: isSave
                "\"TAG_360\" INTEGER," + // 28: tag_360
                "\"RATIO\" TEXT," + // 29: ratio
                "\"LABEL\" TEXT," + // 30: label
                "\"DATE_MSEC\" INTEGER," + // 31: date_msec
                "\"ADS_TYPE\" TEXT," + // 32: ads_type
                "\"ADS_SHOW_TYPE\" TEXT," + // 33: ads_show_type
                "\"ADS_ID\" TEXT," + // 34: ads_id
                "\"BACKGROUND_COLOR\" TEXT," + // 35: background_color
                "\"ADS_BUTTON\" TEXT," + // 36: ads_button
                "\"ADVERTISE_NAME\" TEXT," + // 37: advertiseName
                "\"ADVERTISE_ICON\" TEXT," + // 38: advertiseIcon
                "\"ADS_LOCATION\" TEXT," + // 39: ads_location
                "\"ADS_POSITION\" TEXT," + // 40: ads_position
                "\"IS_VIDEO\" INTEGER," + // 41: isVideo
                "\"NEWS_VIDEO_USER\" TEXT," + // 42: newsVideoUser
                "\"NEWS_AD_INFO\" TEXT," + // 43: newsAdInfo
                "\"NEWS_ID\" INTEGER," + // 44: newsId
                "\"SOURCE_MODEL\" INTEGER);"); // 45: sourceModel
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail. With true,
        // the statement is a no-op in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Table_SN_News_Info\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBNewsEntity entity) {
        // The statement object may carry bindings from an earlier entity. Clearing first matters
        // because null fields are skipped below rather than bound: without the clear, a null field
        // would silently reuse the previous entity's value instead of being written as NULL.
        stmt.clearBindings();

        // Parameter indexes are 1-based, so each field binds at its ordinal plus one: id, ordinal
        // 0, goes to parameter 1. A null id stays NULL, which on insert lets SQLite pick the
        // rowid.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String nid = entity.getNid();
        if (nid != null) {
            stmt.bindString(3, nid);
        }

        String tnid = entity.getTnid();
        if (tnid != null) {
            stmt.bindString(4, tnid);
        }

        String news_type = entity.getNews_type();
        if (news_type != null) {
            stmt.bindString(5, news_type);
        }

        String video_type = entity.getVideo_type();
        if (video_type != null) {
            stmt.bindString(6, video_type);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }

        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(8, source);
        }

        String source_url = entity.getSource_url();
        if (source_url != null) {
            stmt.bindString(9, source_url);
        }

        String category_str = entity.getCategory_str();
        if (category_str != null) {
            stmt.bindString(10, category_str);
        }

        String source_type = entity.getSource_type();
        if (source_type != null) {
            stmt.bindString(11, source_type);
        }

        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(12, author);
        }

        String head_url = entity.getHead_url();
        if (head_url != null) {
            stmt.bindString(13, head_url);
        }

        Long date = entity.getDate();
        if (date != null) {
            stmt.bindLong(14, date);
        }

        Long addtime = entity.getAddtime();
        if (addtime != null) {
            stmt.bindLong(15, addtime);
        }

        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(16, category);
        }

        // The Integer is widened to long for bindLong, which is the only integer bind the
        // statement offers. readEntity narrows it back with getInt.
        Integer hot_score = entity.getHot_score();
        if (hot_score != null) {
            stmt.bindLong(17, hot_score);
        }

        Integer comments = entity.getComments();
        if (comments != null) {
            stmt.bindLong(18, comments);
        }

        Integer recommend = entity.getRecommend();
        if (recommend != null) {
            stmt.bindLong(19, recommend);
        }

        Integer top = entity.getTop();
        if (top != null) {
            stmt.bindLong(20, top);
        }

        Long publish_time = entity.getPublish_time();
        if (publish_time != null) {
            stmt.bindLong(21, publish_time);
        }

        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(22, tags);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(23, desc);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(24, content);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(25, type);
        }

        String trace_id = entity.getTrace_id();
        if (trace_id != null) {
            stmt.bindString(26, trace_id);
        }

        // Booleans are encoded as 1 for true and 0 for false. A null Boolean leaves the parameter
        // unbound, so the column stays NULL and reads back as null rather than false.
        Boolean isLike = entity.getIsLike();
        if (isLike != null) {
            stmt.bindLong(27, isLike ? 1L: 0L);
        }

        Boolean isSave = entity.getIsSave();
        if (isSave != null) {
            stmt.bindLong(28, isSave ? 1L: 0L);
        }

        Integer tag_360 = entity.getTag_360();
        if (tag_360 != null) {
            stmt.bindLong(29, tag_360);
        }

        String ratio = entity.getRatio();
        if (ratio != null) {
            stmt.bindString(30, ratio);
        }

        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(31, label);
        }

        Long date_msec = entity.getDate_msec();
        if (date_msec != null) {
            stmt.bindLong(32, date_msec);
        }

        String ads_type = entity.getAds_type();
        if (ads_type != null) {
            stmt.bindString(33, ads_type);
        }

        String ads_show_type = entity.getAds_show_type();
        if (ads_show_type != null) {
            stmt.bindString(34, ads_show_type);
        }

        String ads_id = entity.getAds_id();
        if (ads_id != null) {
            stmt.bindString(35, ads_id);
        }

        String background_color = entity.getBackground_color();
        if (background_color != null) {
            stmt.bindString(36, background_color);
        }

        String ads_button = entity.getAds_button();
        if (ads_button != null) {
            stmt.bindString(37, ads_button);
        }

        String advertiseName = entity.getAdvertiseName();
        if (advertiseName != null) {
            stmt.bindString(38, advertiseName);
        }

        String advertiseIcon = entity.getAdvertiseIcon();
        if (advertiseIcon != null) {
            stmt.bindString(39, advertiseIcon);
        }

        String ads_location = entity.getAds_location();
        if (ads_location != null) {
            stmt.bindString(40, ads_location);
        }

        String ads_position = entity.getAds_position();
        if (ads_position != null) {
            stmt.bindString(41, ads_position);
        }

        Boolean isVideo = entity.getIsVideo();
        if (isVideo != null) {
            stmt.bindLong(42, isVideo ? 1L: 0L);
        }

        String newsVideoUser = entity.getNewsVideoUser();
        if (newsVideoUser != null) {
            stmt.bindString(43, newsVideoUser);
        }

        String newsAdInfo = entity.getNewsAdInfo();
        if (newsAdInfo != null) {
            stmt.bindString(44, newsAdInfo);
        }

        // Bound at index 45 because NewsId has ordinal 44. This value is the link that the adverts
        // query and the T0 join follow.
        Long newsId = entity.getNewsId();
        if (newsId != null) {
            stmt.bindLong(45, newsId);
        }

        Long sourceModel = entity.getSourceModel();
        if (sourceModel != null) {
            // Parameter 46 is the last. Any column added to the table must get the next index here
            // and in the other bindValues method.
            stmt.bindLong(46, sourceModel);
        }
    }

    /**
     * Same mapping as the DatabaseStatement version above, for Android's SQLiteStatement. The two
     * must bind identical indexes, or rows written through one path would read back shifted or
     * mismatched.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DBNewsEntity entity) {
        // Cleared for the same reason as above: skipped null fields must not inherit bindings left
        // from an earlier entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String nid = entity.getNid();
        if (nid != null) {
            stmt.bindString(3, nid);
        }

        String tnid = entity.getTnid();
        if (tnid != null) {
            stmt.bindString(4, tnid);
        }

        String news_type = entity.getNews_type();
        if (news_type != null) {
            stmt.bindString(5, news_type);
        }

        String video_type = entity.getVideo_type();
        if (video_type != null) {
            stmt.bindString(6, video_type);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }

        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(8, source);
        }

        String source_url = entity.getSource_url();
        if (source_url != null) {
            stmt.bindString(9, source_url);
        }

        String category_str = entity.getCategory_str();
        if (category_str != null) {
            stmt.bindString(10, category_str);
        }

        String source_type = entity.getSource_type();
        if (source_type != null) {
            stmt.bindString(11, source_type);
        }

        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(12, author);
        }

        String head_url = entity.getHead_url();
        if (head_url != null) {
            stmt.bindString(13, head_url);
        }

        Long date = entity.getDate();
        if (date != null) {
            stmt.bindLong(14, date);
        }

        Long addtime = entity.getAddtime();
        if (addtime != null) {
            stmt.bindLong(15, addtime);
        }

        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(16, category);
        }

        Integer hot_score = entity.getHot_score();
        if (hot_score != null) {
            stmt.bindLong(17, hot_score);
        }

        Integer comments = entity.getComments();
        if (comments != null) {
            stmt.bindLong(18, comments);
        }

        Integer recommend = entity.getRecommend();
        if (recommend != null) {
            stmt.bindLong(19, recommend);
        }

        Integer top = entity.getTop();
        if (top != null) {
            stmt.bindLong(20, top);
        }

        Long publish_time = entity.getPublish_time();
        if (publish_time != null) {
            stmt.bindLong(21, publish_time);
        }

        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(22, tags);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(23, desc);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(24, content);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(25, type);
        }

        String trace_id = entity.getTrace_id();
        if (trace_id != null) {
            stmt.bindString(26, trace_id);
        }

        Boolean isLike = entity.getIsLike();
        if (isLike != null) {
            // Same 1/0 encoding as in the other bindValues, so rows written through either
            // statement type read back alike.
            stmt.bindLong(27, isLike ? 1L: 0L);
        }

        Boolean isSave = entity.getIsSave();
        if (isSave != null) {
            stmt.bindLong(28, isSave ? 1L: 0L);
        }

        Integer tag_360 = entity.getTag_360();
        if (tag_360 != null) {
            stmt.bindLong(29, tag_360);
        }

        String ratio = entity.getRatio();
        if (ratio != null) {
            stmt.bindString(30, ratio);
        }

        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(31, label);
        }

        Long date_msec = entity.getDate_msec();
        if (date_msec != null) {
            stmt.bindLong(32, date_msec);
        }

        String ads_type = entity.getAds_type();
        if (ads_type != null) {
            stmt.bindString(33, ads_type);
        }

        String ads_show_type = entity.getAds_show_type();
        if (ads_show_type != null) {
            stmt.bindString(34, ads_show_type);
        }

        String ads_id = entity.getAds_id();
        if (ads_id != null) {
            stmt.bindString(35, ads_id);
        }

        String background_color = entity.getBackground_color();
        if (background_color != null) {
            stmt.bindString(36, background_color);
        }

        String ads_button = entity.getAds_button();
        if (ads_button != null) {
            stmt.bindString(37, ads_button);
        }

        String advertiseName = entity.getAdvertiseName();
        if (advertiseName != null) {
            stmt.bindString(38, advertiseName);
        }

        String advertiseIcon = entity.getAdvertiseIcon();
        if (advertiseIcon != null) {
            stmt.bindString(39, advertiseIcon);
        }

        String ads_location = entity.getAds_location();
        if (ads_location != null) {
            stmt.bindString(40, ads_location);
        }

        String ads_position = entity.getAds_position();
        if (ads_position != null) {
            stmt.bindString(41, ads_position);
        }

        Boolean isVideo = entity.getIsVideo();
        if (isVideo != null) {
            stmt.bindLong(42, isVideo ? 1L: 0L);
        }

        String newsVideoUser = entity.getNewsVideoUser();
        if (newsVideoUser != null) {
            stmt.bindString(43, newsVideoUser);
        }

        String newsAdInfo = entity.getNewsAdInfo();
        if (newsAdInfo != null) {
            stmt.bindString(44, newsAdInfo);
        }

        Long newsId = entity.getNewsId();
        if (newsId != null) {
            stmt.bindLong(45, newsId);
        }

        Long sourceModel = entity.getSourceModel();
        if (sourceModel != null) {
            // Last parameter, 46. This has to match the final index in the DatabaseStatement
            // version.
            stmt.bindLong(46, sourceModel);
        }
    }

    /**
     * Runs the base-class hook, then gives the entity this DAO's session. With the one-argument
     * constructor, that session is null.
     */
    @Override
    protected final void attachEntity(DBNewsEntity entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset+0 is _id. A NULL there yields a null key instead of the 0 that getLong
        // would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DBNewsEntity readEntity(Cursor cursor, int offset) {
        // The offset lets the same reader pick this table's columns out of a wider joined row:
        // loadCurrentDeep uses offset 0 for T, 46 for T0. Every cursor.isNull check keeps SQL NULL
        // as Java null instead of the 0 or empty value the getters would give. The argument order
        // must match DBNewsEntity's constructor parameter order exactly.
        DBNewsEntity entity = new DBNewsEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // tnid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // news_type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // video_type
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // title
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // source
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // source_url
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // category_str
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // source_type
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // author
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // head_url
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // date
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // addtime
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // category
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // hot_score
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // comments
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // recommend
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // top
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // publish_time
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // tags
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // desc
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // content
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // type
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // trace_id
            cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0, // isLike
            cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0, // isSave
            cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28), // tag_360
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // ratio
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // label
            cursor.isNull(offset + 31) ? null : cursor.getLong(offset + 31), // date_msec
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // ads_type
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // ads_show_type
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // ads_id
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // background_color
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // ads_button
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // advertiseName
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // advertiseIcon
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // ads_location
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // ads_position
            cursor.isNull(offset + 41) ? null : cursor.getShort(offset + 41) != 0, // isVideo
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // newsVideoUser
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // newsAdInfo
            cursor.isNull(offset + 44) ? null : cursor.getLong(offset + 44), // newsId
            cursor.isNull(offset + 45) ? null : cursor.getLong(offset + 45) // sourceModel
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DBNewsEntity entity, int offset) {
        // Refills an existing instance in place with the same column-to-field mapping as the
        // constructor form above. The two readers must stay in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTnid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNews_type(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVideo_type(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSource(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSource_url(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCategory_str(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSource_type(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAuthor(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setHead_url(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDate(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setAddtime(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setCategory(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setHot_score(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setComments(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setRecommend(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setTop(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setPublish_time(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        entity.setTags(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setDesc(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setContent(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setType(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setTrace_id(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        // Same non-zero-is-true decoding as the constructor-based reader.
        entity.setIsLike(cursor.isNull(offset + 26) ? null : cursor.getShort(offset + 26) != 0);
        entity.setIsSave(cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0);
        entity.setTag_360(cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28));
        entity.setRatio(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setLabel(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setDate_msec(cursor.isNull(offset + 31) ? null : cursor.getLong(offset + 31));
        entity.setAds_type(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setAds_show_type(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setAds_id(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setBackground_color(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setAds_button(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setAdvertiseName(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setAdvertiseIcon(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setAds_location(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setAds_position(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setIsVideo(cursor.isNull(offset + 41) ? null : cursor.getShort(offset + 41) != 0);
        entity.setNewsVideoUser(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setNewsAdInfo(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setNewsId(cursor.isNull(offset + 44) ? null : cursor.getLong(offset + 44));
        // offset+45 is the last column. A new column needs a setter line here and a constructor
        // argument in the reader above.
        entity.setSourceModel(cursor.isNull(offset + 45) ? null : cursor.getLong(offset + 45));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DBNewsEntity entity, long rowId) {
        // rowId is what SQLite assigned on insert, and because _id is the rowid alias, it is the
        // row's _id. Inserting an entity whose id is null and getting rowId 7 leaves the entity
        // with id 7, so later updates and deletes can address its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DBNewsEntity entity) {
        // Null-tolerant: a null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DBNewsEntity entity) {
        // Unlike getKey, this dereferences the entity, so it must be non-null. A null id means the
        // entity has not been given a row yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true permits update calls on these entities; the base class checks this before
        // updating.
        return true;
    }
    
    /** Internal query to resolve the "adverts" to-many relationship of DBNewsEntity. */
    public List<DBNewsEntity> _queryDBNewsEntity_Adverts(Long newsId) {
        // Synchronizing on the DAO makes sure only one thread builds and stores the shared query.
        // The lock is released before the query runs.
        synchronized (this) {
            if (dBNewsEntity_AdvertsQuery == null) {
                QueryBuilder<DBNewsEntity> queryBuilder = queryBuilder();
                // eq(null) only reserves a parameter slot in the WHERE clause. The real value is
                // filled in by setParameter(0, newsId) each time the query is used.
                queryBuilder.where(Properties.NewsId.eq(null));
                dBNewsEntity_AdvertsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread hands back a query copy tied to the calling thread. Setting the
        // parameter on that copy does not disturb another thread using the shared query at the
        // same moment.
        Query<DBNewsEntity> query = dBNewsEntity_AdvertsQuery.forCurrentThread();
        // Index 0 is the single parameter declared above, the NEWS_ID comparison. The result is
        // every row whose NEWS_ID equals this value.
        query.setParameter(0, newsId);
        return query.list();
    }

    /**
     * Caches the joined SELECT built by getSelectDeep. It is built once per DAO instance and never
     * rebuilt.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        // The string is built on first use only, so the lookups of the session's other DAOs happen
        // then and not at construction.
        if (selectDeep == null) {
            // Column order in the select list is all of T, then all of T0, then all of T1.
            // loadCurrentDeep reads the cursor in exactly these blocks, so the two orders must
            // agree.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // T0 is this same table again, joined to T through T's NEWS_ID column.
            SqlUtils.appendColumns(builder, "T0", daoSession.getDBNewsEntityDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getDBNewsSourceModelDao().getAllColumns());
            builder.append(" FROM Table_SN_News_Info T");
            // LEFT JOIN keeps a row even when its NEWS_ID or SOURCE_MODEL matches nothing. The
            // joined block's columns are then NULL rather than the row being dropped.
            builder.append(" LEFT JOIN Table_SN_News_Info T0 ON T.\"NEWS_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN Table_SN_News_SourceModel T1 ON T.\"SOURCE_MODEL\"=T1.\"_id\"");
            // The trailing space lets loadDeep and queryDeep append their clause directly:
            // loadDeep adds "WHERE ...", and queryDeep appends the caller's text as given.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Rebuilds one row of a getSelectDeep cursor into an entity plus its two related objects. The
     * lock flag is forwarded to loadCurrent for the main entity.
     */
    protected DBNewsEntity loadCurrentDeep(Cursor cursor, boolean lock) {
        DBNewsEntity entity = loadCurrent(cursor, 0, lock);
        // Skips past T's columns. With 46 columns in T, the T0 block starts at cursor index 46.
        int offset = getAllColumns().length;

        DBNewsEntity dBNewsEntity = loadCurrentOther(daoSession.getDBNewsEntityDao(), cursor, offset);
        entity.setDBNewsEntity(dBNewsEntity);
        // T0 also has 46 columns, so the T1 block starts at 46 + 46 = 92.
        offset += daoSession.getDBNewsEntityDao().getAllColumns().length;

        DBNewsSourceModel dBNewsSourceModel = loadCurrentOther(daoSession.getDBNewsSourceModelDao(), cursor, offset);
        // Both related objects are placed on the entity through its setters, so using them needs
        // no further query.
        entity.setDBNewsSourceModel(dBNewsSourceModel);

        return entity;    
    }

    public DBNewsEntity loadDeep(Long key) {
        // The WHERE clause below is built from the primary-key columns and a single bound value,
        // which only fits a one-column key.
        assertSinglePk();
        // A null key returns null without touching the database.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test on T's key column with a ? placeholder, which the key string
        // below fills.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as a string selection argument: key 42 becomes "42".
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row means the key is absent, and null is returned. More than one row cannot be
            // reduced to a single entity, so it throws, reporting the row count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true here because this path does not already hold the identity-scope lock,
            // unlike loadAllDeepFromCursor.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the null return and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new DBNewsEntity objects. */
    public List<DBNewsEntity> loadAllDeepFromCursor(Cursor cursor) {
        // The list is sized to the cursor's row count up front, so it does not have to grow while
        // loading.
        int count = cursor.getCount();
        List<DBNewsEntity> list = new ArrayList<DBNewsEntity>(count);
        
        // For an empty cursor, moveToFirst fails, no lock is taken, and an empty list is returned.
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch, with room reserved for count
            // entries. That is why each row below is loaded with lock set to false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally releases the scope even if reading a row throws partway
                // through.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Same as loadAllDeepFromCursor, but the cursor is always closed afterwards, whether loading
     * succeeds or throws.
     */
    protected List<DBNewsEntity> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<DBNewsEntity> queryDeep(String where, String... selectionArg) {
        // The caller's clause is appended straight after the select list and its trailing space.
        // It should start with a keyword such as WHERE and name columns with the aliases T, T0 and
        // T1. selectionArg values fill its ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
