/*
 * Builds the app-wide configuration from a server JSON object and, while parsing, writes several
 * values to persistent storage through ConfigUtil.saveString. parseEntity is the only method that
 * fills the fields; everything else is a getter or setter for them. Nested sections go to the
 * NewsVersion and GlobalConfigPageInfo parsers, and the ads block goes to Gson, so those formats
 * are defined by those types. Some keys, such as wootric and share_img_domain, are only stored
 * through ConfigUtil and never kept on this object.
 */
package ph.com.landerix;

import android.os.SystemClock;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

import ph.com.landerix.wemedia.Ads;
import ph.com.jlog.JLog;
import ph.com.beldelix.ConfigUtil;

public class GlobalConfig extends BaseEntity implements Serializable {
   private static long serialVersionUID = 1L;
   private String app_api;
   private String filter_source;
   private String img_domain;
   private String video_domain;
   private String share_domain;
   private NewsVersion newsVersion;
   private GlobalConfigPageInfo globalConfigPageInfo;
   private String timestamp;
   private String app_polling_time;
   private String app_list_polling_time;
   private String h5_url;
   private String menu_activities_info;
   private String read_news_share_tip;
   private String notificationConfig;
   private String timeReward;
   private String novice_answer;
   private Ads ads;
   /**
    * Read with optLong, so a missing or non-numeric key gives 0.
    */
   private long app_switch_waiting_time;
   /**
    * Both open flags are read with a default of 1, so a config without these keys treats them as
    * 1, not 0.
    */
   private int mall_is_open;
   private int task_is_open;
   private String content_back;

   /**
    * String keys use optString, so a missing key yields an empty string rather than null. Fields
    * set before the try block stay set even if the later ads handling throws, so a partly parsed
    * object keeps everything assigned up to that point.
    */
   public void parseEntity(JSONObject jsonObject) {
      this.setApp_api(jsonObject.optString("app_api"));
      this.setImg_domain(jsonObject.optString("img_domain"));
      this.setVideo_domain(jsonObject.optString("video_domain"));
      this.setShare_domain(jsonObject.optString("share_domain"));
      this.setTimestamp(jsonObject.optString("timestamp"));
      ConfigUtil.saveString("timestamp", jsonObject.optString("timestamp"));
      // Device uptime is saved right after the server timestamp so both describe the same moment
      // of parsing; elapsedRealtime counts from boot and does not move when the wall clock is
      // changed.
      long timeStamp = SystemClock.elapsedRealtime();
      ConfigUtil.saveString("elapsedRealTime", timeStamp + "");
      this.setFilter_source(jsonObject.optString("filter_source"));
      ConfigUtil.saveString("filter_source", jsonObject.optString("filter_source"));
      this.setApp_polling_time(jsonObject.optString("app_polling_time"));
      this.setApp_list_polling_time(jsonObject.optString("app_list_polling_time"));
      this.setH5_url(jsonObject.optString("h5_url"));
      this.setMenu_activities_info(jsonObject.optString("menu_activities_info"));
      // optString gives an empty string when app_update_info is absent; the nested parser's return
      // value is cast to the expected type.
      this.setNewsVersion((NewsVersion)NewsVersion.get().parseEntity(jsonObject.optString("app_update_info")));
      this.setGlobalConfigPageInfo((GlobalConfigPageInfo)(new GlobalConfigPageInfo()).parseEntity(jsonObject.optString("app_page_info")));
      ConfigUtil.saveString("app_wootric", jsonObject.optString("wootric"));
      ConfigUtil.saveString("share_img_domain", jsonObject.optString("share_img_domain"));
      this.setRead_news_share_tip(jsonObject.optString("read_news_share_tip"));
      this.setNovice_answer(jsonObject.optString("novice_answer"));
      this.setTimeReward(jsonObject.optString("time_award"));
      this.setNotificationConfig(jsonObject.optString("notification_config"));
      this.setApp_switch_waiting_time(jsonObject.optLong("app_switch_waiting_time"));
      this.setTask_is_open(jsonObject.optInt("task_is_open", 1));
      this.setMall_is_open(jsonObject.optInt("mall_is_open", 1));
      this.setContent_back(jsonObject.optString("content_back"));
      // Null when the key is absent or not an array; the null check inside the try handles that.
      JSONArray urlJsonArray = jsonObject.optJSONArray("bury_point_urls");

      try {
         String url = "";
         // Joins the URLs with a comma after each one, e.g. ["a", "b"] becomes "a,b," with a
         // trailing comma. An empty or missing array saves nothing, so any earlier stored value
         // stays in place.
         if (urlJsonArray != null && urlJsonArray.length() > 0) {
            for(int i = 0; i < urlJsonArray.length(); ++i) {
               url = url + urlJsonArray.getString(i) + ",";
            }

            ConfigUtil.saveString("bury_point_urls", url);
         }

         // Gson maps the JSON text of the ads object onto Ads; a parse error jumps to the catch
         // below and skips the adsSetting step.
         this.setAds(new Gson().fromJson(jsonObject.optString("ads"), Ads.class));
         JSONObject jsonObjectad = new JSONObject();
         // Chained without a null check: if ads is missing or not an object, optJSONObject returns
         // null, the second call throws, and the catch logs it instead of saving adsSetting.
         JSONObject adsjsonObject = jsonObject.optJSONObject("ads").optJSONObject("video_in_stream");
         if (adsjsonObject != null) {
            // Only the video_in_stream section is persisted, wrapped as {"video_in_stream": {...}}
            // so the stored string keeps the same key the server used inside ads.
            jsonObjectad.put("video_in_stream", adsjsonObject);
            ConfigUtil.saveString("adsSetting", jsonObjectad.toString());
         }
      } catch (Exception e) {
         // Failures in this block are logged and swallowed, so the caller is not told about them.
         e.printStackTrace();
         JLog.e("异常" + e.toString());
      }

   }

   public String getApp_api() {
      return this.app_api;
   }

   public void setApp_api(String app_api) {
      this.app_api = app_api;
   }

   public String getFilter_source() {
      return this.filter_source;
   }

   public void setFilter_source(String filter_source) {
      this.filter_source = filter_source;
   }

   public String getImg_domain() {
      return this.img_domain;
   }

   public void setImg_domain(String img_domain) {
      this.img_domain = img_domain;
   }

   public String getVideo_domain() {
      return this.video_domain;
   }

   public void setVideo_domain(String video_domain) {
      this.video_domain = video_domain;
   }

   public String getShare_domain() {
      return this.share_domain;
   }

   public void setShare_domain(String share_domain) {
      this.share_domain = share_domain;
   }

   public NewsVersion getNewsVersion() {
      return this.newsVersion;
   }

   public void setNewsVersion(NewsVersion newsVersion) {
      this.newsVersion = newsVersion;
   }

   public GlobalConfigPageInfo getGlobalConfigPageInfo() {
      return this.globalConfigPageInfo;
   }

   public void setGlobalConfigPageInfo(GlobalConfigPageInfo globalConfigPageInfo) {
      this.globalConfigPageInfo = globalConfigPageInfo;
   }

   public String getTimestamp() {
      return this.timestamp;
   }

   public void setTimestamp(String timestamp) {
      this.timestamp = timestamp;
   }

   public void setApp_polling_time(String app_polling_time) {
      this.app_polling_time = app_polling_time;
   }

   public String getApp_polling_time() {
      return this.app_polling_time;
   }

   public void setApp_list_polling_time(String app_list_polling_time) {
      this.app_list_polling_time = app_list_polling_time;
   }

   public String getApp_list_polling_time() {
      return this.app_list_polling_time;
   }

   public void setMenu_activities_info(String menu_activities_info) {
      this.menu_activities_info = menu_activities_info;
   }

   public String getMenu_activities_info() {
      return this.menu_activities_info;
   }

   public void setH5_url(String h5_url) {
      this.h5_url = h5_url;
   }

   public String getH5_url() {
      return this.h5_url;
   }

   public void setRead_news_share_tip(String read_news_share_tip) {
      this.read_news_share_tip = read_news_share_tip;
   }

   public String getRead_news_share_tip() {
      return this.read_news_share_tip;
   }

   public void setNovice_answer(String novice_answer) {
      this.novice_answer = novice_answer;
   }

   public String getNovice_answer() {
      return this.novice_answer;
   }

   public void setAds(Ads ads) {
      this.ads = ads;
   }

   public Ads getAds() {
      return this.ads;
   }

   public void setNotificationConfig(String notificationConfig) {
      this.notificationConfig = notificationConfig;
   }

   public String getNotificationConfig() {
      return this.notificationConfig;
   }

   public void setTimeReward(String timeReward) {
      this.timeReward = timeReward;
   }

   public String getTimeReward() {
      return this.timeReward;
   }

   public void setApp_switch_waiting_time(long app_switch_waiting_time) {
      this.app_switch_waiting_time = app_switch_waiting_time;
   }

   public long getApp_switch_waiting_time() {
      return this.app_switch_waiting_time;
   }

   public void setMall_is_open(int mall_is_open) {
      this.mall_is_open = mall_is_open;
   }

   public int getMall_is_open() {
      return this.mall_is_open;
   }

   public void setTask_is_open(int task_is_open) {
      this.task_is_open = task_is_open;
   }

   public int getTask_is_open() {
      return this.task_is_open;
   }

   public void setContent_back(String content_back) {
      this.content_back = content_back;
   }

   /**
    * Returned exactly as read, which is an empty string when content_back was absent.
    */
   public String getContent_back() {
      return this.content_back;
   }
}
