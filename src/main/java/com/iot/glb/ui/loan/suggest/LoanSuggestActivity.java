/*
 * Lets the user pick loan recommendation options in a checkbox grid and searches for matching
 * products. Taps on the grid update the adapter's check states, the selectedPositions list and,
 * for the first three options, fitPeople. The filter button turns selectedPositions into a
 * category code and calls searchProducts. handleUiMessage hands a non-empty result to
 * LoanSearchResultActivity as a JSON string together with the category and fitPeople. Views that
 * the adapter routes to onClick show a help dialog chosen by their integer tag.
 */
package com.iot.glb.ui.loan.suggest;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.iot.glb.R;
import com.iot.glb.adapter.LoanSuggestAdapter;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.Product;
import com.iot.glb.bean.ResultList;
import com.iot.glb.net.HttpDataMsgUtil;
import com.iot.glb.net.RequestController;
import com.iot.glb.net.SerCodeAndNo;
import com.iot.glb.utils.FileUtil;
import com.iot.glb.utils.GsonUtils;
import com.iot.glb.utils.LogUtil;
import com.iot.glb.widght.GridViewWithHeaderAndFooter;
import com.iot.glb.widght.LoanSuggestDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoanSuggestActivity extends BaseTitleActivity implements View.OnClickListener {

    private GridViewWithHeaderAndFooter gridView;
    private LinearLayout filterLayout1;
    private LinearLayout filterLayout2;
    private LinearLayout filterLayout3;
    private LinearLayout filterLayout4;
    private Button filterButton;
    private ResultList<Product> resultList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_loan_suggest);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    /**
     * what codes checked in handleUiMessage.
     */
    public final int MSG_REQUEST = 1;
    public final int MSG_FAILURE = 2;


    private List<Product> products = new ArrayList<Product>();
    LoanSuggestAdapter adapter;
    /**
     * Page size sent with each search; searchProducts always asks for page 1 of this many rows.
     */
    protected int pageSize = 20;

    /**
     * Grid positions currently checked, in the order they were checked; the filter button needs at
     * least one and builds the category code from them.
     */
    List<Integer> selectedPositions = new ArrayList<>();
    /**
     * Set to "1", "2" or "3" by checking position 0, 1 or 2, and to "" when that option is
     * unchecked by a toggle; sent with the search and passed to the result screen.
     */
    String fitPeople = "";
    private String keyword = "";
    /**
     * Category code rebuilt from selectedPositions on each filter tap, and passed to the result
     * screen.
     */
    String category = "";

    @Override
    protected void setUpDatas() {
        mTitle.setText("贷款推荐");

        // The adapter starts with no data and gets this activity as its click listener, which is
        // how onClick receives taps from item views.
        adapter = new LoanSuggestAdapter(null, context, R.layout.item_loan_suggest_item, this);
        gridView.setAdapter(adapter);
    }

    @Override
    protected void handleUiMessage(Message msg) {
        hideLoadingDialog();
        super.handleUiMessage(msg);
        switch (msg.what) {
            case MSG_REQUEST:
                switch (msg.arg1) {
                    case 0:
                        BaseResultList rs = (BaseResultList) msg.obj;
                        // Only a successful reply with at least one row opens the result screen.
                        // The whole result is serialized to JSON with the same Gson instance that
                        // LoanSearchResultActivity uses to parse the "product" extra.
                        if (isSuccessList(rs)) {
                            resultList = rs.getResultList();
                            if (resultList != null && resultList.getRows() != null && resultList.getRows().size() > 0) {
                                Bundle bundle = new Bundle();
                                bundle.putString("product", GsonUtils.getInstance().getGson().toJson(resultList));
                                bundle.putString("category", category);
                                bundle.putString("fitpeople", fitPeople);
                                startActivity(LoanSearchResultActivity.class, bundle);
                            } else {
                                showToastShort("搜索结果为空");
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            case MSG_FAILURE:
                showToastShort("加载失败");
                break;
            default:
                break;
        }
    }

    /**
     * Created on the first help tap and reused afterwards, so later taps only change its message.
     */
    private LoanSuggestDialog dialog = null;

    @Override
    protected void setListenner() {
        gridView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The holder's checkbox shows the state, and the adapter's check states map is
                // updated to match it on each tap.
                LoanSuggestAdapter.ViewHolder viewHolder=(LoanSuggestAdapter.ViewHolder)view.getTag();
                // The first three options are mutually exclusive and set fitPeople
                if (position == 0) {
                    // Tapping an unchecked option while another of the first three is checked
                    // switches the choice: the others are cleared in the map and removed from
                    // selectedPositions, and notifyDataSetChanged redraws their checkboxes. The
                    // (Integer) casts make remove drop the value rather than the element at that
                    // index. Example: selectedPositions [1, 4] and a tap on 0 gives [4, 0] and
                    // fitPeople "1".
                    if ((adapter.getCheckStates().get(1)||adapter.getCheckStates().get(2))&&!viewHolder.checkBox.isChecked()){
                        adapter.getCheckStates().put(1, false);
                        adapter.getCheckStates().put(2, false);
                        adapter.getCheckStates().put(position, true);
                        selectedPositions.remove((Integer) 1);
                        selectedPositions.remove((Integer) 2);
                        adapter.notifyDataSetChanged();
                        selectedPositions.add(position);
                        fitPeople = "1";
                    }else {
                        // Otherwise the tap toggles this option alone; unchecking it clears
                        // fitPeople.
                        viewHolder.checkBox.toggle();//有了这一言，不需要额外的保存每个item的选中状态
                        adapter.getCheckStates().put(position, viewHolder.checkBox.isChecked());
                        if (viewHolder.checkBox.isChecked()) {
                            selectedPositions.add(position);
                            fitPeople = "1";
                        } else {
                            selectedPositions.remove((Integer) position);
                            fitPeople = "";
                        }
                    }

                } else if (position == 1) {
                    // The same switching rule for the second option, with fitPeople "2".
                    if ((adapter.getCheckStates().get(0)||adapter.getCheckStates().get(2))&&!viewHolder.checkBox.isChecked()){
                        adapter.getCheckStates().put(0, false);
                        adapter.getCheckStates().put(2, false);
                        adapter.getCheckStates().put(position, true);
                        selectedPositions.remove((Integer) 0);
                        selectedPositions.remove((Integer) 2);
                        adapter.notifyDataSetChanged();
                        selectedPositions.add(position);
                        fitPeople = "2";
                    }else {
                        viewHolder.checkBox.toggle();//有了这一言，不需要额外的保存每个item的选中状态
                        adapter.getCheckStates().put(position, viewHolder.checkBox.isChecked());
                        if (viewHolder.checkBox.isChecked()) {
                            selectedPositions.add(position);
                            fitPeople = "2";
                        } else {
                            selectedPositions.remove((Integer) position);
                            fitPeople = "";
                        }
                    }

                } else if (position == 2) {
                    // The same switching rule for the third option, with fitPeople "3".
                    if ((adapter.getCheckStates().get(0)||adapter.getCheckStates().get(1))&&!viewHolder.checkBox.isChecked()){
                        adapter.getCheckStates().put(0, false);
                        adapter.getCheckStates().put(1, false);
                        adapter.getCheckStates().put(position, true);
                        selectedPositions.remove((Integer) 1);
                        selectedPositions.remove((Integer) 0);
                        adapter.notifyDataSetChanged();
                        selectedPositions.add(position);
                        fitPeople = "3";
                    }else {
                        viewHolder.checkBox.toggle();//有了这一言，不需要额外的保存每个item的选中状态
                        adapter.getCheckStates().put(position, viewHolder.checkBox.isChecked());
                        if (viewHolder.checkBox.isChecked()) {
                            selectedPositions.add(position);
                            fitPeople = "3";
                        } else {
                            selectedPositions.remove((Integer) position);
                            fitPeople = "";
                        }
                    }
                } else {
                    // Positions from 3 up toggle independently and never change fitPeople.
                    viewHolder.checkBox.toggle();//有了这一言，不需要额外的保存每个item的选中状态
                    adapter.getCheckStates().put(position, viewHolder.checkBox.isChecked());
                    if (viewHolder.checkBox.isChecked()) {
                        selectedPositions.add(position);
                    } else {
                        selectedPositions.remove((Integer) position);
                    }
                }
            }
        });

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing selected, no search is sent.
                if (selectedPositions.size() < 1) {
                    showToastShort("请选择一个推荐选项");
                    return;
                }
                // The category code is rebuilt from the current selection on every tap, and the
                // stored fitPeople goes with it; name, amount and term are sent empty.
                category = FileUtil.joinCodesExcludingDefaults(selectedPositions);
                LogUtil.Log.info(tag, category);
                showLoadingDialog();
                searchProducts("", category, fitPeople, "", "");
            }
        });
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        gridView = (GridViewWithHeaderAndFooter) findViewById(R.id.loan_suggest_grid);
        // Header and footer are inflated without a parent and added here, before setUpDatas sets
        // the adapter, because onCreate calls the two in that order. The filter button and the
        // four filter layouts live in the footer, so they are looked up through footerView.
        LinearLayout headerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.headerview_loan_suggest, null);
        LinearLayout footerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.footerview_loan_suggest, null);
        gridView.addHeaderView(headerView);
        gridView.addFooterView(footerView);
        filterButton = (Button) footerView.findViewById(R.id.loan_filter);
        filterLayout1 = (LinearLayout) footerView.findViewById(R.id.loan_filter1);
        filterLayout2 = (LinearLayout) footerView.findViewById(R.id.loan_filter2);
        filterLayout3 = (LinearLayout) footerView.findViewById(R.id.loan_filter3);
        filterLayout4 = (LinearLayout) footerView.findViewById(R.id.loan_filter4);
    }


    @Override
    public void onClick(View view) {
        // The tag must be an Integer or this cast throws. Tag 3 shows the phone service password
        // explanation, tag 5 the credit card statement mailbox explanation, and any other tag does
        // nothing.
        int filterType = (int) view.getTag();
        if (filterType == 3) {
            if (dialog == null) {
                dialog = new LoanSuggestDialog(context);
            }
            // The dialog is shown before its message is set, and each help tap replaces the
            // previous message.
            dialog.show();
            dialog.setMessage("服务密码是在手机运营商(包括中国移动、中国电信和中国联通)网站设置的用户密码，一般为6位数字组成，登陆网站后查询个人信息、消费账单和详单的必备密码。");
        } else if (filterType == 5) {
            if (dialog == null) {
                dialog = new LoanSuggestDialog(context);
            }
            dialog.show();
            dialog.setMessage("信用卡账单所在邮箱是您申请信用卡时填写的邮箱号，以后每个月的信用卡对账单会发到这个邮箱。");
        }
    }

    /**
     * Builds the search data from the five filters and wraps it with the SearchProduct service
     * number, page size 20 and page 1. It then sends it through a RequestController bound to
     * mUiHandler and this activity's tag. The TypeToken keeps the BaseResultList<String, Product>
     * generic type for parsing the reply. handleUiMessage opens the result screen only for a
     * message with what MSG_REQUEST and arg1 0, the same value passed to the controller here.
     */
    final void searchProducts(String name, String category, String fitpeople, String loanMoney, String loanLimit) {
        String serData
                = HttpDataMsgUtil.getSearchProductDataMasg2(name, category, fitpeople, loanMoney, loanLimit);
        HashMap<String, String> dataMap = HttpDataMsgUtil.getBasicRequestData(SerCodeAndNo.SearchProduct.getNo(), serData, pageSize + "", 1 + "");
        Type type = new TypeToken<BaseResultList<String, Product>>() {
        }.getType();
        RequestController<BaseResultList<String, Product>> controller = new RequestController<>(context, type, mUiHandler, 0);
        controller.loadData(dataMap, tag);
    }
}
