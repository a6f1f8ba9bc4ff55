package ph.com.quarevex.wemedia;

/** The users who follow the user of the "uid" argument, shown as FollowUserListFragment shows accounts. */
public class FansListFragment extends FollowUserListFragment {

    public static FansListFragment newInstance(String uid) {
        return withUid(new FansListFragment(), uid);
    }

    @Override
    protected boolean isFans() {
        return true;
    }
}
