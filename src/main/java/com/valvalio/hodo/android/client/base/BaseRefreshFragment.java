/*
 * Paged list fragment that loads the first page in onCreate and requests the next one when the
 * list is scrolled to its last item. Each page is a POST of generateRequest() to getUrl(), parsed
 * as HDJsonBean in the background and then passed to handleResult. The size of the list that
 * handleResult returns decides whether more pages follow, and onLoadFinish runs after each load.
 * onDataLoad stops scrolling from starting a request while one is in flight.
 */
package com.valvalio.hodo.android.client.base;

import android.os.Bundle;
import android.widget.AbsListView;

import com.valvalio.hodo.android.client.bean.HDJsonBean;
import com.valvalio.mobile.eve.http.HttpException;
import com.valvalio.mobile.eve.rservice.DataLoader;
import com.valvalio.mobile.eve.task.EveAsyncTask;

import java.util.HashMap;
import java.util.List;

public abstract class BaseRefreshFragment<T> extends BaseFragment implements AbsListView.OnScrollListener {

	protected boolean onDataLoad;
	/**
	 * Starts at 1 and grows by pageSize after each non-null result: 1, 21, 41 with the default
	 * size of 20. generateRequest can read it to build the request.
	 */
	protected int curId = 1;
	protected int pageSize = 20;
	protected int curEndId = 0;
	protected boolean hasMore = true;
	private int lastVisibleItem;
	protected boolean needPage;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// onScroll fires many times at the same position, so a load can only start when the end
		// index changes. For example, first 0 + visible 10 with 10 total gives 10 >= 10, and the
		// next page is requested once.
		if (lastVisibleItem != firstVisibleItem + visibleItemCount) {
			lastVisibleItem = firstVisibleItem + visibleItemCount;
			if (visibleItemCount > 0 && lastVisibleItem >= totalItemCount) {
				if (!onDataLoad) {
					getNextPage();
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getNextPage();
	}

	protected void getNextPage() {
		if (hasMore) {
			onDataLoad = true;
			new EveAsyncTask(null) {

				@Override
				protected Object doInBackground() throws HttpException {
					HashMap<String, String> map = generateRequest();
					return new DataLoader<HDJsonBean>().doPost(getUrl(), map, "", HDJsonBean.class);
				}

				@Override
				protected void onPreExecute() {

				}

				@Override
				protected void onPostExecute(Object result) {
					if (result != null) {
						List<T> list = handleResult(result);
						curId += pageSize;
						// A full page keeps paging going: 20 items with pageSize 20 leaves hasMore
						// true, while 7 items sets it false.
						hasMore = list.size() == pageSize;
						onDataLoad = false;
						onLoadFinish();
					}else{
						// A null result ends paging for good, so later scrolls send no further
						// requests.
						onDataLoad = false; 
						hasMore = false;
						onLoadFinish();
					}
				}
			}.execute();
		}
	}

	protected void onLoadFinish() {

	}

	/**
	 * Must return a non-null list, because its size is read to set hasMore.
	 */
	protected abstract List<T> handleResult(Object result);

	protected abstract String getUrl();
	protected abstract HashMap<String, String> generateRequest();
}
