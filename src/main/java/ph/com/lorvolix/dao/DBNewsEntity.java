/*
 * Entity whose column fields are set through the full constructor or the setters. The two relation
 * getters turn the foreign keys newsId and sourceModel into objects by loading them through the
 * attached DaoSession. Each relation keeps the loaded object next to the key it was loaded for,
 * and a getter queries again only when the current key differs from that key or nothing has been
 * resolved yet. __setDaoSession must run before a relation getter takes that database path, or the
 * getter throws DaoException. The relation setters work the other way, copying the target's id
 * into the foreign key.
 */
package ph.com.lorvolix.dao;

/**
 * A row of Table_SN_News_Info: a cached news item with its favourite (isSave) and like (isLike)
 * state per user. newsId links to another row of the same table, sourceModel to a
 * {@link DBNewsSourceModel}; both are resolved lazily through the session.
 */
public class DBNewsEntity {

    /**
     * Primary key, and the value a relation setter copies into a referring row's newsId; while
     * this id is still null, that newsId is set to null too.
     */
    private Long id;
    private String userId;
    private String nid;
    private String tnid;
    private String news_type;
    private String video_type;
    private String title;
    private String source;
    private String source_url;
    private String category_str;
    private String source_type;
    private String author;
    private String head_url;
    private Long date;
    private Long addtime;
    private String category;
    private Integer hot_score;
    private Integer comments;
    private Integer recommend;
    private Integer top;
    private Long publish_time;
    private String tags;
    private String desc;
    private String content;
    private String type;
    private String trace_id;
    /**
     * Boxed like the other flags, so it is null when never set; unboxing it directly, as in if
     * (getIsLike()), throws NullPointerException, while Boolean.TRUE.equals(getIsLike()) treats
     * null as false.
     */
    private Boolean isLike;
    private Boolean isSave;
    private Integer tag_360;
    private String ratio;
    private String label;
    private Long date_msec;
    private String ads_type;
    private String ads_show_type;
    private String ads_id;
    private String background_color;
    private String ads_button;
    private String advertiseName;
    private String advertiseIcon;
    private String ads_location;
    private String ads_position;
    /**
     * Same null rule as isLike and isSave.
     */
    private Boolean isVideo;
    private String newsVideoUser;
    private String newsAdInfo;
    /**
     * Foreign key to another row of this table; changing it through setNewsId leaves the cached
     * dBNewsEntity in place, but the next getDBNewsEntity sees that it no longer matches
     * dBNewsEntity__resolvedKey and loads again.
     */
    private Long newsId;
    /**
     * Foreign key to a DBNewsSourceModel row, handled the same way as newsId by
     * getDBNewsSourceModel.
     */
    private Long sourceModel;

    /**
     * Cached target of newsId, valid only while dBNewsEntity__resolvedKey equals newsId.
     */
    private DBNewsEntity dBNewsEntity;
    /**
     * Key the cache was filled for; null means unresolved, so even a null newsId sends the getter
     * to the database path.
     */
    private transient Long dBNewsEntity__resolvedKey;

    /**
     * Cached target of sourceModel, paired with dBNewsSourceModel__resolvedKey under the same
     * rules as dBNewsEntity.
     */
    private DBNewsSourceModel dBNewsSourceModel;
    private transient Long dBNewsSourceModel__resolvedKey;

    /** Used to resolve relations. */
    private transient DaoSession daoSession;

    /**
     * Leaves every field null and no session attached; a relation getter on such an instance
     * throws DaoException, because the unresolved key forces the database path.
     */
    public DBNewsEntity() {
    }

    /**
     * Stores each column value as passed, in field declaration order, with newsId and sourceModel
     * as raw keys; it attaches no session and resolves no relation, so both caches start empty.
     */
    public DBNewsEntity(Long id, String userId, String nid, String tnid, String news_type, String video_type, String title, String source, String source_url, String category_str, String source_type, String author, String head_url, Long date, Long addtime, String category, Integer hot_score, Integer comments, Integer recommend, Integer top, Long publish_time, String tags, String desc, String content, String type, String trace_id, Boolean isLike, Boolean isSave, Integer tag_360, String ratio, String label, Long date_msec, String ads_type, String ads_show_type, String ads_id, String background_color, String ads_button, String advertiseName, String advertiseIcon, String ads_location, String ads_position, Boolean isVideo, String newsVideoUser, String newsAdInfo, Long newsId, Long sourceModel) {
        this.id = id;
        this.userId = userId;
        this.nid = nid;
        this.tnid = tnid;
        this.news_type = news_type;
        this.video_type = video_type;
        this.title = title;
        this.source = source;
        this.source_url = source_url;
        this.category_str = category_str;
        this.source_type = source_type;
        this.author = author;
        this.head_url = head_url;
        this.date = date;
        this.addtime = addtime;
        this.category = category;
        this.hot_score = hot_score;
        this.comments = comments;
        this.recommend = recommend;
        this.top = top;
        this.publish_time = publish_time;
        this.tags = tags;
        this.desc = desc;
        this.content = content;
        this.type = type;
        this.trace_id = trace_id;
        this.isLike = isLike;
        this.isSave = isSave;
        this.tag_360 = tag_360;
        this.ratio = ratio;
        this.label = label;
        this.date_msec = date_msec;
        this.ads_type = ads_type;
        this.ads_show_type = ads_show_type;
        this.ads_id = ads_id;
        this.background_color = background_color;
        this.ads_button = ads_button;
        this.advertiseName = advertiseName;
        this.advertiseIcon = advertiseIcon;
        this.ads_location = ads_location;
        this.ads_position = ads_position;
        this.isVideo = isVideo;
        this.newsVideoUser = newsVideoUser;
        this.newsAdInfo = newsAdInfo;
        this.newsId = newsId;
        this.sourceModel = sourceModel;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getTnid() {
        return tnid;
    }

    public void setTnid(String tnid) {
        this.tnid = tnid;
    }

    public String getNews_type() {
        return news_type;
    }

    public void setNews_type(String news_type) {
        this.news_type = news_type;
    }

    public String getVideo_type() {
        return video_type;
    }

    public void setVideo_type(String video_type) {
        this.video_type = video_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource_url() {
        return source_url;
    }

    public void setSource_url(String source_url) {
        this.source_url = source_url;
    }

    public String getCategory_str() {
        return category_str;
    }

    public void setCategory_str(String category_str) {
        this.category_str = category_str;
    }

    public String getSource_type() {
        return source_type;
    }

    public void setSource_type(String source_type) {
        this.source_type = source_type;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getHead_url() {
        return head_url;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public Long getAddtime() {
        return addtime;
    }

    public void setAddtime(Long addtime) {
        this.addtime = addtime;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Integer getHot_score() {
        return hot_score;
    }

    public void setHot_score(Integer hot_score) {
        this.hot_score = hot_score;
    }

    public Integer getComments() {
        return comments;
    }

    public void setComments(Integer comments) {
        this.comments = comments;
    }

    public Integer getRecommend() {
        return recommend;
    }

    public void setRecommend(Integer recommend) {
        this.recommend = recommend;
    }

    public Integer getTop() {
        return top;
    }

    public void setTop(Integer top) {
        this.top = top;
    }

    public Long getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(Long publish_time) {
        this.publish_time = publish_time;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTrace_id() {
        return trace_id;
    }

    public void setTrace_id(String trace_id) {
        this.trace_id = trace_id;
    }

    public Boolean getIsLike() {
        return isLike;
    }

    public void setIsLike(Boolean isLike) {
        this.isLike = isLike;
    }

    public Boolean getIsSave() {
        return isSave;
    }

    public void setIsSave(Boolean isSave) {
        this.isSave = isSave;
    }

    public Integer getTag_360() {
        return tag_360;
    }

    public void setTag_360(Integer tag_360) {
        this.tag_360 = tag_360;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Long getDate_msec() {
        return date_msec;
    }

    public void setDate_msec(Long date_msec) {
        this.date_msec = date_msec;
    }

    public String getAds_type() {
        return ads_type;
    }

    public void setAds_type(String ads_type) {
        this.ads_type = ads_type;
    }

    public String getAds_show_type() {
        return ads_show_type;
    }

    public void setAds_show_type(String ads_show_type) {
        this.ads_show_type = ads_show_type;
    }

    public String getAds_id() {
        return ads_id;
    }

    public void setAds_id(String ads_id) {
        this.ads_id = ads_id;
    }

    public String getBackground_color() {
        return background_color;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }

    public String getAds_button() {
        return ads_button;
    }

    public void setAds_button(String ads_button) {
        this.ads_button = ads_button;
    }

    public String getAdvertiseName() {
        return advertiseName;
    }

    public void setAdvertiseName(String advertiseName) {
        this.advertiseName = advertiseName;
    }

    public String getAdvertiseIcon() {
        return advertiseIcon;
    }

    public void setAdvertiseIcon(String advertiseIcon) {
        this.advertiseIcon = advertiseIcon;
    }

    public String getAds_location() {
        return ads_location;
    }

    public void setAds_location(String ads_location) {
        this.ads_location = ads_location;
    }

    public String getAds_position() {
        return ads_position;
    }

    public void setAds_position(String ads_position) {
        this.ads_position = ads_position;
    }

    public Boolean getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(Boolean isVideo) {
        this.isVideo = isVideo;
    }

    public String getNewsVideoUser() {
        return newsVideoUser;
    }

    public void setNewsVideoUser(String newsVideoUser) {
        this.newsVideoUser = newsVideoUser;
    }

    public String getNewsAdInfo() {
        return newsAdInfo;
    }

    public void setNewsAdInfo(String newsAdInfo) {
        this.newsAdInfo = newsAdInfo;
    }

    public Long getNewsId() {
        return newsId;
    }

    public void setNewsId(Long newsId) {
        // Only the key changes here; the stale cached object is replaced on the next
        // getDBNewsEntity, as described at newsId.
        this.newsId = newsId;
    }

    public Long getSourceModel() {
        return sourceModel;
    }

    public void setSourceModel(Long sourceModel) {
        // Only the key changes; getDBNewsSourceModel reloads on its next call.
        this.sourceModel = sourceModel;
    }

    /** To-one relationship through newsId, resolved on first access. */
    public DBNewsEntity getDBNewsEntity() {
        // Reads the key once so the check, the load and the recorded resolved key all use the same
        // value, even if setNewsId runs on another thread meanwhile.
        Long __key = this.newsId;
        // Example: resolved for 5 with newsId still 5 returns the cached object without a query;
        // newsId changed to 7 loads row 7; newsId set to null while resolved for 5 also reloads,
        // since 5.equals(null) is false.
        if (dBNewsEntity__resolvedKey == null || !dBNewsEntity__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                // Reached only when a load is needed; a key already resolved and unchanged works
                // without a session.
                throw new org.greenrobot.greendao.DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock, and only the pair of cached object and key is
            // written under it, so a concurrent setDBNewsEntity, which takes the same lock, cannot
            // leave the two mismatched.
            DBNewsEntity targetEntity = daoSession.getDBNewsEntityDao().load(__key);
            synchronized (this) {
                dBNewsEntity = targetEntity;
                dBNewsEntity__resolvedKey = __key;
            }
        }
        // May be null when no row has the key.
        return dBNewsEntity;
    }

    /**
     * Sets the object, foreign key and resolved key together, so the next get returns this object
     * without a query. Example: a target with id 12 gives newsId 12 and resolved key 12; passing
     * null, or a target whose id is still null, sets both to null, and the next get then takes the
     * database path and needs a session.
     */
    public void setDBNewsEntity(DBNewsEntity dBNewsEntity) {
        synchronized (this) {
            this.dBNewsEntity = dBNewsEntity;
            newsId = dBNewsEntity == null ? null : dBNewsEntity.getId();
            dBNewsEntity__resolvedKey = newsId;
        }
    }

    /** To-one relationship through sourceModel, resolved on first access. */
    public DBNewsSourceModel getDBNewsSourceModel() {
        // Same steps as getDBNewsEntity, applied to sourceModel and its own cache.
        Long __key = this.sourceModel;
        if (dBNewsSourceModel__resolvedKey == null || !dBNewsSourceModel__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new org.greenrobot.greendao.DaoException("Entity is detached from DAO context");
            }
            // Loads through the source-model DAO using the key read above.
            DBNewsSourceModel targetEntity = daoSession.getDBNewsSourceModelDao().load(__key);
            synchronized (this) {
                dBNewsSourceModel = targetEntity;
                dBNewsSourceModel__resolvedKey = __key;
            }
        }
        return dBNewsSourceModel;
    }

    /**
     * Mirrors setDBNewsEntity: a target with id 3 makes sourceModel 3 and marks it resolved, while
     * a null target or a target with a null id leaves it unresolved.
     */
    public void setDBNewsSourceModel(DBNewsSourceModel dBNewsSourceModel) {
        synchronized (this) {
            this.dBNewsSourceModel = dBNewsSourceModel;
            sourceModel = dBNewsSourceModel == null ? null : dBNewsSourceModel.getId();
            dBNewsSourceModel__resolvedKey = sourceModel;
        }
    }

    /** Called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Stores the session that the relation getters load through; without it they throw as soon
        // as a load is needed.
        this.daoSession = daoSession;
    }
}
