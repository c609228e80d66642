/*
 * Shows the user's loan orders inside a fragment, paged on scroll, with swipe-to-delete, a call
 * prompt, progress links and a notice for failed orders. initData attaches the footer, binds
 * MyCreditSpeedAdapter to loanList and calls loadData2. loadData2 builds the request itself with
 * HttpDataMsgUtil and RequestController, deriving the page number from resultList. Replies reach
 * onMessage through handler, which appends rows or shows the empty layout. LoadMoreScrollListener
 * calls loadData2 at the list bottom and uses the footer's text as its in-flight marker. Deletes
 * run swipe menu, DeleteOrderDialog, onClick, server, then onMessage.
 */
package com.iot.glb.ui.mine.loan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.reflect.TypeToken;
import com.iot.glb.R;
import com.iot.glb.adapter.MyCreditSpeedAdapter;
import com.iot.glb.base.BaseFragment;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.LoanList;
import com.iot.glb.bean.Product;
import com.iot.glb.bean.ResultList;
import com.iot.glb.net.HttpDataMsgUtil;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.net.RequestController;
import com.iot.glb.net.SerCodeAndNo;
import com.iot.glb.utils.DpPxConvertUtil;
import com.iot.glb.widght.DeleteOrderDialog;
import com.iot.glb.widght.HotPhoneDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的贷款
 * 
 */
public class MineLoanSpeedFragment extends BaseFragment implements View.OnClickListener {

	SwipeMenuListView listView;
	MyCreditSpeedAdapter adapter;
	private ResultList<LoanList> resultList;
	private TextView tipView;
	private LinearLayout emptyLayout;
	private HotPhoneDialog hotPhoneDialog;
	/**
	 * Kept apart from hotPhoneDialog so the failure notice and the call prompt never overwrite
	 * each other's message and listener.
	 */
	HotPhoneDialog failedDialog;
	DeleteOrderDialog deleteOrderDialog;
	LoanList selectedLoan;
	/**
	 * Created once by getFooterView; the same instance is added, removed and inspected by the
	 * scroll listener.
	 */
	View footerView;
	public final int loadFirstType = 1;
	public final int loadMoreType = 2;
	protected int pageSize = 10;
	/**
	 * The single list backing the adapter; pages are appended to it and deleted orders removed
	 * from it.
	 */
	List<LoanList> loanList = new ArrayList<LoanList>();

	@Override
	protected void initData(Bundle savedInstanceState) {
		// The footer is added before setAdapter, which older ListView versions require.
		listView.addFooterView(getFooterView());
		adapter = new MyCreditSpeedAdapter(loanList, activity, R.layout.item_credit_list_speed, this);
		listView.setAdapter(adapter);
		DeleteMenuCreator creator = new DeleteMenuCreator(this);
		listView.setMenuCreator(creator);
		// Loading is hidden at the start of onMessage for every reply.
		showLoading();
		loadData2();

	}

	@Override
	protected View createView(LayoutInflater inflater) {
		rootView = inflater.inflate(R.layout.activity_mine_creditloan, null);
		listView = (SwipeMenuListView) rootView.findViewById(R.id.listView);
		emptyLayout = (LinearLayout) rootView.findViewById(R.id.news_empty);
		return rootView;
	}

	public static MineLoanSpeedFragment newInstance() {
		MineLoanSpeedFragment fragment = new MineLoanSpeedFragment();

		return fragment;
	}

	@Override
	protected void onMessage(Message msg) {
		hideLoading();
		super.onMessage(msg);
		switch (msg.what) {
		case loadFirstType:
			switch (msg.arg1) {
			case 0:
				// Moves the footer back out of the loading state set when the request started, so
				// the scroll listener can trigger again.
				showLoadingMoreProgressBar(footerView);
				@SuppressWarnings("unchecked")
				BaseResultList<String, LoanList> list = (BaseResultList<String, LoanList>) msg.obj;
				if (checkResultList(list)) {
					resultList = list.getResultList();
					if (resultList.getRows() != null && resultList.getRows().size() > 0) {
						loanList.addAll(resultList.getRows());
						adapter.replaceItems(loanList);
						// The footer is removed once the server reports no next page, which also
						// disables the scroll listener's check.
						if (resultList != null && !resultList.hasNaxt() && listView.getFooterViewsCount() != 0) {
							listView.removeFooterView(MineLoanSpeedFragment.this.getFooterView());
						}
					} else {
						if (loanList.size() != 0) {
							if (listView.getFooterViewsCount() != 0) {
								listView.removeFooterView(MineLoanSpeedFragment.this.getFooterView());
							}
						} else {
							adapter.replaceItems(loanList);
							listView.setVisibility(View.GONE);
							emptyLayout.setVisibility(View.VISIBLE);
						}
					}
				} else {
					showLoadingErrorProgressBar(footerView);
				}
				break;
			case 1:
				// A delete reply removes selectedLoan, the instance taken from the adapter, and
				// shows the empty layout when nothing remains.
				if (checkResult((BaseResult) msg.obj)) {
					showShortToast("删除成功");
					loanList.remove(selectedLoan);
					if (loanList.size() == 0) {
						listView.setVisibility(View.GONE);
						emptyLayout.setVisibility(View.VISIBLE);
					}
					adapter.replaceItems(loanList);
				}

			}
			break;
		case loadMoreType:
			// With arg1 0 and rows present, the footer is reset; otherwise it is removed. The
			// failure toast shows in both cases.
			if (msg.arg1 == 0 && loanList.size() != 0) {
				showLoadingMoreProgressBar(footerView);
			} else {
				listView.removeFooterView(MineLoanSpeedFragment.this.getFooterView());
			}
			showShortToast("加载失败");
			break;
		}
	}

	@Override
	protected void setUpListeners() {
		listView.setOnScrollListener(new LoadMoreScrollListener(this));
		listView.setOnMenuItemClickListener(new DeleteMenuClickListener(this));
		listView.setOnItemClickListener(new FailedLoanClickListener(this));
	}

	@Override
	public void onClick(View v) {
		LoanList info = null;
		switch (v.getId()) {
		// Shows the creditor number in a dialog; its confirm button comes back through the
		// dialog_confirm_btn case below.
		case R.id.loan_phone:
			info = (LoanList) v.getTag();
			if (info != null) {
				if (hotPhoneDialog == null) {
					hotPhoneDialog = new HotPhoneDialog(activity);
				}
				hotPhoneDialog.show();
				hotPhoneDialog.setMessage("咨询热线:" + info.getCreditorphone());
				hotPhoneDialog.setListener(this);
				hotPhoneDialog.setLoan(info);
			}
			break;
		case R.id.dialog_confirm_btn:
			if (hotPhoneDialog != null) {
				hotPhoneDialog.dismiss();
			}
			// The dialog's tagged LoanList supplies the number, and ACTION_DIAL only pre-fills the
			// dialer.
			info = (LoanList) v.getTag();
			if (info != null) {
				String phoneNum = info.getCreditorphone();
				if (!TextUtils.isEmpty(phoneNum)) {
					Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
					startActivity(callIntent);
				}
			}
			break;
		case R.id.order_confrim_delete:
			if (deleteOrderDialog != null) {
				deleteOrderDialog.dismiss();
			}
			info = (LoanList) v.getTag();
			if (info != null) {
				showLoading();
				HttpRequestUtils.loadDeleteOrder(info.getId(), activity, handler, className);
			}
			break;
		// Jump type "3" opens ScheduleActivity with the loan. Any other loan with a jumpurl is
		// passed as a Product whose name holds loanpurpose and whose company holds the URL.
		case R.id.loan_search:
			info = (LoanList) v.getTag();
			if (info != null && "3".equals(info.getJumptype())) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("loan_list", info);
				openActivity(ScheduleActivity.class, bundle);
			} else if (info != null && info.getJumpurl() != null) {
				Bundle bundle = new Bundle();
				Product product = new Product();
				product.setName(info.getLoanpurpose());
				product.setCompany(info.getJumpurl());
				bundle.putParcelable("product", product);
				openActivity(ScheduleJumpActivity.class, bundle);
			}
			break;
		}
	}

	/**
	 * Requests only before the first page or while hasNaxt holds. pageNo starts at 1, then becomes
	 * getPageNumber() + 1, so a reply for page 2 leads to page 3. pageSize and pageNo are sent as
	 * strings. Otherwise it shows a no-more-data toast and drops the footer.
	 */
	final void loadData2() {
		if (resultList == null || resultList.hasNaxt()) {
			int pageNo = 1;
			if (resultList != null) {
				pageNo = resultList.getPageNumber() + 1;
			}
			String data = HttpDataMsgUtil.getLoanListDataMasg("0");
			HashMap<String, String> requestParamsMap = HttpDataMsgUtil.getBasicRequestData(
					SerCodeAndNo.SearchLoanList.getNo(), data, "" + pageSize, "" + pageNo);
			// The TypeToken subclass lets the response parser see the full generic type
			// BaseResultList<String, LoanList>.
			Type type = new LoanListType(this).getType();
			RequestController controller = new RequestController(activity, type, handler, 0);
			controller.loadData(requestParamsMap, className);
		} else {
			showShortToast("没有更多数据");
			if (listView.getFooterViewsCount() != 0) {
				listView.removeFooterView(MineLoanSpeedFragment.this.getFooterView());
			}
		}
	}

	/**
	 * Inflates the footer once, so every add, remove and state change acts on the same view.
	 */
	public View getFooterView() {
		if (footerView != null) {
			return footerView;
		}
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerView = inflater.inflate(R.layout.layout_footer_loading, null);
		TextView loadingTips = (TextView) footerView.findViewById(R.id.loading_tips);
		return footerView;
	}

	static class DeleteMenuCreator implements SwipeMenuCreator {

		DeleteMenuCreator(MineLoanSpeedFragment fragment) {
			super();
			this.fragment = fragment;
		}

		@Override
		public void create(SwipeMenu menu) {
			SwipeMenuItem openItem = new SwipeMenuItem(fragment.activity);

			// set item background color
			openItem.setBackground(new ColorDrawable(Color.parseColor("#18b4ed")));
			// set item width
			openItem.setWidth(DpPxConvertUtil.dip2px(fragment.activity, 90.0F));
			openItem.setIcon(R.drawable.ic_delete);
			// add to menu
			menu.addMenuItem(openItem);
		}

		final MineLoanSpeedFragment fragment;
	}

	/**
	 * Triggers paging when a scroll stops or flings at the end of the list.
	 */
	static class LoadMoreScrollListener implements AbsListView.OnScrollListener {

		final MineLoanSpeedFragment fragment;

		LoadMoreScrollListener(MineLoanSpeedFragment fragment) {
			super();
			this.fragment = fragment;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Only fires while the footer is attached and is not already showing the loading text.
			if (fragment.listView.getFooterViewsCount() != 0
					&& !((TextView) fragment.footerView.findViewById(R.id.loading_tips)).getText().toString()
					.equals(view.getContext().getString(R.string.load))) {
				// 0 and 2 are AbsListView's idle and fling states; touch scrolling (1) never
				// triggers a load.
				if (scrollState == 0 || scrollState == 2) {
					// 判断滚动到底部
					if (view.getLastVisiblePosition() >= view.getCount() - 1) {
						// getCount includes the footer: with 10 rows the count is 11, so last
						// visible position 10 ≥ 10 loads the next page.
						fragment.loadData2();
						// The footer's loading text keeps a later trigger from calling loadData2 again.
						fragment.showLoadingProgressBar(fragment.footerView);
					}
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	}

	static class DeleteMenuClickListener implements SwipeMenuListView.OnMenuItemClickListener {

		final MineLoanSpeedFragment fragment;

		DeleteMenuClickListener(MineLoanSpeedFragment fragment) {
			super();
			this.fragment = fragment;
		}

		@Override
		public void onMenuItemClick(int position, SwipeMenu menu, int index) {
			switch (index) {
				case 0:
					// the only menu item deletes: ask for confirmation first
					fragment.selectedLoan = (LoanList) fragment.adapter.getItem(position);
					if (fragment.selectedLoan != null) {
						if (fragment.deleteOrderDialog == null) {
							fragment.deleteOrderDialog = new DeleteOrderDialog(fragment.activity);
						}
						fragment.deleteOrderDialog.show();
						fragment.deleteOrderDialog.setListener(fragment);
						fragment.deleteOrderDialog.setLoan(fragment.selectedLoan);
					}
					break;
			}
		}
	}

	/**
	 * Only rows whose userbstate is "0" react, showing a failure notice; taps on other rows and on
	 * the footer do nothing.
	 */
	static class FailedLoanClickListener implements AdapterView.OnItemClickListener {

		final MineLoanSpeedFragment fragment;

		FailedLoanClickListener(MineLoanSpeedFragment fragment) {
			super();
			this.fragment = fragment;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (fragment.loanList != null && fragment.loanList.size() > position) {
				LoanList list = (LoanList) fragment.loanList.get(position);
				if (list != null && "0".equals(list.getUserbstate())) {

					if (fragment.failedDialog == null) {
						fragment.failedDialog = new HotPhoneDialog(fragment.activity);
					}
					fragment.failedDialog.show();
					fragment.failedDialog.setMessage("您的订单申请失败，建议申请其它机构的贷款产品");
					fragment.failedDialog.setConfirmText("确定");
					// The confirm button only dismisses the notice; no further action is taken.
					fragment.failedDialog.setListener(new DismissFailedDialogListener(this));
					return;
				}
			}
		}

	}

	/**
	 * Reaches the fragment through its parent listener to dismiss failedDialog.
	 */
	static class DismissFailedDialogListener implements View.OnClickListener {

		DismissFailedDialogListener(FailedLoanClickListener parent) {
			super();
			this.parent = parent;
		}

		@Override
		public void onClick(View view) {
			parent.fragment.failedDialog.dismiss();
		}

		final FailedLoanClickListener parent;

	}

	/**
	 * Subclassing TypeToken keeps the generic arguments at run time, which getType in loadData2
	 * depends on.
	 */
	static class LoanListType extends TypeToken<BaseResultList<String, LoanList>> {

		LoanListType(MineLoanSpeedFragment fragment) {
			super();
			this.fragment = fragment;
		}

		final MineLoanSpeedFragment fragment;

	}
}
