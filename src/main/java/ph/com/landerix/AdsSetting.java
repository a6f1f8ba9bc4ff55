package ph.com.landerix;

import java.io.Serializable;

/** The in-stream video ad setting: the global config's ads.video_in_stream, kept as the pref adsSetting. */
public class AdsSetting implements Serializable {
    private VideoInStream video_in_stream;

    public VideoInStream getVideo_in_stream() {
        return video_in_stream;
    }

    /** The pre-roll, mid-roll and end-roll slots; video_in_stream_time_is_show 1 shows the ad's countdown. */
    public static class VideoInStream implements Serializable {
        private Slot video_in_stream_pre;
        private Slot video_in_stream_mid;
        private Slot video_in_stream_behind;
        private int video_in_stream_time_is_show;

        public Slot getVideo_in_stream_pre() {
            return video_in_stream_pre;
        }

        public Slot getVideo_in_stream_mid() {
            return video_in_stream_mid;
        }

        public Slot getVideo_in_stream_behind() {
            return video_in_stream_behind;
        }

        public int getVideo_in_stream_time_is_show() {
            return video_in_stream_time_is_show;
        }
    }

    /** One slot's ad, the whole seconds it shows (play_time) and, for the mid-roll, the second of the video it comes at (delay_time). */
    public static class Slot implements Serializable {
        private String ads_id;
        private String ads_type;
        private String play_time;
        private String delay_time;

        public String getAds_id() {
            return ads_id;
        }

        public String getAds_type() {
            return ads_type;
        }

        public String getPlay_time() {
            return play_time;
        }

        public String getDelay_time() {
            return delay_time;
        }
    }
}
