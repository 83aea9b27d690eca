/*
 * Hosts a horizontal RecyclerViewPager of fragment pages, links it to a TabLayout, and forwards
 * page changes and activity results to the caller. The ITabViewPager callback supplies the
 * FragmentManager and the list of PageVo entries; each entry names a fragment class and a tab
 * title. Arguments and the start index can be set before onViewCreated; they are held here and
 * passed to the PageAdapter once the pager is built. The adapter creates fragments on demand,
 * caches them by position, and seeds each new fragment's argument bundle from those held values.
 */
package com.kw13.lib.view.delegate;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenlenix.app.DLog;
import com.zenlenix.utils.ViewUtils;
import com.kw13.lib.R;
import com.kw13.lib.fixbug.TabLayoutSupport;
import com.kw13.lib.view.iview.ITabViewPager;
import com.lsjwzh.widget.recyclerviewpager.FragmentStatePagerAdapter;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class TabViewPagerDelegate extends SimpleViewDelegate {
	private final FragmentActivity activity;
	private final ITabViewPager pagerCallback;
	private PageAdapter adapter;
	/**
	 * -1 means no start page was requested, so setupTabs leaves the pager at its default position.
	 */
	private int initIndex = -1;
	private RecyclerViewPager pager;
	/**
	 * Held here so values set before the adapter exists can still be passed to it in initPager.
	 */
	private Parcelable objArguments;
	private Bundle arguments;

	public TabViewPagerDelegate(FragmentActivity activity,
			ITabViewPager pagerCallback) {
		this.activity = activity;
		this.pagerCallback = pagerCallback;
	}

	/**
	 * If called after onViewCreated, the new bundle only reaches fragments whose arguments are
	 * still unset when getItem next returns them. Fragments already given arguments keep their old
	 * bundle.
	 */
	public void setArguments(Bundle arguments) {
		this.arguments = arguments;
		if (adapter != null) {
			adapter.setArguments2(arguments);
		}
	}

	public void setObjArgs(Parcelable obj) {
		this.objArguments = obj;
		if (adapter != null) {
			adapter.setObjArguments(obj);
		}
	}

	public void setInitIndex(int index) {
		this.initIndex = index;
	}

	/**
	 * initPager must run first, because setupTabs reads both pager and adapter.
	 */
	@Override
	public void onViewCreated(View root, @Nullable Bundle savedInstanceState) {
		initPager();
		setupTabs();
	}

	private void initPager() {
		pager = ViewUtils.getView(activity, R.id.viewpager);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
				activity, LinearLayoutManager.HORIZONTAL, false);
		pager.setLayoutManager(linearLayoutManager);
		// The page list is read once, here, and the adapter fixes its page count from that list's
		// size.
		adapter = new PageAdapter(pagerCallback.getCurrentFragmentManager(),
				pagerCallback.getPageVos());
		adapter.setObjArguments(objArguments);
		adapter.setArguments2(arguments);
		pager.setAdapter(adapter);
		pager.setHasFixedSize(false);
		pager.setHorizontalScrollBarEnabled(false);
		// Clears every item offset so that pages sit edge to edge with no gaps.
		pager.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view,
					RecyclerView parent, RecyclerView.State state) {
				outRect.setEmpty();
			}
		});
		pager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
			@Override
			public void OnPageChanged(int oldPosition, int newPosition) {
				pagerCallback.OnPageChanged(oldPosition, newPosition);
			}
		});
	}

	private void setupTabs() {
		TabLayout tabLayout = ViewUtils.getView(activity, R.id.tabs);
		TabLayoutSupport.setupWithViewPager(tabLayout, pager, adapter);
		// Runs after the tabs are linked, so the pager jumps to the requested page once setup is
		// done.
		if (initIndex != -1) {
			pager.scrollToPosition(initIndex);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// currentFragment is the fragment the adapter returned most recently from getItem. That
		// may be a neighbouring page rather than the one on screen.
		if (adapter.currentFragment != null) {
			adapter.currentFragment.onActivityResult(requestCode, resultCode,
					data);
		}
	}

	/**
	 * Describes one page: the fragment class to build and the tab title. The class is written to
	 * the parcel through writeSerializable, since java.lang.Class is Serializable.
	 */
	public static class PageVo implements Parcelable {
		public Class<? extends Fragment> fClz;
		public String title;

		public static final Creator<PageVo> CREATOR = new Creator<PageVo>() {
			@Override
			public PageVo createFromParcel(Parcel in) {
				return new PageVo(in);
			}

			@Override
			public PageVo[] newArray(int size) {
				return new PageVo[size];
			}
		};

		public PageVo() {
		}

		public PageVo(Class<? extends Fragment> fClz, String title) {
			this.fClz = fClz;
			this.title = title;
		}

		protected PageVo(Parcel in) {
			fClz = (Class<? extends Fragment>) in.readSerializable();
			title = in.readString();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeSerializable(fClz);
			dest.writeString(title);
		}

		@Override
		public String toString() {
			return "PageVo{" +
					"fClz=" + fClz +
					", title='" + title + '\'' +
					'}';
		}
	}

	/**
	 * Builds page fragments by reflection and supplies titles to TabLayoutSupport. It also caches
	 * fragments by position so a revisited position can reuse its instance.
	 */
	static class PageAdapter extends FragmentStatePagerAdapter implements
			TabLayoutSupport.ViewPagerTabLayoutAdapter {
		private final ArrayList<PageVo> pageVos;
		private final int pageCount;
		//在onDestroyItem中裁剪到pageCount以内
		private final LinkedHashMap<Integer, Fragment> fragmentCache;
		private Parcelable objArguments;
		//currentFragment在调用onActivityResult的时候需要
		Fragment currentFragment;
		private Bundle arguments;

		PageAdapter(FragmentManager fragmentManager, ArrayList<PageVo> pageVos) {
			super(fragmentManager);
			this.pageVos = pageVos;
			this.pageCount = pageVos.size();
			fragmentCache = new LinkedHashMap<Integer, Fragment>(pageCount);
		}

		public void setArguments2(Bundle arguments) {
			this.arguments = arguments;
		}

		public void setObjArguments(Parcelable obj) {
			this.objArguments = obj;
		}

		@Override
		public Fragment getItem(int position, Fragment.SavedState savedState) {
			Fragment fragment = null;
			if (fragmentCache.containsKey(position)) {
				fragment = fragmentCache.get(position);
			} else {
				fragment = createFragment(position);
			}
			DLog.e("TabViewPagerDelegate", "getItem:" + position
					+ " from cache " + fragmentCache.containsKey(position));
			if (savedState == null) {
				if (fragment.getArguments() == null) {
					Bundle arg = new Bundle();
					arg.putInt("index", position);
					if (arguments != null) {
						arg.putBundle("arguments", arguments);
					}
					if (objArguments != null) {
						arg.putParcelable("obj_arguments", objArguments);
					}
					fragment.setArguments(arg);
				}
			} else {
				fragment.setInitialSavedState(savedState);
			}
			fragmentCache.put(position, fragment);
			currentFragment = fragment;
			return fragment;
		}

		/**
		 * Calls the class's public no-argument constructor. It returns null if fClz is null or
		 * instantiation throws, and the exception is only printed.
		 */
		private Fragment createFragment(int index) {
			Fragment f = null;
			final Class<? extends Fragment> fClz = pageVos.get(index).fClz;
			if (fClz != null) {
				try {
					f = fClz.newInstance();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
			return f;
		}

		@Override
		public void onDestroyItem(int position, Fragment item) {
			// Drops the earliest inserted entries until the cache holds no more than pageCount
			// fragments. The destroyed item itself is not removed by position.
			while (fragmentCache.size() > pageCount) {
				Object key = (Object) fragmentCache.keySet().toArray()[0];
				fragmentCache.remove(key);
			}
		}

		@Override
		public String getPageTitle(int position) {
			return pageVos.get(position).title;
		}

		@Override
		public int getItemCount() {
			return pageCount;
		}
	}
}
