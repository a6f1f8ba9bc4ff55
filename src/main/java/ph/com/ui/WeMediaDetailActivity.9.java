package ph.com.ui;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import com.alibaba.fastjson.JSON;
import com.dueeeke.videoplayer.controller.StandardVideoController;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import java.util.ArrayList;
import ph.com.landerix.AdsSetting;
import ph.com.landerix.NewsEntity;
import ph.com.manager.KeyboardWatcher;
import ph.com.torverix.KmApplication;
import ph.com.torverix.R;
import ph.com.beldelix.AdLoadVideoUtils;
import ph.com.beldelix.AdsSettingUtils;

public class WeMediaDetailActivity extends BaseAdNewsActivity implements KeyboardWatcher.OnKeyboardToggleListener,
		TextView.OnEditorActionListener {

	/**
	 * 视频资源
	 */
	@BindView(R.id.player)
	IjkVideoView ijkVideoView;

	StandardVideoController controller;

	private boolean appInBackGround = false;

	private NewsEntity mNewsEntity;

	private ArrayList<Fragment> mFragments = new ArrayList<>();

	private final String[] mTitles = {
            "0    "};

	private View mAdView;

	/**
	 * Requests an in-stream video ad for a slot: 0 pre-roll, 1 mid-roll, 2 end. A request is made
	 * only when both the slot's ads_id and ads_type are non-empty; otherwise nothing is fetched.
	 */
	private void pullVideoAd(int state){
		AdsSetting adsSetting = AdsSettingUtils.getInstance().getAdsSetting();
		if(adsSetting==null||adsSetting.getVideo_in_stream()==null){
			return;
		}

		// For a state of 0, the slot ends up as 0 whenever pre-roll settings exist, even with an
		// empty id. Without them it becomes 1, or 2 when the mid-roll settings or their id are
		// missing.
		if(state==0){
			if(adsSetting.getVideo_in_stream().getVideo_in_stream_pre()==null|| TextUtils.isEmpty(adsSetting.getVideo_in_stream().getVideo_in_stream_pre().getAds_id())){
				state=1;
			}
			if(adsSetting.getVideo_in_stream().getVideo_in_stream_mid()==null|| TextUtils.isEmpty(adsSetting.getVideo_in_stream().getVideo_in_stream_mid().getAds_id())){
				state=2;
			}
			if(adsSetting.getVideo_in_stream().getVideo_in_stream_pre()!=null){
				state=0;
			}

		}else if(state==1){
			if(adsSetting.getVideo_in_stream().getVideo_in_stream_mid()==null){
				state=2;
			}
		}
		switch (state){
			case 0:
				if(adsSetting.getVideo_in_stream().getVideo_in_stream_pre()!=null){
					String ads_type=adsSetting.getVideo_in_stream().getVideo_in_stream_pre().getAds_type();
					String ads_id=adsSetting.getVideo_in_stream().getVideo_in_stream_pre().getAds_id();
					if(!TextUtils.isEmpty(ads_id)&&!TextUtils.isEmpty(ads_type)){
						NewsEntity adEntity=new NewsEntity();
						adEntity.setAds_id(ads_id);
						adEntity.setAds_type(ads_type);
						// The application context is passed, not this activity.
						AdLoadVideoUtils.getInstance().getVideoAd(adEntity,state,KmApplication.getContext(),null);
					}
				}
				break;
			case 1:
				if(adsSetting.getVideo_in_stream().getVideo_in_stream_mid()!=null){
					String ads_type=adsSetting.getVideo_in_stream().getVideo_in_stream_mid().getAds_type();
					String ads_id=adsSetting.getVideo_in_stream().getVideo_in_stream_mid().getAds_id();
					if(!TextUtils.isEmpty(ads_id)&&!TextUtils.isEmpty(ads_type)){
						NewsEntity adEntity=new NewsEntity();
						adEntity.setAds_id(ads_id);
						adEntity.setAds_type(ads_type);
						AdLoadVideoUtils.getInstance().getVideoAd(adEntity,state,KmApplication.getContext(),null);
					}
				}
				break;
			case 2:
				if(adsSetting.getVideo_in_stream().getVideo_in_stream_behind()!=null){
					String ads_type=adsSetting.getVideo_in_stream().getVideo_in_stream_behind().getAds_type();
					String ads_id=adsSetting.getVideo_in_stream().getVideo_in_stream_behind().getAds_id();
					if(!TextUtils.isEmpty(ads_id)&&!TextUtils.isEmpty(ads_type)){
						NewsEntity adEntity=new NewsEntity();
						adEntity.setAds_id(ads_id);
						adEntity.setAds_type(ads_type);
						AdLoadVideoUtils.getInstance().getVideoAd(adEntity,state,KmApplication.getContext(),null);
					}
				}
				break;
		}
	}

	private String playTime=null;

	private int showCountTime=0;

	private CountDownTimer countDownTimer;

	/**
	 * Shows the first cached video ad for the given slot and removes it from the cache. The cache
	 * must be non-empty here, or get(0) throws.
	 */
	private void addAdView(LinearLayout adViews,TextView textAdTips,int state){
		AdsSetting adsSetting = AdsSettingUtils.getInstance().getAdsSetting();
		if(adsSetting==null){
			return;
		}
		// Returns before touching the cache when the settings or the slot's settings are missing,
		// so no cached ad is consumed.
		if(adsSetting!=null&&adsSetting.getVideo_in_stream()==null){
			return;
		}
		switch (state){
			case 0:
				if(adsSetting.getVideo_in_stream().getVideo_in_stream_pre()!=null){
					playTime=adsSetting.getVideo_in_stream().getVideo_in_stream_pre().getPlay_time();
				}else{
					return;
				}
				break;
			case 1:
				if(adsSetting.getVideo_in_stream().getVideo_in_stream_mid()!=null){
					playTime=adsSetting.getVideo_in_stream().getVideo_in_stream_mid().getPlay_time();
				}else{
					return;
				}
				break;
			case 2:
				if(adsSetting.getVideo_in_stream().getVideo_in_stream_behind()!=null){
					playTime=adsSetting.getVideo_in_stream().getVideo_in_stream_behind().getPlay_time();
				}else{
					return;
				}
				break;
		}
		// A value of 1 turns on the on-screen countdown below.
		showCountTime=adsSetting.getVideo_in_stream().getVideo_in_stream_time_is_show();
		if (this.isFinishing()) {
			return;
		}

		View adView = AdLoadVideoUtils.adVideoCacheList.get(0).getAdView();

		RelativeLayout iconAdCloseRelative=adView.findViewById(R.id.icon_ad_close_relative);

		TextView textCountTime=adView.findViewById(R.id.textCountTime);
		RelativeLayout relativePic = adView.findViewById(R.id.relativePic);
		if(relativePic!=null){
			if(VideoViewManager.instance().getCurrentVideoPlayer().isFullScreen()){
				relativePic.getLayoutParams().height= RelativeLayout.LayoutParams.MATCH_PARENT;
			}
		}
		// Removes the ad from the cache, so each cached ad is shown once.
		AdLoadVideoUtils.adVideoCacheList.remove(0);

		textAdTips.setVisibility(View.GONE);

		// A View may have only one parent. Without detaching it first, the addView calls below
		// would throw.
		if (adView.getParent() != null) {
			((ViewGroup) adView.getParent()).removeView(adView);
		}

		// Close button hides whichever container holds the ad: the controller's one in full
		// screen, adViews otherwise.
		iconAdCloseRelative.setOnClickListener(v -> {
			if(VideoViewManager.instance().getCurrentVideoPlayer()==null){
				return;
			}
			if(VideoViewManager.instance().getCurrentVideoPlayer().isFullScreen()){
				controller.getAdContainer().setVisibility(View.GONE);
				controller.hideAdCommingView();
			}else{
				adViews.setVisibility(View.GONE);
			}
			// 5: playback completed
			if(!VideoViewManager.instance().getCurrentVideoPlayer().isPlaying()&&VideoViewManager.instance().getCurrentVideoPlayer().getCurrentPlayState()!=5){
				controller.doPause();
			}
			if (mAdView != null){
				mAdView = null;
			}
		});

		mAdView=adView;

		switch (state){
			case 0:
				if(VideoViewManager.instance().getCurrentVideoPlayer().isFullScreen()){
					controller.getAdContainer().setVisibility(View.VISIBLE);
					controller.getAdContainer().removeAllViews();
					controller.getAdContainer().addView(adView);
				}else{
					adViews.setVisibility(View.VISIBLE);
					adViews.removeAllViews();
					adViews.addView(adView);
				}
				controller.doPause();
				if(!TextUtils.isEmpty(playTime)){
					// playTime is in seconds and must be numeric, or parseInt throws. For example,
					// "5" gives a 5000 ms delay before the runnable hides the ad.
					int timeCount= Integer.parseInt(playTime);
					timeCount=timeCount*1000;
					playVideoAdRunnable=new PlayVideoAdRunnable(adViews,textAdTips,state);
					handler.postDelayed(playVideoAdRunnable,Integer.parseInt(playTime)*1000);
					if(showCountTime==1){
						textCountTime.setVisibility(View.VISIBLE);
						textCountTime.setText(playTime);

						// The timer runs 500 ms past the hide delay. Ticks then divide down to
						// whole seconds without falling short, so 5 s gives ticks showing 5s, 4s,
						// 3s and so on.
						countDownTimer = new CountDownTimer(timeCount+500, 1 * 1000) {

							@Override
							public void onTick(long millisUntilFinished) {
								long tmpLong=millisUntilFinished / 1000;
								// Above 10 the bare number is shown, for example "12". At 10 or
								// below an "s" is added, for example "8s".
								if(tmpLong>10){
									textCountTime.setText(""+tmpLong);
								}else{
									textCountTime.setText(tmpLong+"s");
								}
							}

							@Override
							public void onFinish() {

							}
						}.start();
					}
				}
				if(AdLoadVideoUtils.adVideoCacheList.isEmpty()&&state==1){
					pullVideoAd(2);
				}
				break;
			case 1:
				if(VideoViewManager.instance().getCurrentVideoPlayer().isFullScreen()){
					controller.getAdContainer().setVisibility(View.VISIBLE);
					controller.getAdContainer().removeAllViews();
					controller.getAdContainer().addView(adView);
				}else{
					adViews.setVisibility(View.VISIBLE);
					adViews.removeAllViews();
					adViews.addView(adView);
				}
				controller.doPause();
				//广告播放几秒钟自动结束
				if(!TextUtils.isEmpty(playTime)){
					int timeCount= Integer.parseInt(playTime);
					timeCount=timeCount*1000;
					playVideoAdRunnable=new PlayVideoAdRunnable(adViews,textAdTips,state);
					handler.postDelayed(playVideoAdRunnable,timeCount);
					if(showCountTime==1){
						textCountTime.setVisibility(View.VISIBLE);
						textCountTime.setText(playTime);
						countDownTimer = new CountDownTimer(timeCount+500, 1 * 1000) {

							@Override
							public void onTick(long millisUntilFinished) {
								long tmpLong=millisUntilFinished / 1000;
								if(tmpLong>10){
									textCountTime.setText(""+tmpLong);
								}else{
									textCountTime.setText(tmpLong+"s");
								}
							}

							@Override
							public void onFinish() {

							}
						}.start();
					}
				}
				// Once the mid-roll has taken the last cached ad, the end ad is prefetched.
				if(AdLoadVideoUtils.adVideoCacheList.isEmpty()&&state==1){
					pullVideoAd(2);
				}
				break;
			// Unlike slots 0 and 1, the end ad does not call doPause when shown.
			case 2:
				if(VideoViewManager.instance().getCurrentVideoPlayer().isFullScreen()){
					controller.getAdContainer().setVisibility(View.VISIBLE);
					controller.getAdContainer().removeAllViews();
					controller.getAdContainer().addView(adView);
				}else{
					adViews.setVisibility(View.VISIBLE);
					adViews.removeAllViews();
					adViews.addView(adView);
				}
				//广告播放几秒钟自动结束
				if(!TextUtils.isEmpty(playTime)){
					int timeCount= Integer.parseInt(playTime);
					timeCount=timeCount*1000;
					playVideoAdRunnable=new PlayVideoAdRunnable(adViews,textAdTips,state);
					handler.postDelayed(playVideoAdRunnable,Integer.parseInt(playTime)*1000);
					if(showCountTime==1){
						textCountTime.setVisibility(View.VISIBLE);
						textCountTime.setText(playTime);
						countDownTimer = new CountDownTimer(timeCount+500, 1 * 1000) {

							@Override
							public void onTick(long millisUntilFinished) {
								long tmpLong=millisUntilFinished / 1000;
								if(tmpLong>10){
									textCountTime.setText(""+tmpLong);
								}else{
									textCountTime.setText(tmpLong+"s");
								}
							}

							@Override
							public void onFinish() {

							}
						}.start();
					}
				}
				break;
		}
	}

	private Handler handler=new Handler();

	private PlayVideoAdRunnable playVideoAdRunnable;
	/**
	 * Runs when an ad's play time is over. It hides every ad container and the tips, then cancels
	 * the countdown. Any exception is printed and swallowed.
	 */
	class PlayVideoAdRunnable  implements Runnable{
		private LinearLayout adView;
		private int state=0;

		private TextView textAdTips;

		public PlayVideoAdRunnable( LinearLayout adView,TextView textAdTips,int state){
			this.adView=adView;
			this.state=state;
			this.textAdTips=textAdTips;
		}

		@Override
		public void run() {
			try {
				adView.setVisibility(View.GONE);
				textAdTips.setVisibility(View.GONE);
				controller.getAdContainer().setVisibility(View.GONE);
				controller.hideAdCommingView();
				//切到后台暂停，不需要继续播放广告
				if(!appInBackGround&&state!=2&&!ijkVideoView.isPlaying()){
					controller.doPause();
				}
				mAdView=null;
				// Clears any pending post of the runnable held in the field, which is the most
				// recently scheduled one.
				handler.removeCallbacks(playVideoAdRunnable);
				if(countDownTimer!=null){
					countDownTimer.cancel();
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean showBaseToolbar() {
		return false;
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.actiity_wemedia_detali1;
	}

	@Override
	protected boolean isEventBusOn() {
		return true;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	@Override
	public void onKeyboardShown(int keyboardHeight) {

	}

	private class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// mTitles has one entry, so it must have at least as many entries as mFragments, or
			// this indexing throws.
			return mTitles[position];
		}

		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}

	}

	/**
	 * Exposes methods to page script running in a WebView.
	 */
	public class JavascriptInterface {

		private Context context;

		public JavascriptInterface(Context context){
			this.context = context;
		}

		@android.webkit.JavascriptInterface
		public void openImage(String index,String url09){
			ArrayList<String> arrayList = new ArrayList<>();
			if (mNewsEntity != null){
				for (int i = 0; i < mNewsEntity.getPhoto_url().size(); i++) {
					arrayList.add(mNewsEntity.getPhoto_url().get(i).getSrc());
				}
			}

			// url09 must split on "_" into exactly two parts, and the second must be an integer.
			// For example, "img_3" opens the pager at index 3. Other shapes do nothing, and a
			// non-numeric second part throws.
			String[] split = url09.split("_");
			if (split.length==2){
				Intent detailIntent = new Intent(WeMediaDetailActivity.this, ImagePagerActivity.class);
				detailIntent.putExtra("imageIndex", Integer.valueOf(split[1]));

				detailIntent.putExtra("imageList", JSON.toJSONString(mNewsEntity.getPhoto_url()));
				detailIntent.putExtra("imageEntity", mNewsEntity);
				WeMediaDetailActivity.this.startActivity(detailIntent);
				WeMediaDetailActivity.this.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			}
		}
	}


}
