/*
 * Home screen with two tabbed pages, a bottom banner and a camera shortcut. init builds the tab
 * segment first, then the pager, and links them without adapter titles so the hand-built tabs
 * stay; tab index i therefore shows fragment i. The shortcut asks for camera and storage
 * permission and, once granted, opens the photo screen with a size looked up by name in
 * PhotoTypes. The banner is shown through the inherited ad screen unless ads are switched off in
 * the shared ad config.
 */
package tai.profile.picture;

import android.Manifest;
import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;

import androidx.core.content.ContextCompat;

import app.core.core.ad.AdConfig;
import app.core.core.ad.AdManager;
import com.app.base.common.util.permission.PermissionHelper;
import tai.profile.picture.base.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tai.profile.picture.activty.PhotographActivity;
import tai.profile.picture.ad.AdActivity;
import tai.profile.picture.util.PhotoTypes;
import tai.profile.picture.fragment.HomeFragment;
import tai.profile.picture.fragment.Tab2Frament;

public class MainActivity extends AdActivity {

	@BindView(R.id.pager)
	QMUIViewPager viewPager;

	@BindView(R.id.tabs)
	QMUITabSegment tabSegment;

	@BindView(R.id.bannerView)
	FrameLayout bannerView;

	@BindView(R.id.talkphoto)
	QMUIAlphaImageButton talkphoto;

	private ArrayList<BaseFragment> fragments;



	private Map<String, Object> map = new HashMap<>();

	@Override
	public int getLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	public void init() {
		// Replaces the transition into this screen with fade in and fade out animations.
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		initTabSegment();
		initViewPager();
		initBanner();

		// Only onGranted is handled here, so the photo screen opens only after both requested
		// permissions are granted.
		talkphoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PermissionHelper.requestPermissions(baseActivity, new PermissionHelper.PermissionCallback() {
					@Override
					public void onGranted() {
						PhotographActivity.start(baseActivity, PhotoTypes.findByName("小一寸"));
					}
				}, Manifest.permission.CAMERA,Manifest.permission.MANAGE_EXTERNAL_STORAGE);
			}
		});
	}

	private void initViewPager() {
		// List order fixes page order and must match the order tabs are added in initTabSegment:
		// the home page at 0, the second tab's page at 1.
		fragments = new ArrayList<>();
		fragments.add(new HomeFragment());
		fragments.add(new Tab2Frament());
		viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
		// Swiping is off, so pages change only through tab taps.
		viewPager.setSwipeable(false);
		// Passing false keeps the two tabs built in initTabSegment instead of replacing them with
		// adapter page titles, which is why initTabSegment must run before this.
		tabSegment.setupWithViewPager(viewPager, false);
	}


	private void initTabSegment() {
		// One builder is reused for both tabs; the shared style set here carries over, while icons
		// and text are set again before each build.
		QMUITabBuilder tabBuilder = tabSegment.tabBuilder();
		tabBuilder.setTypeface(null, Typeface.DEFAULT_BOLD);
		tabBuilder.setSelectedIconScale(1.0f);
		tabBuilder.setTextSize(QMUIDisplayHelper.sp2px(this, 13), QMUIDisplayHelper.sp2px(this, 13));
		tabBuilder.setDynamicChangeIconColor(false);

		tabBuilder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_nor));
		tabBuilder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_sel));
		tabBuilder.setText("首页");
		tabBuilder.setDynamicChangeIconColor(false);
		tabBuilder.skinChangeWithTintColor(false);
		QMUITab tab1 = tabBuilder.build(this);

		tabBuilder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_nor));
		tabBuilder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_sel));
		tabBuilder.setText("分类");
		tabBuilder.setDynamicChangeIconColor(false);
		tabBuilder.skinChangeWithTintColor(false);
		QMUITab tab2 = tabBuilder.build(this);

		tabSegment.addTab(tab1);
		tabSegment.addTab(tab2);

		// Applies the two added tabs to the segment view.
		tabSegment.notifyDataChanged();
	}

	/**
	 * Serves the prebuilt fragment instances by position; it holds the same list the activity
	 * created, so both see the same fragments.
	 */
	private class FragmentAdapter extends FragmentPagerAdapter {

		private List<BaseFragment> fragments;

		public FragmentAdapter(FragmentManager fm, List<BaseFragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@NonNull
		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
	}


	/**
	 * Does nothing when ads are blocked in the shared config; otherwise the inherited showBanner
	 * fills bannerView.
	 */
	private void initBanner() {
		if (AdConfig.adsBlocked) {
			return;
		}
		// Mode 2 attaches the shared ad manager to this activity before the banner load.
		if (AdConfig.adMode == 2) {
			AdManager.getInstance().withActivity(this);
		}
		showBanner(bannerView);
	}

}
