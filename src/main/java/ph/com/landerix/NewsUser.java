package ph.com.landerix;

/** A signed-in user as the login calls return it. */
public class NewsUser {
    private UserNews userNews;

    public UserNews getUserNews() {
        return userNews;
    }

    /** The user's profile and the token that identifies the user to the news API. */
    public static class UserNews {
        private String userId;
        private String userName;
        private String avatar;
        private String token;

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getToken() {
            return token;
        }
    }
}
