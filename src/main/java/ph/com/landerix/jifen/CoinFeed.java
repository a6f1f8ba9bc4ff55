/*
 * Response envelope pairing an integer error code with a CoinEntity payload.
 */
package ph.com.landerix.jifen;

public class CoinFeed {
    private int error;
    private CoinEntity data;

    public int getError() {
        return error;
    }

    public CoinEntity getData() {
        return data;
    }
}
