package ph.com.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.ShareSDK;

/** Sharing from a page, and the pages of contacts a page reads. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @After
    public void tearDown() {
        ShareSDK.setTestAccount(Facebook.NAME, null, null, null);
    }

    @Test
    public void shareCallsBackOnlyWhenTheShareIsDone() {
        List<Integer> done = new ArrayList<>();
        ShareSDK.setTestAccount(Facebook.NAME, "fb1", "Ann", "");
        ShareHelper share = ShareHelper.instance(RuntimeEnvironment.getApplication());
        share.shareUrlWithSDK(10, "Title", "http://h5/page", "", "text", () -> done.add(10));
        share.shareUrlWithSDK(11, "Title", "http://h5/page", "", "text", () -> done.add(11));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Twitter has no signed-in account", List.of(10), done);
    }

    @Test
    public void contactsComeInPagesByName() {
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        List<Map<String, String>> page2 = ContactHelper.getContactsByPage(RuntimeEnvironment.getApplication(), 2, 2);
        assertEquals(2, page2.size());
        assertEquals("Cid", page2.get(0).get("name"));
        assertEquals("+63 900 0004", page2.get(1).get("phone"));
        assertEquals(1, ContactHelper.getContactsByPage(RuntimeEnvironment.getApplication(), 3, 2).size());
        assertEquals(0, ContactHelper.getContactsByPage(RuntimeEnvironment.getApplication(), 4, 2).size());
    }

    /** Five phone contacts, in name order. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            String[] names = {"Ann", "Ben", "Cid", "Dee", "Eve"};
            for (int i = 0; i < names.length; i++) {
                cursor.addRow(new Object[]{names[i], "+63 900 000" + (i + 1)});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
