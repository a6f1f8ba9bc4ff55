/*
 * Exercises the greenDAO DBNewsEntityDao on the SNDatabase.db file, through a DevOpenHelper opened
 * before each test and closed after it. Tests insert rows and then call reopen, so a new
 * DaoSession reads from SQLite instead of returning objects held by the previous session. They
 * check that column values come back as stored. They also check the links to a DBNewsSourceModel
 * and to another DBNewsEntity, through deep queries and through lazy getters.
 */
package ph.com.lorvolix.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local news database, opened as KmApplication.initDataBase opens it. */
@RunWith(RobolectricTestRunner.class)
public class DBNewsEntityDaoTest {

    private DaoMaster.DevOpenHelper helper;
    private DaoSession session;
    private DBNewsEntityDao dao;

    @Before
    public void open() {
        helper = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "SNDatabase.db", null);
        reopen();
    }

    /** A new session, so that loads read the database, not the last session's cache. */
    private void reopen() {
        session = new DaoMaster(helper.getWritableDatabase()).newSession();
        dao = session.getDBNewsEntityDao();
    }

    @After
    public void close() {
        helper.close();
    }

    /**
     * Builds an unsaved row whose id is null, so insert assigns the key and returns it.
     */
    private static DBNewsEntity news(String userId, String nid) {
        DBNewsEntity e = new DBNewsEntity();
        e.setUserId(userId);
        e.setNid(nid);
        e.setTitle("Title " + nid);
        e.setComments(3);
        e.setIsLike(false);
        e.setIsSave(true);
        e.setPublish_time(1700000000000L);
        return e;
    }

    @Test
    public void storesLoadsQueriesUpdatesAndDeletesRows() {
        long id = dao.insert(news("u1", "n1"));
        dao.insert(news("u1", "n2"));
        // Two u1 rows and one u2 row, with nid n1 used twice, so the later query must filter on
        // the user and not only on the saved flag.
        dao.insert(news("u2", "n1"));
        reopen();

        DBNewsEntity loaded = dao.load(id);
        assertEquals("n1", loaded.getNid());
        assertEquals("Title n1", loaded.getTitle());
        assertEquals(Integer.valueOf(3), loaded.getComments());
        assertEquals(Boolean.TRUE, loaded.getIsSave());
        assertEquals(Long.valueOf(1700000000000L), loaded.getPublish_time());
        // Content was never set, so it loads as null.
        assertNull(loaded.getContent());

        List<DBNewsEntity> mine = dao.queryBuilder()
                .where(DBNewsEntityDao.Properties.UserId.eq("u1"), DBNewsEntityDao.Properties.IsSave.eq(true))
                .list();
        // Both u1 rows were saved with isSave true, and the u2 row is left out by the user filter,
        // giving 2.
        assertEquals(2, mine.size());

        loaded.setIsLike(true);
        loaded.setTitle(null);
        // The title set to null must be stored as NULL, as the reload checks.
        dao.update(loaded);
        reopen();
        DBNewsEntity updated = dao.load(id);
        assertEquals(Boolean.TRUE, updated.getIsLike());
        assertNull(updated.getTitle());

        dao.delete(updated);
        assertNull(dao.load(id));
        // Three rows were inserted and one deleted, leaving 2.
        assertEquals(2, dao.count());
    }

    @Test
    public void rowCarriesItsSourceModelAndLinkedNews() {
        // A null id lets insert assign the key that the child row will then point at.
        DBNewsSourceModel source = new DBNewsSourceModel(null, "Daily Wire");
        session.getDBNewsSourceModelDao().insert(source);
        DBNewsEntity parent = news("u1", "parent");
        dao.insert(parent);
        DBNewsEntity row = news("u1", "child");
        row.setDBNewsSourceModel(source);
        // Setting the related objects stores their keys in the row. Source and parent are
        // therefore inserted first, so those keys exist.
        row.setDBNewsEntity(parent);
        long id = dao.insert(row);
        reopen();

        DBNewsEntity deep = dao.loadDeep(id);
        assertEquals("Daily Wire", deep.getDBNewsSourceModel().getName());
        assertEquals("parent", deep.getDBNewsEntity().getNid());

        // In the deep query, T1 is the alias of the joined source model table, as the match on
        // NAME shows.
        List<DBNewsEntity> byLink = dao.queryDeep("WHERE T1.\"NAME\" = ?", "Daily Wire");
        assertEquals(1, byLink.size());
        assertEquals("child", byLink.get(0).getNid());
        // The to-many query on the parent's id finds the single row that points back to it.
        assertEquals(1, dao._queryDBNewsEntity_Adverts(parent.getId()).size());

        reopen();
        DBNewsEntity lazy = dao.load(id);
        // A plain load resolves the source only when its getter is called, reading it through the
        // session.
        assertEquals("Daily Wire", lazy.getDBNewsSourceModel().getName());
    }

    @Test
    public void rowWithoutLinksLoadsDeepWithNullTargets() {
        long id = dao.insert(news("u3", "alone"));
        DBNewsEntity deep = dao.loadDeep(id);
        assertNull(deep.getDBNewsSourceModel());
        assertNull(deep.getDBNewsEntity());
        // An id with no row gives null from loadDeep rather than throwing.
        assertNull(dao.loadDeep(id + 100));
        // T is the alias of the news table itself, so this filters on the row's own user.
        assertTrue(dao.queryDeep("WHERE T.\"USER_ID\" = ?", "nobody").isEmpty());
    }
}
