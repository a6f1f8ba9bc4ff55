package ph.com.helper;

import ph.com.beldelix.ConfigUtil;

/** Builds article pages from the news templates. */
public class NewsTempleteHelper {
    private static volatile String sImgDomain = "";
    private static volatile String sVideoDomain = "";

    /** Takes the image and video domains of the stored config, that the templates' relative media paths resolve against. */
    public static void init() {
        sImgDomain = ConfigUtil.getString("img_domain");
        sVideoDomain = ConfigUtil.getString("video_domain");
    }
}
