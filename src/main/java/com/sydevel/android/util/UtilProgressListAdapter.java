/*
 * Drives paged loading for a list. When the last loaded row is reached and more rows exist, it
 * asks the callback once for the next page number. It then blocks further requests until stopAni
 * or failure clears the in-flight flag and refreshes the adapter. max holds the total row count,
 * -1 while unknown, and last holds the number of rows loaded so far.
 */
package com.sydevel.android.util;

import android.content.Context;
import android.widget.AbsListView;

import com.sydevel.android.adapter.CommonAdapter;

public class UtilProgressListAdapter {
	Context mCtx;
	AbsListView mListView;
	CallIdxResult mCallIdxResult;
	CommonAdapter mCommonAdapter;
	private int pageCount = 20;
	
	boolean isProgress;
	int last;
	int max;

	public UtilProgressListAdapter(Context ctx, AbsListView listView,
			CommonAdapter adapter) {
		mCommonAdapter = adapter;
		mCtx = ctx;
		mListView = listView;
		max = -1;
		last = -1;
		isProgress = false;
	}
	

	public int getMax(){
		return max;
	}
	
	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}


	public void setCallbackResult(CallIdxResult callIdxResult) {
		mCallIdxResult = callIdxResult;
	}

	public void setSize(String _max, int _last) {
		last = _last;
		// A blank total becomes -1 (unknown); non-numeric text throws NumberFormatException.
		_max=_max.trim().equals("")?"-1":_max;
		max = Integer.valueOf(_max.trim());
	}

	public void setSize(int _max, int _last) {
		last = _last;
		max = _max;
	}

	public void setLast(int _last) {
		last = _last;
	}


	public void setMax(int _max) {
		max = _max;
	}

	/**
	 * Requests page 1 unconditionally, without checking isProgress or the sizes.
	 */
	public void addRow() {
		isProgress = true;
		startAni();
		if (mCallIdxResult != null)
			mCallIdxResult.resultIdx(1);
	}

	public void addRow(int position) {
		// Fires only at the final loaded row while more rows remain: with last=20 and
		// pageCount=20, position 19 requests page 2.
		if (position == last - 1 && isRun()) {
			// 진행중이 아닌경우에만 진행
			if (isProgress == false) {
				isProgress = true;
				startAni();
				if (mCallIdxResult != null)	mCallIdxResult.resultIdx(last / pageCount + 1);
			}
		}
	}

	public boolean isRun() {
		// -1 means the total is unknown, which stops paging.
		if (max == -1)	return false;
		return max > last ? true : false;
	}

	public void startAni() {
	}

	public void stopAni() {
		// Clearing the flag lets the next addRow(position) at the end of the list request another
		// page.
		isProgress = false;
		mCommonAdapter.notifyDataSetChanged();
	}

	public void failure() {
		stopAni();
	}

}
