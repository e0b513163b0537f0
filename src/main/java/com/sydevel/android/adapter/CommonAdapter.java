/*
 * Binds rows of a DataItem list to a ListView or GridView. Each row is itself a DataItem whose
 * integer keys are view ids in the inflated row layout, and getView fills the matching views by
 * type: layouts get visibility, images get a drawable or a Picasso-loaded URL, and text views get
 * text. Paging and the loading indicator go through a UtilProgressListAdapter created by the
 * four-argument constructor. addDataItems appends each loaded page, sets the total size while the
 * helper's maximum is -1, and stops the animation. A nested PagerAdapter builds white pages, each
 * holding a full-size ImageView.
 */
package com.sydevel.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydevel.android.ResizeViews;
import com.sydevel.android.item.DataItem;
import com.sydevel.android.util.CallIdxResult;
import com.sydevel.android.util.CallViewIdxResult;
import com.sydevel.android.util.DataCheck;
import com.sydevel.android.util.UtilProgressListAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Iterator;

public class CommonAdapter extends BaseAdapter {
	/** 레이아웃 폴더 리소스 */
	int layoutRes;
	/** 인플레이터 */
	LayoutInflater inflater;
	/** 데이터아이템 */
	DataItem mDataItem;
	/** 콜백 */
	CallIdxResult mCallIdxResult;
	/**
	 * Long-press callback; getView attaches it to the whole row and passes it the row position.
	 */
	CallIdxResult mLongClickCallIdxResult;
	/** 테이블의 마지막 페이지 key(data.*****) */
	String mLastPageKey;

	/** 리스트뷰객체 */
	AbsListView mListView;
	/** 리스너툴 */
	UtilProgressListAdapter ProgressLAdaper;

	/** 엑티비티객체 */
	Context mCtx;

	/** 값이 없을때 나타날 이미지 */
	int noneImage;
	/** 자세히 값 */
	boolean isDetail;

	public DataItem getDataItem() {
		return this.mDataItem;
	}

	/**
	 * 아이템(DataItem) 리스트를 삭제 합니다.
	 * 
	 * @param item
	 *            : 삭제할 아이템 객체
	 */
	public void rmoveItem(DataItem item) {
		// remove returns true only when the item is in the list, so the progress maximum drops by
		// one only on a real removal, e.g. 20 becomes 19.
		if (mDataItem.getItemList().remove(item)) {
			ProgressLAdaper.setMax(ProgressLAdaper.getMax() - 1);
		}
	}

	/***
	 * 테이블의 마지막 페이지 key(data.*****) 설정 합니다.
	 * 
	 * @param lastPageKey
	 *            : key값
	 */
	public void setLastPageKey(String lastPageKey) {
		this.mLastPageKey = lastPageKey;
	}

	/**
	 * 아이템(DataItem) 리스트를 추가합니다.
	 * 
	 * @param item
	 *            : 아이템이 있는 DataItem
	 */
	public void addDataItems(DataItem item) {
		if (item == null || item.getItemList() == null)
			return;

		// The total size is set only while the progress helper reports -1 as its maximum; after
		// that, pages are only appended.
		if (ProgressLAdaper.getMax() == -1) {
			// A String "total_count" value wins; otherwise the count is read from mLastPageKey, or
			// from "totalCount" when no key was set. Either way the current page's size is passed
			// too.
			if (item.getDataObject("total_count") != null
					&& item.getDataObject("total_count") instanceof String)
				ProgressLAdaper.setSize(item.getData("total_count"),
						item.size());
			else
				ProgressLAdaper.setSize(
						item.getData(mLastPageKey == null ? "totalCount"
								: mLastPageKey), item.size());
		}

		// The first non-null page becomes the backing data; later pages are appended to it with
		// addItemAll.
		if (mDataItem == null)
			mDataItem = item;
		else
			mDataItem.addItemAll(item);

		ProgressLAdaper.stopAni();
	}

	/**
	 * 로딩 Ani을 중지합니다.
	 */
	public void stopAni() {
		ProgressLAdaper.stopAni();
	}

	/** 로딩실패 UI적용 */
	public void failure() {
		ProgressLAdaper.failure();
	}

	/**
	 * Reattaches this adapter to the list or grid, then replaces the backing list with the given
	 * item's list instead of appending, so mDataItem must already be set.
	 */
	public void setDataItems(DataItem item) {
		if (mListView instanceof ListView)
			((ListView) mListView).setAdapter(this);
		else if (mListView instanceof GridView)
			((GridView) mListView).setAdapter(this);
		mDataItem.setItemList(item.getItemList());
		
		ProgressLAdaper.stopAni();
	}

	/**
	 * 값이 없을때 나타날 이미지 리소스 설정
	 * 
	 * @param resId
	 *            : 이미지 리소스
	 */
	public void setNoneImage(int resId) {
		noneImage = resId;
	}

	public UtilProgressListAdapter getProgrLAdaper() {
		return ProgressLAdaper;
	}

	public void ProgressRun(CallIdxResult result) {
		ProgressLAdaper.setCallbackResult(result);
		ProgressLAdaper.addRow();
	}

	public void init() {
		ProgressLAdaper.startAni();
	}

	public void setOnClick(CallIdxResult result) {
		mCallIdxResult = result;
	}

	public void setOnLongClick(CallIdxResult result) {
		mLongClickCallIdxResult = result;
	}

	/**
	 * Context Act와 <code>int</code> resId(레이아웃 ID),데이터 아이템 DataItem으로
	 * 어댑터 <code>CommonAdapter</code>를 생성합니다.
	 * 
	 * @param Act
	 *            Context
	 * @param resId
	 *            레이아웃 ID ex) R.layout.listlayout
	 * @param item
	 *            DataItem
	 */
	public CommonAdapter(Context Act, int resId, DataItem item) {
		// This constructor sets neither the progress helper nor the list view. getCount and
		// getView check for that, but the paging, animation and setDataItems methods need the
		// four-argument form.
		inflater = (LayoutInflater) Act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mDataItem = item;
		mCtx = Act;
		layoutRes = resId;

		isDetail = false;
	}

	/**
	 * Context Act와 <code>int</code> resId(레이아웃 ID),데이터 아이템
	 * DataItem,리스트뷰 <code>AbsListView</code>로 어댑터를 생성합니다.
	 * 
	 * @param Act
	 *            Context
	 * @param resId
	 *            레이아웃 ID ex) R.layout.listlayout
	 * @param item
	 *            DataItem
	 * @param listview
	 *            AbsListView
	 */
	public CommonAdapter(Context Act, int resId, DataItem item,
			AbsListView listview) {
		inflater = (LayoutInflater) Act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mDataItem = item;
		mCtx = Act;
		layoutRes = resId;
		mListView = listview;
		// This is where ProgressLAdaper is created; it receives both the list view and this
		// adapter.
		ProgressLAdaper = new UtilProgressListAdapter(mCtx, mListView, this);

		isDetail = false;
	}

	@Override
	public int getCount() {
		// Each count query also tells the progress helper how many rows are loaded.
		if (ProgressLAdaper != null && mDataItem != null)
			ProgressLAdaper.setLast(mDataItem.size());
		return mDataItem != null ? mDataItem.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mDataItem.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * When true, a key whose value is a nested DataItem is read as a descriptor (color, text,
	 * visibility, animation, selection mode) instead of a plain string.
	 */
	public void setDetail(boolean detail) {
		this.isDetail = detail;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View finalConvertView;
		// Every bound position is reported to the progress helper before the row is filled.
		if (ProgressLAdaper != null)
			ProgressLAdaper.addRow(position);

		if (convertView == null) {
			// New rows are inflated without a parent and passed through ResizeViews. A recycled
			// convertView is reused as is and keeps whatever state earlier bindings left on its
			// views.
			finalConvertView = ResizeViews.resizeViews(inflater
					.inflate(layoutRes, null, false));
		} else {
			finalConvertView = convertView;
		}

		DataItem lineItem = mDataItem.getItem(position);
		// findViewById returns null for ids not in the layout, and null matches none of the
		// instanceof branches, so such keys are skipped.
		Iterator<Integer> keys = lineItem.getIteratorIntKey();
		/* 이미지와 텍스트 데이터값 뿌림 */
		if (keys.hasNext()) {
			while (keys.hasNext()) {
				final int key = keys.next();
				View changeView = finalConvertView.findViewById(key);

				if (changeView instanceof RelativeLayout
						|| changeView instanceof LinearLayout) {
					if (isDetail
							&& lineItem.getObject(key) instanceof DataItem) {
						DataItem linearLayoutData = (DataItem) lineItem
								.getObject(key);
						// An empty bgc leaves the background unchanged; otherwise Color.parseColor
						// reads it, e.g. "#FF0000".
						String bgc = linearLayoutData.getData("bgc");
						if (!bgc.equals(""))
							changeView.setBackgroundColor(Color
									.parseColor(bgc));

						String ani = linearLayoutData.getData("ani");
						if (ani.equals("Y")) {
							int animRes = -1;
							long lastTime = 0;
							try {
								// lastTime becomes the milliseconds left until the stored time, or
								// stays 0 if parsing fails. A stored time 5000 ms ahead gives
								// 5000, so the visibility is applied together with the anires
								// animation. A past time gives a negative value and takes the else
								// branch.
								lastTime = Long.valueOf(linearLayoutData
										.getData("lastTime"));
								lastTime = lastTime - System.currentTimeMillis();
							} catch (Exception ex) {

							}
							if (lastTime > 0) {
								try {
									// animRes stays -1 when anires is missing or not a number, and
									// then no animation is started.
									animRes = Integer.valueOf(linearLayoutData
											.getData("anires"));
								} catch (Exception ex) {

								}

								if (linearLayoutData.getData("visible").equals(
										"Y"))
									changeView.setVisibility(View.VISIBLE);
								else
									changeView.setVisibility(View.GONE);
								if (animRes != -1)
									changeView.startAnimation(AnimationUtils
											.loadAnimation(mCtx, animRes));

							} else {
								String vi = linearLayoutData.getData("visible");
								if (vi.equals("Y"))
									changeView.setVisibility(View.VISIBLE);
								else
									changeView.setVisibility(View.GONE);
								// Writes the resolved visibility flag back under the same key of
								// the row.
								lineItem.setData(key, vi);
							}
						}
					} else {
						// Without detail data, a layout is shown only for the value "Y" and hidden
						// for anything else.
						if (lineItem.getData(key).equals("Y"))
							changeView.setVisibility(View.VISIBLE);
						else
							changeView.setVisibility(View.GONE);
					}
				} else if (changeView instanceof ImageView) {
					ImageView boardthumbImage = (ImageView) changeView;
					boardthumbImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
					if (boardthumbImage != null) {
						if (isDetail
								&& lineItem.getObject(key) instanceof DataItem) {
							DataItem imageSelectData = (DataItem) lineItem
									.getObject(key);
							// Mode "G" hides the image and "Y" shows it selected. "N" or any other
							// value shows it unselected.
							String modeString = imageSelectData.getData("mode");
							if (modeString.equals("G")) {
								boardthumbImage.setVisibility(View.GONE);
							} else if (modeString.equals("Y")) {
								boardthumbImage.setSelected(true);
								boardthumbImage.setVisibility(View.VISIBLE);
							} else if (modeString.equals("N")) {
								boardthumbImage.setSelected(false);
								boardthumbImage.setVisibility(View.VISIBLE);
							} else {
								boardthumbImage.setSelected(false);
								boardthumbImage.setVisibility(View.VISIBLE);
							}
						} else {
							boardthumbImage.setVisibility(View.VISIBLE);
							String urlString = lineItem.getData(key);
							// An empty value becomes null, which skips the drawable lookup and
							// goes to the Picasso branch.
							if (lineItem.isEmpty(key))
								urlString = null;
							// A value that is not a URL is taken as a drawable name. If the id is
							// 0 (not found), noneImage is shown.
							if (urlString != null
									&& !URLUtil.isValidUrl(urlString)) {
								int resid = mCtx
										.getResources()
										.getIdentifier(urlString, "drawable",
												mCtx.getPackageName());
								boardthumbImage.setImageResource(resid != 0 ? resid : noneImage);
							} else {
								// Picasso resizes to the ImageView's layout-param width and height
								// and centers the image inside. The request is tagged with mCtx,
								// and noneImage serves as both placeholder and error image.
								int width = boardthumbImage.getLayoutParams().width;
								int height = boardthumbImage.getLayoutParams().height;
								Picasso.with(mCtx).load(urlString)
										.error(noneImage).resize(width, height).centerInside()
										.tag(mCtx).placeholder(noneImage)
										.into(boardthumbImage);
							}
						}
					}
				} else if (changeView instanceof TextView) {
					TextView boardthumbText = (TextView) changeView;
					if (boardthumbText != null) {
						if (isDetail
								&& lineItem.getObject(key) instanceof DataItem) {
							DataItem textSelectData = (DataItem) lineItem
									.getObject(key);
							String color = textSelectData.getData("color");
							String text = textSelectData.getData("text");
							// An empty text or color leaves that property of the recycled view as
							// it was.
							if (!DataCheck.isEtry(text))
								boardthumbText.setText(text);
							if (!DataCheck.isEtry(color))
								boardthumbText.setTextColor(Color
										.parseColor(color));
						} else {
							// Html.fromHtml decodes tags and entities. Setting its toString again
							// keeps only the plain text and drops the styling spans.
							boardthumbText.setText(Html.fromHtml(lineItem
									.getData(key)));
							String str = boardthumbText.getText().toString();
							boardthumbText.setText(str);

						}
					}
				} else if (changeView instanceof ViewPager) {
				}
			}
		}

		// Event keys map view ids to callbacks. Each matching child gets a click listener that
		// passes the whole row view and this position.
		Iterator<Integer> eventKeys = lineItem.getIteratorEven();
		while (eventKeys.hasNext()) {
			int key = eventKeys.next();
			final CallViewIdxResult callViewIdxResult = lineItem.getEven(key);
			View childView = finalConvertView.findViewById(key);

			if (childView != null) {
				childView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						callViewIdxResult.resultIdx(finalConvertView, position);
					}
				});
			}
		}

		// Listeners are set again on every binding, so the captured position matches the row now
		// shown.
		if (mCallIdxResult != null)
			finalConvertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mCallIdxResult.resultIdx(position);
				}
			});
		if (mLongClickCallIdxResult != null) {
			finalConvertView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					mLongClickCallIdxResult.resultIdx(position);
					// The long press is consumed, so the click listener does not fire as well.
					return true;
				}
			});
		}

		return finalConvertView;
	}

	/**
	 * Pages are added to the container in instantiateItem and removed in destroyItem.
	 */
	class PostPhotoPagerAdapter extends PagerAdapter {

		ArrayList<DataItem> mArray;
		CallViewIdxResult mCallViewIdxResult = null;
		/**
		 * Every page click reports mClickIdx, the index given to setCallViewIdxResult, not the
		 * page position. It stays -1 until that call.
		 */
		int mClickIdx = -1;

		int w, h;

		public PostPhotoPagerAdapter(ArrayList<DataItem> array, int _w, int _h) {
			this.mArray = array;
			w = _w;
			h = _h;
		}


		@Override
		public int getCount() {
			return mArray.size();
		}

		@Override
		public float getPageWidth(int position) {
			return 1f;
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {

			RelativeLayout backLayout = new RelativeLayout(mCtx);
			ImageView gallarypho = new ImageView(mCtx);

			RelativeLayout.LayoutParams phoLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);

			backLayout.setBackgroundColor(Color.WHITE);
			backLayout.addView(gallarypho, phoLayoutParams);

			String imageData = mArray.get(position).getData("PhotoUrl");

			if (!DataCheck.isEtry(imageData)) {
			}
			gallarypho.setPadding(0, 0, 0, 0);

			// The listener is attached only if setCallViewIdxResult ran before this page was
			// created.
			if (mCallViewIdxResult != null) {

				backLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mCallViewIdxResult.resultIdx(v, mClickIdx);
					}
				});
			}
			container.addView(backLayout);

			return backLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page view itself is the key object returned by instantiateItem, so identity
			// comparison is enough.
			return (view == object);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		public void setCallViewIdxResult(CallViewIdxResult callViewIdxResult,
				int idx) {
			this.mCallViewIdxResult = callViewIdxResult;
			mClickIdx = idx;
		}

	}

	/**
	 * Looks up a view by its id name. An unknown name gives id 0, and null is returned without
	 * searching.
	 */
	private View getViewRes(View v, String resName) {
		int resId = mCtx.getResources().getIdentifier(resName, "id",
				mCtx.getPackageName());
		if (resId == 0)
			return null;
		else
			return v.findViewById(resId);
	}
}
