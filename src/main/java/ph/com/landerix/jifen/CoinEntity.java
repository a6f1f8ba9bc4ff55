package ph.com.landerix.jifen;

/** A coin reward: the text telling the user what was earned. */
public class CoinEntity {
    private String text;

    public String getText() {
        return text;
    }
}
