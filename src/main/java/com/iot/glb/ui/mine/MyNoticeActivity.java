/*
 * Shows the user's messages as a paged list. Each request asks for pageSize rows on the page after
 * the last one returned, and the rows pile up in result. A footer view shows the loading state and
 * starts the next page when the list is scrolled to it. onCreate loads page one, clears the
 * unread-message flag and sends a read request, whose reply arrives with arg1 1. Tapping a message
 * that has a URL opens MyNoticeJumpActivity with that message.
 */
package com.iot.glb.ui.mine;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.iot.glb.R;
import com.iot.glb.adapter.MyNewsAdapter;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.News;
import com.iot.glb.bean.ResultList;
import com.iot.glb.net.HttpDataMsgUtil;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.net.RequestController;
import com.iot.glb.net.SerCodeAndNo;
import com.iot.glb.pref.UserInfoPref;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyNoticeActivity extends BaseTitleActivity {
	
	public final int MSG_UI_LOAD_SUCCESS = 1;

	public final int MSG_UI_LOAD_FAILE = 2;
	
	private ListView mListView;
	
	private LinearLayout empty;
	
	private View footerView;

	private MyNewsAdapter mAdapter;
	
	private ArrayList<News> news;
	
	/**
	 * Paging data from the last successful page. It is null until a page arrives, which makes
	 * loadNewsData ask for page 1.
	 */
	private ResultList<News> resultList;
	
	protected int pageSize = 10;

	/**
	 * All rows loaded so far. It is also the adapter's backing list, and its size tells a first
	 * load apart from a later one.
	 */
	private List<News> result = new ArrayList<News>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_news);
		setUpViews();
		setUpDatas();
		setListenner();
		showLoadingDialog();
		loadNewsData();
		UserInfoPref.getInstance().putMessage(false);
		HttpRequestUtils.loadNewsReadData(null, context, mUiHandler, tag);
	}
	
	@Override
	protected void handleUiMessage(Message msg) {
		hideLoadingDialog();
		super.handleUiMessage(msg);
		switch (msg.what) {
		case MSG_UI_LOAD_SUCCESS:
			switch (msg.arg1) {
			case 0:
				// Resets the footer to its load-more state before the code below decides whether
				// the footer stays.
				showLoadingMoreProgressBar(footerView);
				@SuppressWarnings("unchecked")
				BaseResultList<String, News> results = (BaseResultList<String, News>) msg.obj;
				boolean isSccuess = isSuccessList(results);
				if(isSccuess){
					resultList = results.getResultList();
					// A page with rows is appended. An empty page means there is no data at all
					// when nothing was loaded before, and the end of the list otherwise.
					if(resultList.getRows() != null && resultList.getRows().size() > 0 ){
						result.addAll(resultList.getRows());
						mAdapter.replaceItems(result);
						if(resultList != null && !resultList.hasNaxt() && mListView.getFooterViewsCount() != 0){
							mListView.removeFooterView(getFooterView());
						}
					}
					else if (result.size() == 0) {
						mListView.setVisibility(View.GONE);
						empty.setVisibility(View.VISIBLE);
					}
					else {
						if(mListView.getFooterViewsCount() != 0){
							mListView.removeFooterView(getFooterView());
						}
					}
				}
				else {
					showLoadingErrorProgressBar(footerView);
				}
				break;
			case 1:
				@SuppressWarnings("unchecked")
				BaseResult<HashMap<String, String>> result = (BaseResult<HashMap<String, String>>) msg.obj;
				if(result != null && result.getResponseCode().equals("0000")){
					UserInfoPref.getInstance().putMessage(false);
				}
				else if(result != null && result.getResponseDesc() != null){
					showToastLong(result.getResponseDesc());
				}
				else {
					showToastShort("请求失败，原因未知");
				}
				break;
			}
			break;
		case MSG_UI_LOAD_FAILE:
			// A failed later page keeps the footer so the user can retry by scrolling; a failed
			// first load removes it; a failed read call leaves it.
			if(msg.arg1 == 0 && result.size() != 0){
				showLoadingMoreProgressBar(footerView);
			}
			else if(msg.arg1 == 0) {
				mListView.removeFooterView(getFooterView());
			}
			showToastShort("加载失败");
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void setUpViews() {
		super.setUpViews();
		mListView = (ListView) findViewById(R.id.my_news_listView);
		empty = (LinearLayout) findViewById(R.id.news_empty);
	}
	
	@Override
	protected void setUpDatas() {
		mTitle.setText("我的消息");
		mAdapter = new MyNewsAdapter(result, context, R.layout.item_my_news);
		// The footer is added before setAdapter because older ListView versions require that
		// order.
		mListView.addFooterView(getFooterView());
		mListView.setAdapter(mAdapter);
	}
	
	@Override
	protected void setListenner() {
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// A page load starts only while the footer is attached and its tip text differs
				// from the R.string.load text. The list must also be idle or flinging with its
				// last row, the footer included, in view.
				if(mListView.getFooterViewsCount()!=0 && !((TextView)(footerView.findViewById(R.id.loading_tips))).getText().toString().equals(getString(R.string.load))  ){
					if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING ){  
		                //判断滚动到底部  
						if(view.getLastVisiblePosition() >= (view.getCount()-1) ) {  				
							loadNewsData();
							showLoadingProgressBar(footerView);
						}   
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The footer sits at position result.size(), so with ten messages a tap at
				// position 10 is ignored.
				if(result != null && result.size() > position){
					News news = (News) mAdapter.getItem(position);
					if(news != null && !TextUtils.isEmpty(news.getUrl())){
						Bundle bundle = new Bundle();
						bundle.putSerializable("news", news);
						startActivity(MyNoticeJumpActivity.class, bundle);
					}
				}
				
			}
		});
	}
	
	private void loadNewsData(){
		// Once a page reports no next page, further scrolls only show a toast and drop the footer
		// instead of sending requests.
		if(resultList != null && !resultList.hasNaxt()){
			showToastShort("没有更多数据");
			if(mListView.getFooterViewsCount() != 0){
				mListView.removeFooterView(getFooterView());
			}
		} 
		else {
			int pageNumber = 1;
			if(resultList != null){
				// For example, after page 2 arrives, the next request asks for page 3.
				pageNumber = resultList.getPageNumber()+1;
			}
			String dataMasg = HttpDataMsgUtil.getMessagelDataMasg("1", "");
			HashMap<String, String> params = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.QueryUnReadMessage.getNo(), dataMasg, pageSize+"", pageNumber+"");
			Type type = new TypeToken<BaseResultList<String,News>>(){}.getType();
			RequestController<BaseResultList<String,News>> request = new RequestController<BaseResultList<String,News>>(context,type,mUiHandler,0);
			request.loadData(params, tag);
		}
	}
	
	public View getFooterView(){
		// Inflated once and cached, so removeFooterView always receives the same instance that
		// addFooterView added.
		if(footerView==null){
			LayoutInflater inflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			footerView=inflater.inflate(R.layout.layout_footer_loading, null);
		}
		return footerView;
	}
}
