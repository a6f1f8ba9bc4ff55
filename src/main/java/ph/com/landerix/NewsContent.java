/*
 * Holds one news article's detail data: the article, its ad, a page of comments with paging info,
 * the recommended articles, and the reader's like, dislike, favourite and share values.
 * parseEntity fills it from one JSON object by handing each nested part to that entity's own
 * parser, then copies the comment total into the article. getAdvertise creates an empty ad on
 * demand, so callers of it never receive null.
 */
package ph.com.landerix;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class NewsContent extends BaseEntity implements Serializable {
   private static final long serialVersionUID = 1L;
   private NewsEntity newsEntity;
   private NewsAdvertise advertise;
   private NewsPageInfo pageInfo;
   private List<NewsComment> commentList;
   private List<NewsEntity> recommendList;
   private int like_status = 0;
   private int favourite_status = 0;
   private int share_count = 0;
   private int dislike_status = 0;
   private int like_count = 0;
   private int dislike_count = 0;
   private int choice_show_type;

   /**
    * Synchronized so two threads cannot each create a separate empty NewsAdvertise; setAdvertise
    * is not synchronized and can store null, which the next call here replaces with a new empty
    * object.
    */
   public synchronized NewsAdvertise getAdvertise() {
      if (this.advertise == null) {
         this.advertise = new NewsAdvertise();
      }

      return this.advertise;
   }

   public void setAdvertise(NewsAdvertise advertise) {
      this.advertise = advertise;
   }

   /**
    * Missing integer keys become 0 through optInt. The news and comment keys are required: opt
    * returns null for an absent news key and optJSONObject returns null for an absent comment key,
    * and either one makes a later call throw out of this method.
    */
   public void parseEntity(JSONObject jsonObject) {
      NewsEntity newsEntity = new NewsEntity();
      newsEntity.parseEntity(jsonObject.opt("news").toString());
      this.setNewsEntity(newsEntity);

      // Only the ad parse is guarded; with no advertise key the default "{}" is parsed, and a
      // failure leaves whatever advertise was set before.
      try {
         NewsAdvertise advertise = new NewsAdvertise();
         advertise.parseEntity(jsonObject.optString("advertise", "{}"));
         this.setAdvertise(advertise);
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.setLike_status(jsonObject.optInt("like_status"));
      this.setFavourite_status(jsonObject.optInt("favourite_status"));
      this.setShare_count(jsonObject.optInt("share_count"));
      this.setDislike_status(jsonObject.optInt("dislike_status"));
      this.setLike_count(jsonObject.optInt("like_count"));
      this.setDislike_count(jsonObject.optInt("dislike_count"));
      this.setChoice_show_type(jsonObject.optInt("choice_show_type"));
      // parseEntityList is inherited; recommendations come from the top-level recommend key, while
      // comments come from data inside the comment object.
      this.setRecommendList(this.parseEntityList(NewsEntity.class, jsonObject, "recommend"));
      JSONObject comment = jsonObject.optJSONObject("comment");
      this.setCommentList(this.parseEntityList(NewsComment.class, jsonObject.optJSONObject("comment"), "data"));
      NewsPageInfo pageInfo = new NewsPageInfo();
      pageInfo.parseEntity(comment.optString("pageinfo"));
      this.setPageInfo(pageInfo);
      // Must run after pageInfo is parsed, because it copies the comment total from the paging
      // info into the article so the two counts match.
      newsEntity.setComments(pageInfo.getTotal());
   }

   public NewsEntity getNewsEntity() {
      return this.newsEntity;
   }

   public void setNewsEntity(NewsEntity newsEntity) {
      this.newsEntity = newsEntity;
   }

   public NewsPageInfo getPageInfo() {
      return this.pageInfo;
   }

   public void setPageInfo(NewsPageInfo pageInfo) {
      this.pageInfo = pageInfo;
   }

   public List<NewsComment> getCommentList() {
      return this.commentList;
   }

   public void setCommentList(List<NewsComment> commentList) {
      this.commentList = commentList;
   }

   public List<NewsEntity> getRecommendList() {
      return this.recommendList;
   }

   public void setRecommendList(List<NewsEntity> recommendList) {
      this.recommendList = recommendList;
   }

   public int getDislike_status() {
      return this.dislike_status;
   }

   public void setDislike_status(int dislike_status) {
      this.dislike_status = dislike_status;
   }

   public int getLike_count() {
      return this.like_count;
   }

   public void setLike_count(int like_count) {
      this.like_count = like_count;
   }

   public int getDislike_count() {
      return this.dislike_count;
   }

   public void setDislike_count(int dislike_count) {
      this.dislike_count = dislike_count;
   }

   public int getLike_status() {
      return this.like_status;
   }

   public void setLike_status(int like_status) {
      this.like_status = like_status;
   }

   public int getFavourite_status() {
      return this.favourite_status;
   }

   public void setFavourite_status(int favourite_status) {
      this.favourite_status = favourite_status;
   }

   public int getShare_count() {
      return this.share_count;
   }

   public void setShare_count(int share_count) {
      this.share_count = share_count;
   }

   public void setChoice_show_type(int choice_show_type) {
      this.choice_show_type = choice_show_type;
   }

   public int getChoice_show_type() {
      return this.choice_show_type;
   }

   /**
    * True only when choice_show_type is 1; any other value, including the default 0 for a missing
    * key, gives false.
    */
   public boolean showOriginalAvatar() {
      return this.choice_show_type == 1;
   }
}
