/*
 * Shows one smile item (a still image, a GIF or a video, chosen by its type) as a list header
 * above a paged list of comments, and handles the results of the comment, praise and paging
 * requests. onCreate builds the header, reads the SmileBean from the "smile_bean" extra and starts
 * the first comment request. Every response comes back through handleUiMessage, keyed by msg.what
 * and msg.arg1, which appends comment pages, puts a posted comment first or raises the praise
 * count. The praised flag set there decides what onBackPressed reports to the caller. Video goes
 * through the shared VideoPlayerManager player, and PlayerCallback returns the header to its cover
 * when playback ends or fails.
 */
package com.iot.glb.ui.activity.sign.smile;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lib.net.download.FileDownloader;
import com.iot.glb.R;
import com.iot.glb.adapter.CommentAdapter;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.Comment;
import com.iot.glb.bean.ResultList;
import com.iot.glb.bean.SmileBean;
import com.iot.glb.utils.AnimUtils;
import com.iot.glb.utils.ImageLoaderManager;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.widght.VideoPlayerManager;
import com.iot.glb.widght.VideoSuperPlayer;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class SmileDetailActivity extends BaseTitleActivity {
    private TextView titleText;
    GifImageView gifImage;
    ImageView smileImage;
    private RelativeLayout iconLayout;
    private ImageView playButton;
    private View playView;
    private ImageView avatarIcon;
    private VideoSuperPlayer videoPlayer;
    private TextView praiseText;
    private TextView praiseAddText;
    private TextView forwardText;
    private TextView commentTip;
    ListView listView;
    EditText commentInput;
    private Button sendButton;
    private CommentAdapter commentAdapter;
    private TextView emptyText;

    /**
     * Item shown on this screen: its id keys every comment request, and its praise fields are
     * changed in place after a successful praise.
     */
    SmileBean smileBean;
    /**
     * Latest comment page from the server, passed back into each loadSmileCommentData call; its
     * hasNaxt() decides when the loading footer is removed.
     */
    private ResultList<Comment> commentResult;
    /**
     * Inserted at index 0 when a comment post succeeds (arg1 1), so it must be assigned before
     * that response arrives.
     */
    Comment newComment;
    /**
     * Set by PlayClickListener and read by showSmile: while false, showSmile hides and closes the
     * player.
     */
    private boolean videoPlaying;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smile_detail);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    /**
     * Values of msg.what; under ACTION_REFRESH, arg1 picks the response: 0 is a comment page, 1 a
     * posted comment, 2 a praise.
     */
    public final int ACTION_REFRESH=1;
    public final int ACTION_LOAD_MORE=2;
    private int pageSize=10;
    private List<Comment> comments=new ArrayList<Comment>();
    @Override
    protected void handleUiMessage(Message msg) {
        // The dialog is dismissed before the switch, so a response of any kind, success or
        // failure, ends the loading state started in setUpDatas.
        hideLoadingDialog();
        super.handleUiMessage(msg);
        switch (msg.what) {
            case ACTION_LOAD_MORE:{
                showToastShort("加载失败");
                // On failure the footer stays as a load-more row only if comments already exist;
                // with none, it is removed so an empty list shows no spinner.
                if(comments.size()!=0){
                showLoadingMoreProgressBar(footerView);
                }else{
                    listView.removeFooterView(getFooterView());
                }
            }break;
            case ACTION_REFRESH:{
                switch(msg.arg1){
                    case 0:{
                        showLoadingMoreProgressBar(footerView);
                        BaseResultList<SmileBean, Comment>listResult=(BaseResultList<SmileBean, Comment> )msg.obj;
                        if(isSuccessList(listResult)){
                            commentResult=listResult.getResultList();
                            emptyText.setVisibility(View.GONE);
                            // emptyText was just hidden for any successful page; it comes back
                            // only when this page is empty and nothing has loaded before.
                            if(commentResult!=null&&commentResult.getRows()!=null&&commentResult.getRows().size()>0){
                                comments.addAll(commentResult.getRows());
                                commentAdapter.setData(comments);
                                // no further pages: drop the loading footer
                                if(commentResult!=null&&!commentResult.hasNaxt()&&listView.getFooterViewsCount()!=0){
                                    listView.removeFooterView(getFooterView());
                                }
                            }else if(comments.size()==0){
                                commentAdapter.setData(comments);
                                listView.removeFooterView(getFooterView());
                                emptyText.setVisibility(View.VISIBLE);
                            }else if(listView.getFooterViewsCount()!=0){
                                listView.removeFooterView(getFooterView());
                            }
                        }else{
                            showLoadingErrorProgressBar(footerView);
                        }
                    }break;
                    case 1:{
                        BaseResult<Comment> result=(BaseResult<Comment>)msg.obj;
                        if(isSuccess(result)){
                            showToastShort("评论成功");
                            commentInput.setText("");
                            comments.add(0, newComment);
                            commentAdapter.setData(comments);
                            emptyText.setVisibility(View.GONE);
                        }
                    }break;
                    case 2:{
                        BaseResult<String> result=(BaseResult<String>)msg.obj;
                        if(isSuccess(result)){
                            praised=true;
                            praiseAddText.setVisibility(View.VISIBLE);
                            AnimUtils.startPraiseAnim(praiseAddText);
                            // The count is raised locally rather than reloaded, so 7 becomes 8 on
                            // screen, and Ispraise "1" keeps showSmile's rule that any value but
                            // "0" means already praised.
                            smileBean.setPraise(smileBean.getPraise()+1);
                            smileBean.setIspraise("1");
                            praiseText.setSelected(true);
                            praiseText.setEnabled(false);
                            praiseText.setText(smileBean.getPraise()+"");
                        }
                    }break;
                }
            }
            break;

        }

    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("详情");
        Bundle bundle=getIntent().getExtras();
        commentTip.setVisibility(View.GONE);
        if(bundle!=null){
            smileBean=(SmileBean)bundle.getSerializable("smile_bean");
            showSmile(smileBean);
        }
        // The footer is added before setAdapter, which older Android versions require for ListView
        // footers.
        listView.addFooterView(getFooterView());
        commentAdapter=new CommentAdapter(comments, context, R.layout.item_smiledetail);
        listView.setAdapter(commentAdapter);
        showLoadingDialog();
        HttpRequestUtils.loadSmileCommentData(smileBean.getId(), commentResult, listView, pageSize, footerView, context, mUiHandler, tag, 0);

    }

    @Override
    protected void setListenner() {
        praiseText.setOnClickListener(new PraiseClickHandler(this));
        forwardText.setOnClickListener(new ForwardClickHandler(this));
        sendButton.setOnClickListener(new SendClickHandler(this));
        listView.setOnScrollListener(new CommentScrollHandler(this));
        back.setOnClickListener(new BackClickHandler(this));
    }

    private boolean praised=false;
    @Override
    public void onBackPressed() {
        // RESULT_OK goes back only after a praise succeeded on this screen; otherwise the activity
        // finishes with the default result.
        if(praised){
            setResult(Activity.RESULT_OK);
            context.finish();
        }else{
            context.finish();
        }
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        listView=(ListView)findViewById(R.id.my_base_listview);
        commentInput=(EditText)findViewById(R.id.smile_pinglun);
        sendButton=(Button)findViewById(R.id.smile_send);
        // Inflated with no parent and added as a list header, so every header view scrolls with
        // the comments; this runs before setAdapter in setUpDatas.
        LinearLayout header=(LinearLayout) LayoutInflater.from(context).inflate(R.layout.headerview_smile_detail, null);
        titleText=(TextView)header.findViewById(R.id.smile_title);
        gifImage=(GifImageView)header.findViewById(R.id.smile_gif);
        smileImage=(ImageView)header.findViewById(R.id.smile_image);
        iconLayout=(RelativeLayout)header.findViewById(R.id.icon_layout);
        playButton=(ImageView)header.findViewById(R.id.play_btn);
        playView=header.findViewById(R.id.play_view);
        avatarIcon=(ImageView)header.findViewById(R.id.icon);
        videoPlayer=(VideoSuperPlayer)header.findViewById(R.id.video);
        praiseText=(TextView)header.findViewById(R.id.smile_dianzan);
        emptyText=(TextView)header.findViewById(R.id.smiledetail_empty);
        praiseAddText=(TextView)header.findViewById(R.id.screen_home_zan_add);
        commentTip=(TextView)header.findViewById(R.id.smile_pinglun);
        forwardText=(TextView)header.findViewById(R.id.smile_zhuanfa);
        listView.addHeaderView(header);

    }

    /**
     * Same request as setUpDatas, but progress shows in the footer instead of a dialog.
     */
    final void reloadComments(){
        HttpRequestUtils.loadSmileCommentData(smileBean.getId(), commentResult, listView, pageSize, footerView, context, mUiHandler, tag, 0);
        showLoadingProgressBar(footerView);
    }

    /**
     * Type "1" downloads a still image and "2" shows the avatar from getRemark() with a play
     * overlay, while "3" downloads a GIF; any other type shows only the title and praise count.
     * Ispraise "0" leaves praise clickable, and any other value, null included, marks it selected
     * and disabled.
     */
    private void showSmile(final SmileBean smile){
        titleText.setText(smile.getTitle());
        FileDownloader downloader=new FileDownloader();
        if("1".equals(smile.getType())){
            smileImage.setVisibility(View.VISIBLE);
            gifImage.setVisibility(View.GONE);
            iconLayout.setVisibility(View.GONE);
            downloader.download(smile.getUrl(), new SmileImageCallback(this));
        }else if("2".equals(smile.getType())){
            smileImage.setVisibility(View.GONE);
            gifImage.setVisibility(View.GONE);
            iconLayout.setVisibility(View.VISIBLE);

            ImageLoaderManager.getInstance().with(context).display(avatarIcon, smile.getRemark());
            playView.setOnClickListener(new PlayClickListener(playButton, videoPlayer));
            if(videoPlaying){
                videoPlayer.setVisibility(View.VISIBLE);
            }else{
                videoPlayer.setVisibility(View.GONE);
                videoPlayer.close();
            }
        }else if("3".equals(smile.getType())){
            smileImage.setVisibility(View.GONE);
            gifImage.setVisibility(View.VISIBLE);
            iconLayout.setVisibility(View.GONE);
            downloader.download(smile.getUrl(), new GifImageCallback(this));
        }
        praiseText.setText(smile.getPraise()+"");
        if("0".equals(smile.getIspraise())){
            praiseText.setSelected(false);
            praiseText.setEnabled(true);
        }else{
            praiseText.setSelected(true);
            praiseText.setEnabled(false);
        }
    }

    /**
     * Releases the shared player first, so only this video plays, then starts smileBean's url from
     * position 0 and attaches PlayerCallback with the cover view.
     */
    class PlayClickListener implements View.OnClickListener{
        ImageView cover;
        VideoSuperPlayer player;
        public PlayClickListener(ImageView cover,VideoSuperPlayer player){
            this.player=player;
            this.cover=cover;
        }
        @Override
        public void onClick(View v) {
            VideoPlayerManager.release();
            videoPlaying=true;
            player.setVisibility(View.VISIBLE);
            player.loadAndPlay(VideoPlayerManager.getMediaPlayer(), smileBean.getUrl(), 0, false);
            // 播放按钮点击
            player.setVideoPlayCallback(new PlayerCallback(cover, player,smileBean));
        }
    }
    class PlayerCallback implements VideoSuperPlayer.VideoPlayCallback {
        ImageView cover;
        VideoSuperPlayer player;
        SmileBean smileBean;
        public PlayerCallback(ImageView cover,VideoSuperPlayer player,SmileBean smileBean){
            this.cover=cover;
            this.smileBean=smileBean;
            this.player=player;
        }

        @Override
        public void onVideoEnd() {
            // 播放完成回调
            resetToCover();
        }

        /**
         * Fullscreen opens only from portrait and passes the item and the current playback
         * position to FullVideoActivity with request code 1.
         */
        @Override
        public void onFullscreenClick() {
            // 横竖屏切换回调
            if(context.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
                Intent intent=new Intent(new Intent(context,FullVideoActivity.class));
                intent.putExtra("smile_bean", smileBean);
                intent.putExtra("position", player.getCurrentPosition());
                context.startActivityForResult(intent, 1);
            }
        }

        @Override
        public void onVideoError() {
            // 播放出错回调
            resetToCover();
        }

        /**
         * Closes this player, then releases the shared one, and shows the cover again in the
         * player's place.
         */
        private void resetToCover(){
            player.close();
            VideoPlayerManager.release();
            cover.setVisibility(View.VISIBLE);
            player.setVisibility(View.GONE);
        }
    }
}
