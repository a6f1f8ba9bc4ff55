package ph.com.manager;

import java.util.List;

import ph.com.landerix.NewsEntity;
import ph.com.landerix.NewsUser;
import ph.com.lorvolix.dao.DBNewsEntity;
import ph.com.lorvolix.dao.DBNewsEntityDao;
import ph.com.torverix.KmApplication;

/**
 * The stories kept on the device, one row per reader and story: the reader's favourites (isSave)
 * and likes (isLike). The reader is the signed-in user; a signed-out reader keeps rows under "".
 */
public class NewsDBManager {
    private static final NewsDBManager INSTANCE = new NewsDBManager();

    public static NewsDBManager get() {
        return INSTANCE;
    }

    private static String userId() {
        NewsUser user = UserManager.getUser();
        return user == null || user.getUserNews() == null ? "" : user.getUserNews().getUserId();
    }

    private static DBNewsEntityDao dao() {
        return KmApplication.getDaoSession().getDBNewsEntityDao();
    }

    /** The reader's row of the story, or null. */
    private static DBNewsEntity find(NewsEntity news) {
        List<DBNewsEntity> rows = dao().queryBuilder().where(DBNewsEntityDao.Properties.UserId.eq(userId()),
                DBNewsEntityDao.Properties.Nid.eq(news.getNid())).limit(1).list();
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The reader's row of the story; when there is none, a new one holding the story. */
    private static DBNewsEntity row(NewsEntity news) {
        DBNewsEntity row = find(news);
        if (row == null) {
            row = new DBNewsEntity();
            row.setUserId(userId());
            row.setNid(news.getNid());
            row.setTitle(news.getTitle());
            row.setSource(news.getSource());
            row.setSource_url(news.getSource_url());
            row.setType(news.getType());
            row.setContent(news.getContent());
            row.setAddtime(System.currentTimeMillis());
            row.setIsLike(false);
            row.setIsSave(false);
        }
        return row;
    }

    public boolean isFavouriteInDB(NewsEntity news) {
        DBNewsEntity row = find(news);
        return row != null && Boolean.TRUE.equals(row.getIsSave());
    }

    public void updateNewsEntityLike(NewsEntity news, boolean like) {
        DBNewsEntity row = row(news);
        row.setIsLike(like);
        dao().insertOrReplace(row);
    }

    public void saveFavourite(NewsEntity news) {
        DBNewsEntity row = row(news);
        row.setIsSave(true);
        dao().insertOrReplace(row);
    }

    public void deleteFavourite(NewsEntity news) {
        DBNewsEntity row = find(news);
        if (row != null) {
            row.setIsSave(false);
            dao().update(row);
        }
    }

    /** Drops the reader's row of the story unless it is a favourite. */
    public void deleteNewsCache(NewsEntity news) {
        DBNewsEntity row = find(news);
        if (row != null && !Boolean.TRUE.equals(row.getIsSave())) {
            dao().delete(row);
        }
    }
}
