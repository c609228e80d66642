/*
 * Shows a list of bills in a swipe-to-delete list with a summary header, and sends requests to
 * refresh or delete bills. setUpViews binds the toolbar and header views, setUpDatas builds the
 * adapter and swipe menu and sends the first list request, and setListenner wires the clicks.
 * Every reply handled here arrives in handleUiMessage under MSG_BILL_LIST, where arg1 picks the
 * branch, and each successful refresh or delete asks for the whole list again. String events from
 * EventBus also reload or reset the list.
 */
package com.iot.glb.ui.bill;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.iot.glb.R;
import com.iot.glb.base.BaseStaticActivity;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BillListModel;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.ui.bill.adapter.BillListAdapter;
import com.iot.glb.utils.ClickBtNameAndvalue;
import com.iot.glb.utils.DpPxConvertUtil;
import com.iot.glb.utils.MathUtils;
import com.iot.glb.utils.StringUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BillManageActivity extends BaseStaticActivity {

    SwipeMenuListView listView;
    private TextView updateButton;

    private View headerView;
    private ImageView backButton;
    private ImageView addButton;
    private TextView payMoneyText;
    private TextView monthMoneyText;
    private TextView productCountText;
    private TextView allCountText;
    private LinearLayout emptyLayout;
    private LinearLayout headContentLayout;

    BillListAdapter adapter;

    /**
     * Last successful list reply; it stays null until the first arg1 case 0 reply, which is why
     * onUpdate checks it before indexing.
     */
    BillListModel billListModel;
    /**
     * Adapter index of the row whose delete request is pending, read back when the arg1 case 3
     * reply arrives.
     */
    int clickedPosition;

    /**
     * msg.what value for the bill replies handled below, where arg1 0 to 3 choose the branch;
     * MSG_BILL_ACTION replies only close the loading dialog.
     */
    public final int MSG_BILL_LIST = 1;
    public final int MSG_BILL_ACTION = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_bill_list);
        // Order matters because setListenner registers on the adapter, which is only created in
        // setUpDatas, and it uses views bound in setUpViews.
        setUpViews();
        setUpDatas();
        setListenner();
    }



    @Override
    protected void setListenner() {
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkLogin gates both add entry points; when it returns false nothing is logged
                // and no screen opens.
                if(CreditApplication.getInstance().checkLogin(context)){
                    // The label is the page title and the button name joined by an underscore, or
                    // an empty string when pageUrl is null.
                    loadStatic(ClickBtNameAndvalue.bill_list_header_add_bt.getCode(),
                            pageUrl == null ? "" : pageUrl.get("title")+"_"+ClickBtNameAndvalue.bill_list_header_add_bt.getName());
                    //登陆过的时候才能点添加账单，直接跳转到关联产品列表
                    startActivitywithnoBundle(BillProductListActivity.class);
                }

            }
        });
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CreditApplication.getInstance().checkLogin(context)){

                    loadStatic(ClickBtNameAndvalue.bill_list_middle_add_bt.getCode(),
                            pageUrl == null ? "" :  pageUrl.get("title")+"_"+ClickBtNameAndvalue.bill_list_middle_add_bt.getName());
                    //登陆过的时候才能点添加账单，直接跳转到关联产品列表
                    startActivitywithnoBundle(BillProductListActivity.class);
                }

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions count the header added in setUpDatas, so with one header a
                // tap at position 3 maps to row 2, and a tap on the header gives -1, which the
                // next check drops.
                int temp = position - listView.getHeaderViewsCount();

                //没有item
                if(temp<0 || temp>=adapter.getItems().size()){
                    return;
                }

                BillListModel.BillBean bean;
                //显示账单
                if(!adapter.isEditable() ){
                    // Reads from billListModel, whose list is the one added to the adapter
                    // whenever editable is false.
                    bean =  billListModel.getList().get(temp);
                    // A bill without an id gets a toast instead of the detail screen.
                    if(TextUtils.isEmpty(bean.getBillid())){
                        showToastShort("该账单无详情信息");
                    }else {
                        loadStatic(ClickBtNameAndvalue.bill_list_product_entrance.getCode(),
                                pageUrl == null ? "" :  pageUrl.get("title")+"_"+ClickBtNameAndvalue.bill_list_product_entrance.getName(),
                                "",bean.getOrgid());
                        Bundle bundle = new Bundle();
                        // The whole bean is passed to the detail screen as a serializable extra
                        // under the key "bill".
                        bundle.putSerializable("bill",bean);
                        startActivity(BillDetailActivity.class,bundle);
                        return;
                    }

                }

            }
        });
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog();
                setDialogCannotCansel(false);
                // Refresh request with empty bill and org ids; the trailing 1 is the same value
                // handled as arg1 case 1 in handleUiMessage.
                HttpRequestUtils.loadSettingBillStatus("11","","",context, mUiHandler,tag,1);

                loadStatic(ClickBtNameAndvalue.bill_update_bt.getCode(),
                        pageUrl == null ? "" :  pageUrl.get("title")+"_"+ClickBtNameAndvalue.bill_update_bt.getName());
            }
        });
        adapter.setOnUpdateListener(new BillListAdapter.OnUpdateListener() {
            @Override
            public void onUpdate(int position) {
                // Skips sample rows and positions past the model list, and runs only after a list
                // reply has set billListModel.
                if(!adapter.isEditable() && billListModel!=null && position<billListModel.getList().size()){
                    BillListModel.BillBean bean = billListModel.getList().get(position);
                    //刷新
                    showLoadingDialog();
                    // Single-bill request using this row's bill and org ids; the trailing 2 is
                    // handled as arg1 case 2.
                    HttpRequestUtils.loadSettingBillStatus("1",bean.getBillid(),bean.getOrgid(),context, mUiHandler,tag,2);
                    loadStatic(ClickBtNameAndvalue.bill_update_bt.getCode(),
                            pageUrl == null ? "" :  pageUrl.get("title")+"_"+ClickBtNameAndvalue.bill_update_bt.getName(),""+position,bean.getOrgid());
                }
            }
        });
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The bounds check stops indexing past the adapter's current rows.
                if(adapter.getItems().size()>0 && position<adapter.getItems().size()){
                    // The menu creator adds a single delete item, so index 0 is the only case.
                    switch (index) {
                        case 0:
                            // delete
                            showLoadingDialog();
                            // Kept so the reply handler knows which row to remove once the request
                            // succeeds.
                            clickedPosition = position;
                            HttpRequestUtils.loadSettingBillStatus("2",adapter.getItems().get(position).getBillid(),adapter.getItems().get(position).getOrgid(),context, mUiHandler,tag,3);

                            break;
                    }
                }
            }
        });

        listView.setIsCanOpenListener(new SwipeMenuListView.IsCanOpenListener() {
            @Override
            public boolean a(int position) {
                // Returns true for positions past the adapter rows and for rows with a non-empty
                // bill id, so only rows whose bill id is empty return false.
                return position >= adapter.getItems().size() || !StringUtil.isEmpty(adapter.getItems().get(position).getBillid());
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.finish();
            }
        });

    }


    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what){
            case MSG_BILL_LIST:
                switch (msg.arg1){
                    case 0:
                        //初始化账单信息
                        hideLoadingDialog();
                        BaseResult billLisBase = (BaseResult) msg.obj;
                        // Failed or empty replies leave the current rows and header untouched.
                        if (billLisBase != null && billLisBase.getResult() != null && isSuccess(billLisBase)) {
                            // Rows are cleared before real or sample rows are chosen, so a reply
                            // with neither list leaves the list empty and the header in its
                            // previous state.
                            adapter.clear();
                            billListModel = (BillListModel) billLisBase.getResult();
                            if (billListModel.getList() != null && billListModel.getList().size()>0){
                                showContentState();

                                // Only the total goes through money formatting; the other three
                                // values are shown as their plain string form.
                                payMoneyText.setText(""+ MathUtils.formatAsMoney(billListModel.getTotalAmount()));
                                monthMoneyText.setText(""+billListModel.getMonthAmount());
                                productCountText.setText(""+billListModel.getOrgsum());
                                allCountText.setText(""+billListModel.getAccumulativeTotal());

                                adapter.setEditable(false);
                                //初始化时间
                                adapter.setRefreshInterval(Long.parseLong(billListModel.getShowtime()));
                                adapter.addAll(billListModel.getList());
                            }else if(billListModel.getListExample()!=null && billListModel.getListExample().size()>0){
                                showEmptyState();
                                // Editable true marks the rows as samples, which the item click
                                // and onUpdate handlers then skip.
                                adapter.setEditable(true);

                                adapter.addAll(billListModel.getListExample());
                            }
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    // Case 1 has no break, so both refresh replies share the handling below.
                    case 1:
                        //刷新全部账单
                    case 2:
                        //刷新单个账单
                        hideLoadingDialog();
                        BaseResult commonBase = (BaseResult) msg.obj;
                        if(commonBase!=null){
                            // The server's description is toasted whether or not the refresh
                            // succeeded.
                            showToastShort(commonBase.getResponseDesc());
                            if(isSuccess(commonBase)){
                                loadBills();

                            }
                        }
                        break;
                    case 3:
                        //删除账单
                        hideLoadingDialog();
                        BaseResult commonBase2 = (BaseResult) msg.obj;
                        if(commonBase2!=null){
                            showToastShort(commonBase2.getResponseDesc());
                            if(isSuccess(commonBase2)){
                                // A full reload is requested, and the local removal below updates
                                // the screen until the arg1 case 0 reply clears and refills the
                                // rows.
                                loadBills();
                                adapter.getItems().remove(clickedPosition);
                                //更新下界面
                                adapter.notifyDataSetChanged();

                            }
                        }
                        break;

                }
                break;
            case MSG_BILL_ACTION:
                hideLoadingDialog();
                break;
        }
    }

    @Override
    protected void setUpViews() {
        // attachToRoot is false, so the header joins the list only through addHeaderView in
        // setUpDatas.
        headerView   = LayoutInflater.from(context).inflate(R.layout.bill_manager_head, listView, false);
        listView = (SwipeMenuListView) findViewById(R.id.lv_bill);
        backButton = (ImageView) findViewById(R.id.tv_back);
        addButton = (ImageView) findViewById(R.id.iv_add);
        backButton.setVisibility(View.VISIBLE);

        // The empty prompt, summary block and update button live inside the header, so they are
        // found on headerView rather than on the activity layout.
        emptyLayout = (LinearLayout) headerView.findViewById(R.id.ll_empty);
        headContentLayout = (LinearLayout) headerView.findViewById(R.id.ll_head_content);
        updateButton = (TextView) headerView.findViewById(R.id.tv_bill_update);

        emptyLayout = (LinearLayout) headerView.findViewById(R.id.ll_empty);

        payMoneyText = (TextView)  headerView.findViewById(R.id.tv_pay_money);
        monthMoneyText = (TextView) headerView.findViewById(R.id.tv_month_money);
        productCountText = (TextView) headerView.findViewById(R.id.tv_product_count);
        allCountText = (TextView) headerView.findViewById(R.id.tv_all_count);
        headContentLayout = (LinearLayout) headerView.findViewById(R.id.ll_head_content);
        updateButton = (TextView) headerView.findViewById(R.id.tv_bill_update);

    }

    @Override
    protected void setUpDatas() {
        // The adapter starts with no rows; rows arrive only from the list reply.
        adapter = new BillListAdapter(new ArrayList<BillListModel.BillBean>(),context,R.layout.item_bill_list_new,true);
        //默认显示空布局
        showEmptyState();
        // The header is added before setAdapter, as older Android ListView versions require, and
        // it takes position 0, which onItemClick subtracts.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        // Registration here is paired with unregister in onDestroy; without that pair the EventBus
        // would keep delivering loginChange events to a finished activity.
        EventBus.getDefault().register(this);
        listView.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        context);
                // One fixed colour and a 90 dp width converted to pixels for the current screen
                // density.
                deleteItem.setBackground(new ColorDrawable(Color.parseColor("#18b4ed")));
                deleteItem.setWidth(DpPxConvertUtil.dip2px(context, 90.0F));
                deleteItem.setIcon(R.drawable.ic_delete);
                menu.addMenuItem(deleteItem);
            }
        });

        //默认加载账单列表
        showLoadingDialog();
        // The trailing 0 is the value handled as arg1 case 0, which fills the list and header.
        HttpRequestUtils.loadMineBill(context, mUiHandler,tag,0);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Hides the summary block and update button and shows the empty prompt; showContentState below
     * does the reverse.
     */
    private void showEmptyState(){
        headContentLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        updateButton.setVisibility(View.GONE);
    }

    private void showContentState(){
        headContentLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        updateButton.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void loginChange(String action) {
        // Login success and both bill update events only reload the list.
        if("login_success".equals(action) || "bill_update".equals(action) || "bill_update_manager".equals(action)){
            //获取账单列表
            loadBills();
        }else if( "exit".equals(action)){
            // On exit the rows are cleared and the empty header shown before reloading, so old
            // bills do not stay on screen while the new request runs.
            adapter.getItems().clear();
            showEmptyState();
            adapter.notifyDataSetChanged();
            loadBills();
        }

    }

    /**
     * Sends the same request as the first load, with the loading dialog, and its reply goes
     * through arg1 case 0.
     */
    private void loadBills(){
        showLoadingDialog();
        HttpRequestUtils.loadMineBill(context, mUiHandler,tag,0);
    }
}
