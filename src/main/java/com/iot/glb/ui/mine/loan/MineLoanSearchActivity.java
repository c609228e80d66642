/*
 * Shows the user's loan orders as a list that grows page by page, with swipe-to-delete, a tap that
 * opens a detail screen, and a link to apply when the list is empty. setUpDatas binds
 * MyCreditAdapter to the shared loanList and asks HttpRequestUtils for the first page. Replies
 * reach handleUiMessage through mUiHandler, which appends rows, trims the footer or shows the
 * empty layout. loadMore asks for further pages, guarded by isLoading, which handleUiMessage
 * clears. A delete runs from the swipe menu to DeleteOrderDialog, then to onClick's confirm case,
 * then to a server request, and finally to handleUiMessage, which removes selectedLoan.
 */
package com.iot.glb.ui.mine.loan;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.iot.glb.R;
import com.iot.glb.adapter.MyCreditAdapter;
import com.iot.glb.base.BaseListActivity;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.LoanList;
import com.iot.glb.bean.ResultList;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.ui.loan.suggest.LoanSuggestNewActivity;
import com.iot.glb.utils.DpPxConvertUtil;
import com.iot.glb.widght.DeleteOrderDialog;
import com.iot.glb.widght.HotPhoneDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的贷款
 *
 */
public class MineLoanSearchActivity extends BaseListActivity implements View.OnClickListener {

	/**
	 * The last page envelope received, or null before the first reply. It is passed back into
	 * loadMineLoanData, and its hasNaxt decides whether the footer stays.
	 */
	private ResultList<LoanList> resultList;
	private TextView titleView;
	private LinearLayout emptyLayout;
	private TextView goApplyView;
	private HotPhoneDialog hotPhoneDialog;
	/**
	 * Created lazily by DeleteMenuClickListener and reused for every later delete.
	 */
	DeleteOrderDialog deleteOrderDialog;
	/**
	 * Set by the swipe menu and removed from loanList when a delete reply succeeds.
	 */
	LoanList selectedLoan;
	/**
	 * These msg.what values are switched on in handleUiMessage; loadFirstType also carries delete
	 * replies, told apart by arg1 == 1.
	 */
	public final int loadFirstType = 1;
	public final int loadMoreType = 2;
	protected int pageSize = 10;
	/**
	 * The one list that backs the adapter. Pages are appended and never cleared here, so
	 * replaceItems always gets the full accumulated list.
	 */
	List<LoanList> loanList = new ArrayList<LoanList>();
	/**
	 * Blocks duplicate page requests from loadMore; it is cleared by a page reply (what 1, arg1 0)
	 * or by a loadMoreType message with arg1 0.
	 */
	private boolean isLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_creditloan2);
		// Views must be found before setUpDatas uses listView and before setListenner attaches to
		// goApplyView.
		setUpViews();
		setUpDatas();
		setListenner();
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		listView = (SwipeMenuListView) findViewById(R.id.listView);
		emptyLayout = (LinearLayout) findViewById(R.id.news_empty);
		goApplyView = (TextView) findViewById(R.id.go_apply);
	}

	@Override
	protected void setUpDatas() {
		super.setUpDatas();
		mTitle.setText("贷款进度查询");
		// Passing this as the listener routes row-button clicks to onClick, which reads the
		// LoanList from each clicked view's tag.
		adapter = new MyCreditAdapter(loanList, context, R.layout.item_credit_list, this);
		listView.setAdapter(adapter);
		DeleteMenuCreator creator = new DeleteMenuCreator(this);
		((SwipeMenuListView) listView).setMenuCreator(creator);
		// The dialog is hidden at the top of handleUiMessage, whatever message arrives.
		showLoadingDialog();
		HttpRequestUtils.loadMineLoanData(resultList, listView, pageSize, getFooterView(), context, mUiHandler, tag);
	}

	@Override
	protected void handleUiMessage(Message msg) {
		hideLoadingDialog();
		super.handleUiMessage(msg);
		switch (msg.what) {
		case loadFirstType:
			switch (msg.arg1) {
			case 0:
				isLoading = false;
				showLoadingMoreProgressBar(loadingFooter);
				@SuppressWarnings("unchecked")
				BaseResultList<String, LoanList> list = (BaseResultList<String, LoanList>) msg.obj;
				if (isSuccessList(list)) {
					resultList = list.getResultList();
					// Empty page: if rows are already shown, the end was reached and only the
					// footer goes; if nothing was ever loaded, emptyLayout with its apply link
					// replaces the list.
					if (resultList.getRows() != null && resultList.getRows().size() > 0) {
						loanList.addAll(resultList.getRows());
						adapter.replaceItems(loanList);
						// The footer stays while more pages exist, e.g. 10 rows with hasNaxt true
						// keep it so loadMore can fire again.
						if (resultList != null && !resultList.hasNaxt() && listView.getFooterViewsCount() != 0) {
							listView.removeFooterView(MineLoanSearchActivity.this.getFooterView());
						}
					} else {
						if (loanList.size() != 0) {
							if (listView.getFooterViewsCount() != 0) {
								listView.removeFooterView(MineLoanSearchActivity.this.getFooterView());
							}
						} else {
							adapter.replaceItems(loanList);
							listView.setVisibility(View.GONE);
							emptyLayout.setVisibility(View.VISIBLE);
						}
					}
				} else {
					showLoadingErrorProgressBar(loadingFooter);
				}
				break;
			case 1:
				// arg1 1 is the delete reply; remove matches selectedLoan, the object taken from
				// the adapter when the swipe menu opened.
				if (isSuccess((BaseResult) msg.obj)) {
					showToastShort("删除成功");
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
			// With arg1 0 and rows present, the footer returns to its load-more state; otherwise
			// it is removed. The failure toast shows in both cases.
			if (msg.arg1 == 0 && loanList.size() != 0) {
				showLoadingMoreProgressBar(loadingFooter);
			} else {
				listView.removeFooterView(MineLoanSearchActivity.this.getFooterView());
			}
			if (msg.arg1 == 0) {
				isLoading = false;
			}
			showToastShort("加载失败");
			break;
		}
	}

	@Override
	protected void setListenner() {
		((SwipeMenuListView) listView).setOnMenuItemClickListener(new DeleteMenuClickListener(this));
		listView.setOnItemClickListener(new LoanItemClickListener(this));
		goApplyView.setOnClickListener(new GoApplyClickListener(this));
	}

	@Override
	public void onClick(View v) {
		LoanList info = null;
		switch (v.getId()) {
		case R.id.order_confrim_delete:
			if (deleteOrderDialog != null) {
				deleteOrderDialog.dismiss();
			}
			info = (LoanList) v.getTag();
			if (info != null) {
				showLoadingDialog();
				HttpRequestUtils.loadDeleteOrder(info.getId(), context, mUiHandler, tag);
			}
			break;
		case R.id.item_detaillinear: {
			info = (LoanList) v.getTag();
			// Product type "4" opens the big-loan detail, product type "1" or jump type "16" opens
			// the app detail, and all other loans open the standard one.
			if (info != null) {
				// Product type "4" opens the big-loan detail (MineLoanDetailActivity2), product type "1" or
				// jump type "16" the app detail, as the row click does; all others open the standard one.
				if ("4".equals(info.getProducttype())) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("loan_list", info);
					startActivity(MineLoanDetailActivity2.class, bundle);
				} else if ("1".equals(info.getProducttype()) || "16".equals(info.getJumptype())) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("loan_list", info);
					startActivity(MineLoanDetailActivityApp.class, bundle);
				} else {
					Bundle bundle = new Bundle();
					bundle.putSerializable("loan_list", info);
					startActivity(MineLoanDetailActivity.class, bundle);
				}
			}
		}
			break;
		case R.id.item_phonelinear:
			info = (LoanList) v.getTag();
			// A WeChat account number takes priority and is copied to the clipboard; only without
			// it is the creditor phone pre-filled in the dialer, since ACTION_DIAL does not place
			// the call.
			if (!TextUtils.isEmpty(info.getWeixinno())) {
				String weiXinNo = info.getWeixinno();
				if (!TextUtils.isEmpty(weiXinNo)) {
					ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					clipboard.setText(weiXinNo);
					showToastLong("微信公众号复制成功,请关注后咨询客服");

				} else {
					showToastShort("公众号为空");
				}
			} else {
				if (!TextUtils.isEmpty(info.getCreditorphone())) {
					if (info != null) {
						String phoneNum = info.getCreditorphone();
						if (!TextUtils.isEmpty(phoneNum)) {
							Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
							startActivity(callIntent);
						}
					}
				}

			}
			break;

		}

	}

	@Override
	protected void loadMore() {
		super.loadMore();
		// Skips while a request is pending, so repeated scroll triggers send one request.
		if (!isLoading) {
			isLoading = true;
			HttpRequestUtils.loadMineLoanData(resultList, listView, pageSize, getFooterView(), context, mUiHandler, tag);
			showLoadingProgressBar(loadingFooter);
		}
	}

	/**
	 * Builds one swipe item per row, 90 dp converted to pixels; being at index 0 is what
	 * DeleteMenuClickListener switches on.
	 */
	static class DeleteMenuCreator implements SwipeMenuCreator {

		final MineLoanSearchActivity activity;

		DeleteMenuCreator(MineLoanSearchActivity activity)
		{
			super();
			this.activity = activity;
		}

		@Override
		public void create(SwipeMenu menu) {
			SwipeMenuItem openItem = new SwipeMenuItem(activity.context);

			// set item background color
			openItem.setBackground(new ColorDrawable(Color.parseColor("#18b4ed")));
			// set item width
			openItem.setWidth(DpPxConvertUtil.dip2px(activity.context, 90.0F));
			openItem.setIcon(R.drawable.ic_delete);
			// add to menu
			menu.addMenuItem(openItem);
		}
	}

	static class DeleteMenuClickListener implements SwipeMenuListView.OnMenuItemClickListener {

		final MineLoanSearchActivity activity;

		DeleteMenuClickListener(MineLoanSearchActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void onMenuItemClick(int position, SwipeMenu menu, int index) {
			switch (index) {
				case 0:
					// the only menu item deletes: ask for confirmation first
					activity.selectedLoan = (LoanList) activity.adapter.getItem(position);
					if (activity.selectedLoan != null) {
						if (activity.deleteOrderDialog == null) {
							activity.deleteOrderDialog = new DeleteOrderDialog(activity.context);
						}
						activity.deleteOrderDialog.show();
						// The activity becomes the dialog's listener, so the confirm button lands
						// in onClick's order_confrim_delete case, which reads the LoanList from
						// the button's tag.
						activity.deleteOrderDialog.setListener(activity);
						activity.deleteOrderDialog.setLoan(activity.selectedLoan);
					}
					break;
			}
		}
	}

	static class LoanItemClickListener implements AdapterView.OnItemClickListener {

		final MineLoanSearchActivity activity;

		LoanItemClickListener(MineLoanSearchActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The size check drops taps on the footer row, whose position equals loanList.size().
			if (activity.loanList != null && activity.loanList.size() > position) {
				LoanList info = (LoanList) activity.loanList.get(position);
				if (info != null) {
					if ("4".equals(info.getProducttype())) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("loan_list", info);
						activity.startActivity(MineLoanDetailActivity2.class, bundle);
					} else if ("1".equals(info.getProducttype()) || "16".equals(info.getJumptype())) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("loan_list", info);
						activity.startActivity(MineLoanDetailActivityApp.class, bundle);
					} else {
						Bundle bundle = new Bundle();
						bundle.putSerializable("loan_list", info);
						activity.startActivity(MineLoanDetailActivity.class, bundle);
					}
				}
			}
		}
	}

	/**
	 * Opens the loan suggestion screen from the empty layout and finishes this one.
	 */
	static class GoApplyClickListener implements View.OnClickListener {

		final MineLoanSearchActivity activity;


		GoApplyClickListener(MineLoanSearchActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void onClick(View view) {
			// Finishing through context closes this activity, so Back from the suggestions does
			// not return to the empty list.
			activity.startActivitywithnoBundle(LoanSuggestNewActivity.class);
			activity.context.finish();
		}
	}
}
