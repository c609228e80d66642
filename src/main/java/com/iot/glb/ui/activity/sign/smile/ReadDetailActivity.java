/*
 * Shows one reading item with a title, up to three image and text blocks, a praise button and a
 * paged comment list, and lets the user post comments. setUpDatas reads the item from the
 * "smile_bean" extra and asks for the detail. The first reply fills the header through showDetail,
 * and handleUiMessage appends the comment rows; reloadComments sends the same request again.
 * Replies are told apart by arg1: 0 for a comment page, 1 for a posted comment, 2 for a praise. A
 * successful praise sets praised, so onBackPressed returns RESULT_OK, which the list screen turns
 * into +1 on its row.
 */
package com.iot.glb.ui.activity.sign.smile;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lib.net.download.FileDownloader;
import com.iot.glb.R;
import com.iot.glb.adapter.CommentAdapter;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.Comment;
import com.iot.glb.bean.ReadBean;
import com.iot.glb.bean.ReadDetail;
import com.iot.glb.bean.ResultList;
import com.iot.glb.utils.AnimUtils;
import com.iot.glb.net.HttpRequestUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 每日一读详情
 */
public class ReadDetailActivity extends BaseTitleActivity {
    /**
     * handleUiMessage switches on these msg.what values; arg1 then picks comment page (0), posted
     * comment (1) or praise (2).
     */
    public final int ACTION_LOAD = 1;
    public final int ACTION_ERROR = 2;

    private TextView titleView;
    ImageView image1;
    private TextView text1;
    ImageView image2;
    private TextView text2;
    ImageView image3;
    private TextView text3;

    private TextView praiseView;
    private TextView praiseAddView;
    private TextView commentCountView;
    private TextView shareView;
    private TextView emptyView;

    EditText commentInput;
    private Button sendButton;

    ListView listView;

    private ResultList<Comment> commentResult;
    private CommentAdapter commentAdapter;
    private boolean loaded;
    private int pageSize = 10;
    private List<Comment> commentList = new ArrayList<>();

    // 每日一读
    ReadBean readBean;
    /**
     * Comment being sent; the arg1 1 success branch puts this object at the top of the list, so it
     * must be set before that reply arrives.
     */
    Comment comment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smile_detail);
        // setUpViews binds the header views that setUpDatas hides and fills, and setUpDatas sets
        // readBean, which the request below needs.
        setUpViews();
        setUpDatas();
        setListenner();
        // Sent only after setUpDatas has read readBean from the extras.
        HttpRequestUtils.loadReadJiluData(readBean.getId(), context, mUiHandler, tag, 4);
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK here makes EveryDayReadActivity add one praise to the row it opened.
        if (praised) {
            setResult(RESULT_OK);
            context.finish();
        } else {
            context.finish();
        }
    }

    /**
     * Becomes true only after a successful praise reply; onBackPressed is its only reader.
     */
    boolean praised = false;

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case ACTION_LOAD:
                switch (msg.arg1) {
                    case 0:
                        // Only the comment-page and comment-post replies close the loading dialog;
                        // the praise reply leaves it alone.
                        hideLoadingDialog();
                        showLoadingMoreProgressBar(footerView);
                        BaseResultList returnObj = (BaseResultList) msg.obj;
                        if (isSuccessList(returnObj)) {
                            // showDetail runs only while commentResult is still null, so the
                            // header is filled by the first reply and later pages do not redraw
                            // it.
                            if (commentResult == null && returnObj.getResult() != null) {
                                showDetail((ReadDetail) returnObj.getResult());
                            }
                            commentResult = returnObj.getResultList();
                            // Any successful reply hides the empty notice; it comes back only when
                            // no comments exist at all.
                            emptyView.setVisibility(View.GONE);
                            if (commentResult != null
                                    && commentResult.getRows() != null
                                    && commentResult.getRows().size() > 0) {
                                commentList.addAll(commentResult.getRows());
                                commentAdapter.setData(commentList);
                                // Once hasNaxt() is false the footer is dropped, which ends paging
                                // even though this page had rows.
                                if (commentResult != null && !commentResult.hasNaxt()
                                        && listView.getFooterViewsCount() != 0) {
                                    listView.removeFooterView(getFooterView());
                                }
                            } else if (commentList.size() == 0) {
                                // First page empty: the list is set empty, the footer removed and
                                // the empty notice shown.
                                commentAdapter.setData(commentList);
                                listView.removeFooterView(getFooterView());
                                emptyView.setVisibility(View.VISIBLE);
                            } else if (listView.getFooterViewsCount() != 0) {
                                // A later page came back empty, so only the footer is removed.
                                listView.removeFooterView(getFooterView());
                            }
                        } else {
                            // A failed comment page puts the footer into its error state.
                            showLoadingErrorProgressBar(footerView);
                        }
                        break;
                    case 1:
                        hideLoadingDialog();
                        if (isSuccess((BaseResult) msg.obj)) {
                            showToastShort("评论成功");
                            commentInput.setText("");
                            // The new comment is placed at index 0 locally rather than refetched,
                            // and the empty notice is hidden since the list now has a row.
                            commentList.add(0, comment);
                            commentAdapter.setData(commentList);
                            emptyView.setVisibility(View.GONE);
                        }
                        break;
                    case 2:
                        // The count is updated locally and the button disabled against a second
                        // praise; ispraise "1" matches the non-"0" case that showDetail treats as
                        // already praised.
                        if (isSuccess((BaseResult) msg.obj)) {
                            praised = true;
                            praiseAddView.setVisibility(View.VISIBLE);
                            AnimUtils.startPraiseAnim(praiseAddView);
                            readBean.setPraise(readBean.getPraise() + 1);
                            readBean.setIspraise("1");
                            praiseView.setSelected(true);
                            praiseView.setText("" + readBean.getPraise());
                            praiseView.setEnabled(false);
                        }
                        break;
                }
                break;

            case ACTION_ERROR:
                showToastShort("加载失败");
                // With comments on screen the footer returns to its load-more state; with none it
                // is removed.
                if (commentList.size() != 0)
                    showLoadingMoreProgressBar(footerView);
                else
                    listView.removeFooterView(getFooterView());
                break;
            default:
                break;
        }
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("详情");
        Bundle bundle = getIntent().getExtras();
        // The header's comment-count view is hidden on this screen.
        commentCountView.setVisibility(View.GONE);
        if (bundle != null) {
            readBean = (ReadBean) bundle.getSerializable("smile_bean");
        }
        // The footer is added before setAdapter, as ListView required before API 19.
        listView.addFooterView(getFooterView());
        commentAdapter = new CommentAdapter(commentList,
                context, R.layout.item_smiledetail);
        listView.setAdapter(commentAdapter);
        super.showLoadingDialog();
        // First request, code 0; commentResult is still null here, which lets the first reply fill
        // the header. A missing "smile_bean" extra leaves readBean null and this call throws.
        HttpRequestUtils.loadReadDetailData(readBean.getId(),
                commentResult, listView, pageSize, footerView, context, mUiHandler, tag, 0);
    }

    @Override
    protected void setListenner() {
        praiseView.setOnClickListener(new PraiseClickListener(ReadDetailActivity.this));
        shareView.setOnClickListener(new ForwardClickListener(ReadDetailActivity.this));
        sendButton.setOnClickListener(new SendClickListener(ReadDetailActivity.this));
        listView.setOnScrollListener(new CommentScrollListener(ReadDetailActivity.this));
        back.setOnClickListener(new BackClickListener(ReadDetailActivity.this));
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        listView = (ListView) findViewById(R.id.my_base_listview);
        commentInput = (EditText) findViewById(R.id.smile_pinglun);
        sendButton = (Button) findViewById(R.id.smile_send);
        // The header is inflated without a parent and attached to the list by addHeaderView below.
        LinearLayout headerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.headerview_read_detail, null);

        titleView = (TextView) headerView.findViewById(R.id.smile_title);

        image1 = (ImageView) headerView.findViewById(R.id.smile_image);
        text1 = (TextView) headerView.findViewById(R.id.smile_text);
        image2 = (ImageView) headerView.findViewById(R.id.smile_image2);
        text2 = (TextView) headerView.findViewById(R.id.smile_text2);
        image3 = (ImageView) headerView.findViewById(R.id.smile_image3);
        text3 = (TextView) headerView.findViewById(R.id.smile_text3);

        praiseView = (TextView) headerView.findViewById(R.id.smile_dianzan);
        emptyView = (TextView) headerView.findViewById(R.id.smiledetail_empty);
        praiseAddView = (TextView) headerView.findViewById(R.id.screen_home_zan_add);
        commentCountView = (TextView) headerView.findViewById(R.id.smile_pinglun);
        shareView = (TextView) headerView.findViewById(R.id.smile_zhuanfa);

        // The header is added in setUpViews, before setUpDatas sets the adapter.
        listView.addHeaderView(headerView);
    }

    /**
     * Sends the detail request again with the latest commentResult and shows the footer's loading
     * state; once commentResult is set, the reply skips showDetail.
     */
    final void reloadComments() {
        HttpRequestUtils.loadReadDetailData(readBean.getId(),
                commentResult, listView, pageSize, footerView, context, mUiHandler, tag, 0);
        showLoadingProgressBar(footerView);
    }

    private void showDetail(ReadDetail detail) {
        // One downloader fetches up to three images, each with its own callback.
        FileDownloader fileDownloader = new FileDownloader();
        titleView.setText(detail.getTitle());
        // Each block shows only when its url or text is non-empty; TextUtils.isEmpty treats null
        // and "" alike, so absent fields leave their views as the layout set them.
        if (!TextUtils.isEmpty(detail.getFirsturl())) {
            image1.setVisibility(View.VISIBLE);
            fileDownloader.download(detail.getFirsturl(), new TitleImageCallback(ReadDetailActivity.this));
        }
        if (!TextUtils.isEmpty(detail.getFirsttext())) {
            text1.setVisibility(View.VISIBLE);
            text1.setText(detail.getFirsttext());
        }
        if (!TextUtils.isEmpty(detail.getMiddleurl())) {
            image2.setVisibility(View.VISIBLE);
            fileDownloader.download(detail.getMiddleurl(), new FirstImageCallback(ReadDetailActivity.this));
        }
        if (!TextUtils.isEmpty(detail.getMiddletext())) {
            text2.setVisibility(View.VISIBLE);
            text2.setText(detail.getMiddletext());
        }
        if (!TextUtils.isEmpty(detail.getLasturl())) {
            image3.setVisibility(View.VISIBLE);
            fileDownloader.download(detail.getLasturl(), new MiddleImageCallback(ReadDetailActivity.this));
        }
        if (!TextUtils.isEmpty(detail.getLasttext())) {
            text3.setVisibility(View.VISIBLE);
            text3.setText(detail.getLasttext());
        }
        praiseView.setText("" + detail.getPraise());
        // ispraise "0" means not praised yet, so the button stays enabled; any other value, null
        // included, shows it selected and disabled.
        if ("0".equals(detail.getIspraise())) {
            praiseView.setSelected(false);
            praiseView.setEnabled(true);
        } else {
            praiseView.setSelected(true);
            praiseView.setEnabled(false);
        }
    }
}
