package ph.com.landerix.reward;

import ph.com.landerix.jifen.CoinFeed;

/** The envelope of a double reward answer: error, and data.text telling what was earned. */
public class UserDoubleRewardFeed extends CoinFeed {
}
