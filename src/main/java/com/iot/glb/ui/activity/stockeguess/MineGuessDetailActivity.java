/*
 * Shows the detail of one of the user's guesses: a header with image and title, the guess's
 * options as list rows, and a footer holding the deadline, the outcome and a nested list of bets.
 * setUpDatas adds the header, sets up both adapters and, only when the "guess_bean" extra is
 * present, sends one request keyed by its activity id. The overridden addFooter puts the detail
 * footer into loadingFooter. The response, under ACTION_REFRESH with arg1 0, fills every view
 * through showGuessDetail. There is no paging: the scroll listener is cleared, and a load-more
 * failure only shows a toast.
 */
package com.iot.glb.ui.activity.stockeguess;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.adapter.GuessFooterAdapter;
import com.iot.glb.adapter.GuessListAdapter2;
import com.iot.glb.base.BaseListActivity;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.GuessBean;
import com.iot.glb.bean.MyGuessBean;
import com.iot.glb.bean.ResultList;
import com.iot.glb.bean.TouzhuNeirong;
import com.iot.glb.bean.TouzuItem;
import com.iot.glb.utils.DensityUtils;
import com.iot.glb.utils.ImageLoaderManager;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.widght.ListViewForScrollView;

import java.util.ArrayList;

public class MineGuessDetailActivity extends BaseListActivity {
    private ImageView guessImage;
    private TextView guessTitle;
    private TextView guessDate;
    private LinearLayout dateLayout;
    private TextView guessStatus;
    private TextView guessProgress;
    private ListViewForScrollView footerList;
    private GuessFooterAdapter footerAdapter;
    private GuessListAdapter2 listAdapter;
    private MyGuessBean guessBean;
    public final int ACTION_REFRESH=1;
    public final int ACTION_LOAD_MORE=2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_listview);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void handleUiMessage(Message msg) {
        hideLoadingDialog();
        super.handleUiMessage(msg);
        switch (msg.what) {
            case ACTION_LOAD_MORE:{
                showToastShort("加载失败");
            }
            break;
            case ACTION_REFRESH:{
                switch(msg.arg1){
                    case 0:{
                        BaseResultList<GuessBean, TouzhuNeirong>listResult=(BaseResultList<GuessBean, TouzhuNeirong> )msg.obj;
                        if(isSuccessList(listResult)&&listResult!=null){
                            showGuessDetail(listResult);
                        }
                    }break;
                }
            }
            break;

        }
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("竞猜详情");
        // The header goes in before super.setUpDatas and setAdapter, so it is part of the list
        // when the adapter is set.
        addListHeader(listView);
        super.setUpDatas();
        // Clearing the listener after super.setUpDatas removes any scroll-driven loading installed
        // there.
        listView.setOnScrollListener(null);
        listView.setDividerHeight(DensityUtils.dip2px(context, 0.0F));
        // Both adapters start with empty lists; showGuessDetail replaces their data from the
        // single response.
        listAdapter=new GuessItemAdapter(this, new ArrayList<TouzuItem>(), context, R.layout.item_guess_list_item);
        listView.setAdapter(listAdapter);
        footerAdapter=new GuessFooterAdapter(new ArrayList<TouzhuNeirong>(), context, R.layout.item_guess_footer);
        footerList.setAdapter(footerAdapter);
        listView.setOnScrollListener(null);
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null&&bundle.containsKey("guess_bean")){
            guessBean=(MyGuessBean)bundle.getSerializable("guess_bean");
            showLoadingDialog();
            HttpRequestUtils.loadGuessDetailData(guessBean.getActivityid(), context, mUiHandler, tag,0);
        }
    }

    @Override
    protected void setListenner() {

    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        listView=(ListView)findViewById(R.id.my_base_listview);
    }

    protected void addListHeader(ListView listView) {
        FrameLayout header=(FrameLayout) LayoutInflater.from(context).inflate(R.layout.headerview_guess_detail, null);
        guessImage=(ImageView)header.findViewById(R.id.guess_image);
        guessTitle=(TextView)header.findViewById(R.id.guess_title);
        listView.addHeaderView(header);
    }

    /**
     * loadingFooter is replaced with this detail footer instead of the base loading footer, so the
     * load-more progress calls are never used here.
     */
    @Override
    protected void addFooter(ListView listView) {
        loadingFooter = LayoutInflater.from(context).inflate(R.layout.footerview_guess_detail, null);
        guessDate=(TextView)loadingFooter.findViewById(R.id.guess_date);
        dateLayout=(LinearLayout)loadingFooter.findViewById(R.id.guess_riqilinear);
        guessProgress=(TextView)loadingFooter.findViewById(R.id.guess_jingdu);
        guessStatus=(TextView)loadingFooter.findViewById(R.id.guess_status);
        footerList=(ListViewForScrollView)loadingFooter.findViewById(R.id.footerview_list);
        listView.addFooterView(loadingFooter);
    }

    /**
     * The local guessBean is the server's GuessBean and hides the MyGuessBean field, and the local
     * footerList is the page of bets, not the footer list view. Status text is red only when the
     * result equals "未猜中", and any other value, null included, shows in fixed green.
     */
    private  void showGuessDetail(BaseResultList<GuessBean, TouzhuNeirong> result){
        GuessBean guessBean=result.getResult();
        ImageLoaderManager.getInstance().with(context).display(guessImage,guessBean.getImage());
        guessTitle.setText(guessBean.getTitle());
        ResultList<TouzhuNeirong> footerList=result.getResultList();
        footerAdapter.setData(footerList.getRows());
        ArrayList<TouzuItem> selectList=guessBean.getSelectlist();
        listAdapter.setData(selectList);
        guessProgress.setText("截止时间:"+guessBean.getEndtime());
        guessStatus.setText(guessBean.getResult());
        if("未猜中".equals(guessBean.getResult())){
            guessStatus.setTextColor(getResources().getColor(R.color.red_color));
        }else{
            guessStatus.setTextColor(Color.parseColor("#63b054"));
        }
    }
}
