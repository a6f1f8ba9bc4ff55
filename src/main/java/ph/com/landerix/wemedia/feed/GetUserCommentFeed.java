package ph.com.landerix.wemedia.feed;

import java.util.List;

import ph.com.landerix.wemedia.UserCommentEntity;

/** One page of the user's comments. */
public class GetUserCommentFeed {
    private List<UserCommentEntity> data;

    public List<UserCommentEntity> getData() {
        return data;
    }
}
