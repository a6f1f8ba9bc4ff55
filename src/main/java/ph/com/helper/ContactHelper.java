/*
 * Reads one page of the device's phone-number rows, sorted by display name, and turns each row
 * into a name/phone map in the order the cursor returns them.
 */
package ph.com.helper;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Reads the phone's contacts (needs READ_CONTACTS). */
public class ContactHelper {

    /** One page (from 1) of the contacts' phone numbers, by name: items {"name":..,"phone":..}. */
    public static List<Map<String, String>> getContactsByPage(Context context, int page, int pageSize) {
        List<Map<String, String>> contacts = new ArrayList<>();
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC")) {
            // A page below 1 counts as 1, so page 3 of 20 starts at row 40 and page 0 starts at
            // row 0. A null cursor, a page size under 1 or a start past the last row gives an
            // empty list.
            if (cursor == null || pageSize <= 0 || !cursor.moveToPosition((Math.max(page, 1) - 1) * pageSize)) {
                return contacts;
            }
            do {
                Map<String, String> contact = new LinkedHashMap<>();
                contact.put("name", cursor.getString(0));
                contact.put("phone", cursor.getString(1));
                contacts.add(contact);
            } while (contacts.size() < pageSize && cursor.moveToNext());
        }
        return contacts;
    }
}
