/*
 * Applies UI updates for the search screen, chosen by message.what. The switch does each code's
 * own work, and a second branch adds more: codes 1 and 7 show the content view, 4 refreshes the
 * result state, 5 and 6 queue a recommendation request, and every other code shows the empty view.
 * Every message ends by hiding the progress dialog and the footer spinner.
 */
package com.wellevio.ui.bookstore;

import android.os.Handler;
import android.os.Message;

import com.wellevio.AppData;

final class SearchMessageHandler extends Handler {
	final LocalSearchActivity activity;

	SearchMessageHandler(LocalSearchActivity activity) {
		this.activity = activity;
	}

	/** 处理搜索页面的界面消息 */
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			activity.showToast("网络异常，请稍候搜索...", 1);
			break;
		case 1:
			this.activity.listAdapter.notifyDataSetChanged();
			break;
		case 2:
			// The toast appears only when there are no results. Code 2 still falls to the final
			// branch, so the empty view is shown either way.
			if (this.activity.searchResults.size() == 0)
				this.activity.showToast("未找到该相关内容的书籍", 1);
			break;
		case 5:
			// Search types 1, 2 and 3 select the name, info and word caches. Any other type leaves
			// typeCache as it was before it is shown.
			switch (this.activity.getSearchType()) {
			case 1:
				this.activity.typeCache = this.activity.nameCache;
				break;
			case 2:
				this.activity.typeCache = this.activity.infoCache;
				break;
			case 3:
				this.activity.typeCache = this.activity.wordCache;
				break;
			default:
			}
			this.activity.showSearchList(this.activity.typeCache);
			this.activity.loadRecommendations();
			break;
		case 3:
			// A new adapter is built so that the list follows whatever list currentList refers to
			// now.
			this.activity.resultAdapter = new SearchResultAdapter(this.activity,
					this.activity.currentList);
			this.activity.resultList.setAdapter(this.activity.resultAdapter);
			this.activity.resultAdapter.notifyDataSetChanged();
			this.activity.updateResultsState();
			break;
		case 6:
			this.activity.moreView.setVisibility(8);
			break;
		case 7:
			// 没有更多内容toast
			if (this.activity.searchResults.size() > 0) {
				this.activity.showToast("没有更多内容", 1);
			}
			break;
		case 4:
			this.activity.loadingLayout.setVisibility(8);
			this.activity.loadingBar.setVisibility(8);
			break;
		}
		if ((message.what == 1) || (message.what == 7)) {
			this.activity.emptyView.setVisibility(8);
			this.activity.contentView.setVisibility(0);
			// 刷新搜索结果列表
			this.activity.refreshView.setVisibility(8);
			this.activity.refreshView.setVisibility(0);
		} else if (message.what == 4) {
			this.activity.updateResultsState();
		} else if ((message.what == 5) || (message.what == 6)) {
			// 刷新搜索推荐
			String url = AppData.getConfig().getUrl("urlSearchRecommend")
					+ "/qdid/"
					+ AppData.readMetaDataFromService(
							this.activity.getApplicationContext(), "channel_num")
					+ "/yysid/" + AppData.getYYsid() + "/";
			// The request URL is built from the configured search-recommend base, then /qdid/ with
			// the channel_num meta-data, then /yysid/ with the current YYsid and a final slash.
			RecommendListTask recommendTask = new RecommendListTask(
					this.activity, url);
			// The task is only queued on the client's read task manager; it does not run here.
			AppData
					.getClient().getTaskManagerRead()
					.addTask(recommendTask);
		} else {
			this.activity.emptyView.setVisibility(0);
			this.activity.contentView.setVisibility(8);
		}
		// These run for every code, so the SearchButtonClickListener progress dialog and the
		// SearchResultScrollListener footer close on any message.
		this.activity.hideProgress();
		this.activity.footerProgress.setVisibility(8);
	}
}
