/*
 * Lists the repayment records of one bill, taken from the BillDetail passed as the "BILLPRODUCT"
 * extra. setUpDatas requests the records by billid. handleUiMessage builds a new BillRepayAdapter
 * over the returned list, so a reply replaces whatever the ListView showed rather than adding to
 * it.
 */
package com.iot.glb.ui.bill;

import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import com.iot.glb.R;
import com.iot.glb.base.BaseListActivity;
import com.iot.glb.bean.BaseResultListNoPage;
import com.iot.glb.bean.BillDetail;
import com.iot.glb.bean.RepayBillBean;
import com.iot.glb.bean.ResultList;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.ui.bill.adapter.BillRepayAdapter;

import java.util.ArrayList;
import java.util.List;

public class BillRepayActivity extends BaseListActivity {
	private ResultList<RepayBillBean> repayResult;


	private List<RepayBillBean> repayList = new ArrayList<RepayBillBean>();

	private BillRepayAdapter repayAdapter;
	private BillDetail billDetail;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_list);
		setUpViews();
		setUpDatas();
		setListenner();
	}

	public final int msgLoad = 1,msgError = 2;


	protected int pageSize=10;


	@Override
	protected void handleUiMessage(Message msg) {

		super.handleUiMessage(msg);
		// The dialog is hidden before the switch, so any message, including an unknown code,
		// closes it.
		hideLoadingDialog();

		switch (msg.what) {
			case msgLoad:

				switch (msg.arg1) {
					case 0:
						BaseResultListNoPage info = (BaseResultListNoPage) msg.obj;
						if (isSuccessListNoPage(info)) {
							List list = info.getResultList();
							// A non-empty list gets a fresh adapter. An empty list keeps the
							// current adapter and only shows a toast that there are no repayment
							// records. A null list does nothing.
							if (list != null && list.size() > 0) {
								repayAdapter = new BillRepayAdapter(list, context,R.layout.item_bill_repay);
								listView.setAdapter(repayAdapter);
							} else if (list != null && list.size() == 0) {
								showToastShort("还款记录为空");

							}

						}

						break;
				}
				break;

			case msgError:

				showToastShort("加载失败");
				break;

		}

	}


	@Override
	protected void setUpDatas() {
		mTitle.setText("");
		final Bundle bundle = this.getIntent().getExtras();
		// Without this extra the title stays blank and no request is made, so the list stays
		// empty.
		if (bundle != null && bundle.containsKey("BILLPRODUCT")) {
			billDetail = (BillDetail) bundle.getSerializable("BILLPRODUCT");
			// A key that is present but mapped to null throws an IllegalArgumentException during
			// onCreate.
			if (billDetail == null) throw new IllegalArgumentException("账单机构详情不能为空");
			mTitle.setText("还款记录");
			showLoadingDialog();
			HttpRequestUtils.loadBillRepayData(billDetail.getBillid(), context, mUiHandler, tag, 0);

		}

	}

	@Override
	protected void setListenner() {

	}

	@Override
	protected void setUpViews() {
		super.setUpViews();
		listView = (ListView) findViewById(R.id.bank_list);
	}
}
