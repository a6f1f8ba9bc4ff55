/*
 * Carries one cached ad: its id, order id, title, type and background color as strings, plus the
 * Android View and IjkVideoView that display it. Every member is a plain getter or setter with no
 * checks, so any field stays null until its setter is called.
 */
package ph.com.landerix;

import android.view.View;

import com.dueeeke.videoplayer.player.IjkVideoView;

import java.io.Serializable;

public class AdCacheEntity implements Serializable {
	/**
	 * Static and not final, so setSerialVersionUID changes this single value for the whole class,
	 * not for one instance.
	 */
	private static long serialVersionUID = 1L;
	private String adId;
	private String adOrderId;
	private String adTitle;
	private String adType;
	private String backgroundColor;
	/**
	 * Holds live view objects rather than plain data; the entity only keeps whatever references
	 * the caller sets.
	 */
	private View adView;
	private IjkVideoView ijkVideoView;

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public String getAdId() {
		return adId;
	}

	public String getAdType() {
		return adType;
	}

	public void setAdType(String adType) {
		this.adType = adType;
	}

	public View getAdView() {
		return adView;
	}

	public void setAdView(View adView) {
		this.adView = adView;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public String getBackgroundColor() {
		return backgroundColor;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public static void setSerialVersionUID(long serialVersionUID) {
		AdCacheEntity.serialVersionUID = serialVersionUID;
	}

	public String getAdOrderId() {
		return adOrderId;
	}

	public void setAdOrderId(String adOrderId) {
		this.adOrderId = adOrderId;
	}

	public String getAdTitle() {
		return adTitle;
	}

	public void setAdTitle(String adTitle) {
		this.adTitle = adTitle;
	}

	public void setIjkVideoView(IjkVideoView ijkVideoView) {
		this.ijkVideoView = ijkVideoView;
	}

	public IjkVideoView getIjkVideoView() {
		return ijkVideoView;
	}
}
