package ph.com.landerix.reward;

import ph.com.landerix.jifen.CoinEntity;

/**
 * A reading or video reward: its text, the coin earned, the hint to show, and, when existParams is
 * 1, the ad offer (ads_award_data) that doubles it.
 */
public class UserRewardEntity extends CoinEntity {
    private String coin;
    private int existParams;
    private HintData hintData;
    private AdsAwardData ads_award_data;

    public String getCoin() {
        return coin;
    }

    public int getExistParams() {
        return existParams;
    }

    public HintData getHintData() {
        return hintData;
    }

    public AdsAwardData getAds_award_data() {
        return ads_award_data;
    }

    /** The message shown for a reward. */
    public static class HintData {
        private String message;

        public String getMessage() {
            return message;
        }
    }
}
