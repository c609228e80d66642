/*
 * Shows a paged list of guess items with the user's gold balance, and lets the user bet gold on a
 * chosen option of an item. onCreate builds the views and adapter and sends the first list
 * request. loadMore fetches later pages, and loadingInProgress keeps only one list request running
 * at a time. List and bet replies both return through the UI handler. Pages are appended to
 * guessList, which the adapter shares, and a successful bet subtracts betAmount from the locally
 * held goldBalance. betAmount is set on each bet click and read when the bet reply arrives.
 */
package com.iot.glb.ui.activity.stockeguess;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.adapter.GuessListAdapter;
import com.iot.glb.base.BaseListActivity;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.GuessBean;
import com.iot.glb.bean.ResultList;
import com.iot.glb.bean.TouzuItem;
import com.iot.glb.utils.ImageLoaderManager;
import com.iot.glb.net.HttpRequestUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StockGuessActivity extends BaseListActivity implements
		View.OnClickListener {

	private TextView mineStockView;
	private TextView goldsView;

	private ResultList<GuessBean> guessResultList;

	public final int listRequestType = 1;
	public final int betRequestType = 2;

	protected int pageSize = 10;
	private List<GuessBean> guessList = new ArrayList<GuessBean>();
	private GuessListAdapter adapter;
	private int goldBalance = 0;
	private boolean loadingInProgress = false;
	private String betAmount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stock_guess);

		setUpViews();
		setUpDatas();
		setListenner();
	}

	@Override
	protected void handleUiMessage(android.os.Message msg) {
		// The loading dialog is hidden for every reply before dispatching on msg.what (1 for a
		// delivered reply, 2 for a failed one) and on msg.arg1 (0 for a list page, 1 for a bet).
		hideLoadingDialog();
		super.handleUiMessage(msg);
		switch (msg.what) {
		case 1:
			switch (msg.arg1) {
			// guess list page loaded
			case 0:
				loadingInProgress = false;
				showLoadingMoreProgressBar(loadingFooter);
				BaseResultList baseResultList = (BaseResultList) msg.obj;
				if (isSuccessList(baseResultList)) {
					guessResultList = (ResultList<GuessBean>) baseResultList
							.getResultList();
					// Gold is read only while guessList is still empty, so only the first page
					// sets the balance and later pages keep the locally adjusted value. parseInt
					// throws if the value is not numeric.
					if (baseResultList.getResult() != null
							&& guessList.size() == 0) {
						HashMap<String, Object> result = (HashMap<String, Object>) baseResultList
								.getResult();
						if (result.containsKey("gold")) {
							String golds = (String) result.get("gold");
							goldBalance = Integer.parseInt(golds);
							goldsView.setText(golds + "个");
						}
					}
					if (guessResultList != null
							&& guessResultList.getRows() != null
							&& guessResultList.getRows().size() > 0) {
						guessList.addAll(guessResultList.getRows());
						adapter.setDataList(guessList);
						adapter.refreshList(guessList);
						// The footer is removed once no further page exists. The footer count
						// check avoids removing it twice.
						if (guessResultList != null
								&& !guessResultList.hasNaxt()
								&& listView.getFooterViewsCount() != 0) {
							listView.removeFooterView(getFooterView());
						}
					} else {
						// An empty page on an empty list removes the footer and refreshes the
						// adapter so it shows nothing. On a non-empty list, an empty page just
						// marks the end.
						if (guessList.size() == 0) {
							listView.removeFooterView(getFooterView());
							adapter.refreshList(guessList);
						} else {
							if (listView.getFooterViewsCount() != 0) {
								listView.removeFooterView(getFooterView());
							}
						}
					}
				} else {
					showLoadingErrorProgressBar(loadingFooter);
				}
				break;
			// bet placed
			case 1:
				BaseResult responseBetResult = (BaseResult) msg.obj;
				if (isSuccess(responseBetResult)) {
					showToastShort("投注成功");
					// The balance changes locally by the most recently clicked amount. For
					// example, a balance of 20 and a bet of "5" leaves 15.
					goldBalance -= Integer.parseInt(betAmount);
					goldsView.setText(goldBalance + "个");
				}
			}
			break;
		case 2:
			showToastShort("加载失败");
			// A failed reply keeps the load-more footer if rows exist, otherwise drops it. A
			// failed list reply (arg1 0) also clears the flag so loadMore can retry.
			if (guessList.size() != 0) {
				showLoadingMoreProgressBar(loadingFooter);
			} else {
				listView.removeFooterView(getFooterView());
			}
			if (msg.arg1 == 0) {
				loadingInProgress = false;
			}
			break;
		}
	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		listView = (ListView) findViewById(R.id.my_base_listview);
		goldsView = (TextView) findViewById(R.id.stock_golds);
		mineStockView = (TextView) findViewById(R.id.mine_stock);
	}

	@Override
	protected void setUpDatas() {
		mTitle.setText("活动竞猜");
		super.setUpDatas();
		adapter = new GuessListAdapter(guessList, context,
				R.layout.item_gupiao_jingchai,
				ImageLoaderManager.getInstance().with(context), this);
		listView.setAdapter(adapter);
		// The flag is set before the first request so that a scroll-triggered loadMore cannot send
		// a duplicate.
		loadingInProgress = true;
		showLoadingDialog();
		HttpRequestUtils.loadGuessList(guessResultList, listView, pageSize, loadingFooter,
				context, mUiHandler, tag);
	}

	@Override
	protected void setListenner() {
		mineStockView.setOnClickListener(new MineStockClickListener(this));
	}

	@Override
	protected void loadMore() {
		super.loadMore();
		if (!loadingInProgress) {
			loadingInProgress = true;
			HttpRequestUtils.loadGuessList(guessResultList, listView, pageSize, loadingFooter,
					context, mUiHandler, tag);
			showLoadingProgressBar(loadingFooter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.guess_rule:
			GuessBean clickBean = (GuessBean) v.getTag();
			Bundle bundle = new Bundle();
			bundle.putSerializable("guess_bean", clickBean);
			startActivity(GuessRuleActivity.class, bundle);
			break;
		case R.id.guess_touzu:
			// The bet button carries two tags: the default tag holds the amount field, and the tag
			// keyed by touzhu_bean holds the row position.
			EditText etMoneyView = (EditText) v.getTag();
			int position = (Integer) v.getTag(R.id.touzhu_bean);
			betAmount = etMoneyView.getText().toString().trim();
			if (TextUtils.isEmpty(betAmount)) {
				showToastShort("投注金币不能为空");
				return;
			}
			// The amount is checked in order: not empty, at least 5, and no more than the balance.
			// For example, "3" is rejected, and "8" with a balance of 6 is rejected. Non-numeric
			// text makes parseInt throw.
			if (Integer.parseInt(betAmount) < 5) {
				showToastShort("金币数量不能小于5");
				return;
			}
			if (goldBalance < Integer.parseInt(betAmount)) {
				showToastShort("您的金币数不能小于投注数");
				return;
			}
			GuessBean guessBean = (GuessBean) adapter.getItem(position);
			HashMap<Integer, Integer> indexMap = adapter.getSelectedIndexMap();
			// The bet is sent only when this row has a selected option whose index falls within
			// the row's option list. Otherwise the click does nothing.
			if (indexMap.containsKey(position)
					&& guessBean.getSelectlist() != null
					&& guessBean.getSelectlist().size() > indexMap.get(position)) {
				TouzuItem guessSelectionBean = guessBean.getSelectlist().get(
						indexMap.get(position));
				showLoadingDialog();
				HttpRequestUtils.loadTouzuData(guessBean.getId(),
						guessSelectionBean.getId(), betAmount, context,
						mUiHandler, tag, 1);
			}
			break;
		}
	}
}
