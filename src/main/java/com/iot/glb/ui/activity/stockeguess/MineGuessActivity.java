/*
 * Lists the user's own guesses page by page, pageSize (10) rows per request, with a footer that
 * shows loading or error or is removed after the last page. setUpDatas sends the first request;
 * loadMore, a base-class hook, sends later ones, and handleUiMessage appends each returned page to
 * guessList. The loading flag is set before each request and cleared when a page arrives or a
 * load-more failure has arg1 0, and loadMore starts nothing while it is set.
 */
package com.iot.glb.ui.activity.stockeguess;

import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import com.iot.glb.R;
import com.iot.glb.adapter.GuessAdapter;
import com.iot.glb.base.BaseListActivity;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.MyGuessBean;
import com.iot.glb.bean.ResultList;
import com.iot.glb.utils.DensityUtils;
import com.iot.glb.net.HttpRequestUtils;

import java.util.ArrayList;
import java.util.List;

public class MineGuessActivity extends BaseListActivity {
    GuessAdapter guessAdapter;
    public final int ACTION_REFRESH=1;
    public final int ACTION_LOAD_MORE=2;
    protected int pageSize=10;
    private List<MyGuessBean> guessList=new ArrayList<MyGuessBean>();
    private ResultList<MyGuessBean> resultList;
    /**
     * Guards loadMore; a load-more failure with arg1 other than 0 leaves it set, and further
     * loadMore calls then do nothing.
     */
    private boolean loading=false;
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
                // With rows already shown, the footer goes back to its load-more state; with none,
                // it is removed.
                if (guessList.size() != 0) {
                    showLoadingMoreProgressBar(loadingFooter);
                } else {
                    listView.removeFooterView(getFooterView());
                }
                if (msg.arg1 == 0) {
                    loading=false;
                }
            }
            break;
            case ACTION_REFRESH:{
                switch(msg.arg1){
                    case 0:{
                        loading = false;
                        showLoadingMoreProgressBar(loadingFooter);
                        BaseResultList<?, MyGuessBean> listResult=(BaseResultList<?, MyGuessBean> )msg.obj;
                        if(isSuccessList(listResult)){
                            resultList=listResult.getResultList();
                            // Rows are appended, so each page extends the list; an empty page
                            // removes the footer, and guessList is pushed to the adapter only
                            // while it is still empty.
                            if(resultList!=null&&resultList.getRows()!=null&&resultList.getRows().size()>0){
                                guessList.addAll(resultList.getRows());
                                guessAdapter.setData(guessList);
                                // no further pages: drop the loading footer
                                if(resultList!=null&&!resultList.hasNaxt()&&listView.getFooterViewsCount()!=0){
                                    listView.removeFooterView(getFooterView());
                                }
                            }else if(guessList.size()==0){
                                listView.removeFooterView(getFooterView());
                                guessAdapter.setData(guessList);
                            }else if(listView.getFooterViewsCount()!=0){
                                listView.removeFooterView(getFooterView());
                            }
                        }else{
                            showLoadingErrorProgressBar(loadingFooter);
                        }
                    }break;
                }
            }
            break;

        }
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("我的竞猜");
        super.setUpDatas();
        listView.setDividerHeight(DensityUtils.dip2px(context, 10.0F));
        // The adapter starts with null data until the first page calls setData.
        guessAdapter=new GuessAdapter(null, context,R.layout.item_mine_guess);
        listView.setAdapter(guessAdapter);
        loading = true;
        showLoadingDialog();
        // resultList is still null here, so this is the first-page request; later calls pass the
        // last page received.
        HttpRequestUtils.loadMyGuessList(resultList, listView, pageSize, loadingFooter, context, mUiHandler, tag);
    }

    @Override
    protected void setListenner() {
        listView.setOnItemClickListener(new MineItemClickListener(this));
    }

    @Override
    protected void loadMore() {
        super.loadMore();
        if(!loading){
            loading = true;
            HttpRequestUtils.loadMyGuessList(resultList, listView, pageSize, loadingFooter, context, mUiHandler, tag);
            showLoadingProgressBar(loadingFooter);
        }

    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        listView=(ListView)findViewById(R.id.my_base_listview);

    }
}
