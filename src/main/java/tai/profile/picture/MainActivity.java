package tai.profile.picture;

import android.Manifest;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import g.e.a.p.e_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tai.profile.picture.activty.PhotographActivity;
import tai.profile.picture.ad.AdActivity;
import tai.profile.picture.ad.AdSettings;
import tai.profile.picture.ad.BannerAd;
import tai.profile.picture.base.BaseFragment;
import tai.profile.picture.util.PermissionHelper;
import tai.profile.picture.util.PhotoTypes;
import tai.profile.picture.fragment.HomeFrament;
import tai.profile.picture.fragment.Tab2Frament;

/**
 * Home screen with two fixed tabs, an optional banner and a camera shortcut.
 */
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
	protected int getLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	protected void initView() {
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		// Tabs are added before the pager is built, so initViewPager works with a segment that
		// already holds both tabs.
		initTabSegment();
		initViewPager();
		initBanner();

		// The photograph screen opens only from onGranted, with the photo type looked up by the
		// name "小一寸".
		talkphoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PermissionHelper.request(activity, new PermissionHelper.PermissionCallback() {
					@Override
					public void onGranted() {
						PhotographActivity.start(activity, PhotoTypes.findByName("小一寸"));
					}
				}, Manifest.permission.CAMERA,Manifest.permission.MANAGE_EXTERNAL_STORAGE);
			}
		});
	}

	private void initViewPager() {
		// Fragment order must match tab order: the first fragment pairs with the first tab, the
		// second with the second.
		fragments = new ArrayList<>();
		fragments.add(new HomeFrament());
		fragments.add(new Tab2Frament());
		viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
		// Swiping between pages is turned off.
		viewPager.setSwipeable(false);
		tabSegment.M(viewPager, false);
	}


	private void initTabSegment() {
		com.qmuiteam.qmui.widget.tab.c tabBuilder = tabSegment.G();
		tabBuilder.j(null, Typeface.DEFAULT_BOLD);
		tabBuilder.g(1.0f);
		tabBuilder.i(e_2.k(this, 13), e_2.k(this, 13));
		tabBuilder.b(false);

		tabBuilder.e(androidx.core.content.a.d(this, R.mipmap.tab1_nor));
		tabBuilder.f(androidx.core.content.a.d(this, R.mipmap.tab1_sel));
		tabBuilder.h("首页");
		tabBuilder.b(false);
		tabBuilder.k(false);
		com.qmuiteam.qmui.widget.tab.a tab1 = tabBuilder.a(this);

		tabBuilder.e(androidx.core.content.a.d(this, R.mipmap.tab2_nor));
		tabBuilder.f(androidx.core.content.a.d(this, R.mipmap.tab2_sel));
		tabBuilder.h("分类");
		tabBuilder.b(false);
		tabBuilder.k(false);
		com.qmuiteam.qmui.widget.tab.a tab2 = tabBuilder.a(this);

		tabSegment.p(tab1);
		tabSegment.p(tab2);

		tabSegment.A();
	}

	/**
	 * Holds the activity's own fragment list, not a copy, so its size is the page count.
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
			// Returns the instances created in initViewPager; position runs from 0 to getCount() -
			// 1.
			return fragments.get(position);
		}
	}


	private void initBanner() {
		// With ads disabled, both banner containers stay empty.
		if (AdSettings.adDisabled) {
			return;
		}
		// Mode 2 attaches the shared BannerAd to this activity, with showing set to false, before
		// the banner load.
		if (AdSettings.adMode == 2) {
			BannerAd bannerAd = BannerAd.getInstance();
			bannerAd.attach(this);
			bannerAd.setShowing(false);
		}
		loadBannerAd(bannerView, (ViewGroup) findViewById(R.id.bannerView2));
	}

}
