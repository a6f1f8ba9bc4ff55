/*
 * Wraps the campaign answer's single data object, an ActivityHomeEntity, which getData returns as
 * held.
 */
package ph.com.ixtero.task.me;

import ph.com.landerix.me.ActivityHomeEntity;

/** The invitation campaign answer. */
public class ActivityHomeFeed {
    private ActivityHomeEntity data;

    public ActivityHomeEntity getData() {
        return data;
    }
}
