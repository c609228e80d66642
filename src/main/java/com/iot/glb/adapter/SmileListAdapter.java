package com.iot.glb.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.bean.SmileBean;
import com.iot.glb.ui.activity.sign.smile.FullVideoActivity;
import com.iot.glb.utils.ImageLoaderManager;
import com.iot.glb.utils.ViewHolder;
import com.iot.glb.widght.VideoPlayerManager;
import com.iot.glb.widght.VideoSuperPlayer;

import java.util.List;

/**
 * 每日一笑 list. A row with setiontype 1 is a day header showing its title. Other rows show the
 * title and, by type, a picture ("1"), a video behind its cover ("2", played in the row on a tap,
 * one row at a time) or a gif ("3"), with praise and comment buttons. Both buttons go to the
 * click listener with the smile and its position as tags (R.id.dianzan_bean,
 * R.id.dianzan_position); the praise button's plain tag is its "+1" view.
 */
public class SmileListAdapter extends CommonBaseAdapter<SmileBean> {
    private static final int TYPE_SMILE = 0;
    private static final int TYPE_SECTION = 1;
    private final ImageLoaderManager imageLoader;
    /**
     * -1 means no row is playing. Together with playing, it decides which single row shows its
     * player.
     */
    private int playingPosition = -1;
    private boolean playing;

    public SmileListAdapter(List<SmileBean> items, Context context, int layoutId, ImageLoaderManager imageLoader,
                            View.OnClickListener listener) {
        super(items, context, layoutId, listener);
        this.imageLoader = imageLoader;
    }

    public void setData(List<SmileBean> items) {
        setItems(items);
        notifyDataSetChanged();
    }

    public void updateItem(SmileBean item, int position) {
        replaceItem(item, position);
    }

    public int getPlayingPosition() {
        return playingPosition;
    }

    /**
     * Callers that stop or resume playback outside this adapter must keep both fields in step.
     */
    public void setPlayingPosition(int playingPosition) {
        this.playingPosition = playingPosition;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only setiontype 1 is a header. Any other value is a smile row.
        return items.get(position).setiontype == 1 ? TYPE_SECTION : TYPE_SMILE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_SECTION) {
            // Two view types keep headers apart in recycling, so a recycled header view is always
            // this TextView.
            TextView sectionView = convertView == null ? new TextView(context) : (TextView) convertView;
            int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
            sectionView.setPadding(padding, padding, padding, padding);
            sectionView.setText(items.get(position).getTitle());
            return sectionView;
        }
        return super.getView(position, convertView, parent);
    }

    @Override
    protected void bindView(final int position, View convertView, ViewGroup parent) {
        final SmileBean smile = items.get(position);
        TextView title = ViewHolder.get(convertView, R.id.smile_title);
        ImageView image = ViewHolder.get(convertView, R.id.smile_image);
        ImageView gif = ViewHolder.get(convertView, R.id.smile_gif);
        View videoLayout = ViewHolder.get(convertView, R.id.icon_layout);
        ImageView cover = ViewHolder.get(convertView, R.id.icon);
        View playView = ViewHolder.get(convertView, R.id.play_view);
        final VideoSuperPlayer video = ViewHolder.get(convertView, R.id.video);
        TextView praise = ViewHolder.get(convertView, R.id.smile_dianzan);
        TextView praiseAdd = ViewHolder.get(convertView, R.id.screen_home_zan_add);
        TextView comment = ViewHolder.get(convertView, R.id.smile_pinglun);

        title.setText(smile.getTitle());
        // Types "1", "2" and "3" each show one part. Any other type hides all three, leaving only
        // the title and buttons.
        image.setVisibility("1".equals(smile.getType()) ? View.VISIBLE : View.GONE);
        videoLayout.setVisibility("2".equals(smile.getType()) ? View.VISIBLE : View.GONE);
        gif.setVisibility("3".equals(smile.getType()) ? View.VISIBLE : View.GONE);
        if ("1".equals(smile.getType())) {
            imageLoader.display(image, smile.getUrl());
        } else if ("3".equals(smile.getType())) {
            imageLoader.display(gif, smile.getUrl());
        } else if ("2".equals(smile.getType())) {
            // For a video, remark holds the cover image and url holds the video itself.
            imageLoader.display(cover, smile.getRemark());
            // Only the playing row shows its player. A recycled row that played before is hidden
            // again.
            video.setVisibility(playing && position == playingPosition ? View.VISIBLE : View.GONE);
            // The listener captures this bind's player view, smile and position. A later bind
            // replaces it.
            playView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playVideo(video, smile, position);
                }
            });
        }

        praise.setText(String.valueOf(smile.getPraise()));
        // Only "0" is not praised yet; a praised smile cannot be praised again.
        praise.setSelected(!"0".equals(smile.getIspraise()));
        praise.setEnabled("0".equals(smile.getIspraise()));
        // Hidden on every bind, so a recycled row never shows an earlier "+1".
        praiseAdd.setVisibility(View.GONE);
        praise.setTag(praiseAdd);
        praise.setTag(R.id.dianzan_bean, smile);
        praise.setTag(R.id.dianzan_position, position);
        praise.setOnClickListener(clickListener);
        comment.setTag(R.id.dianzan_bean, smile);
        comment.setTag(R.id.dianzan_position, position);
        comment.setOnClickListener(clickListener);
    }

    /**
     * Plays the row's video on the shared player, after stopping any other. Its end or an error
     * puts the row back to its cover; fullscreen continues it in FullVideoActivity, which returns
     * the position reached.
     */
    private void playVideo(final VideoSuperPlayer video, final SmileBean smile, int position) {
        // Stops whatever the shared player was doing before this row takes it over.
        VideoPlayerManager.release();
        playingPosition = position;
        playing = true;
        // The redraw hides the player in the row that played before.
        notifyDataSetChanged();
        // The redraw binds later, so this row's player is shown here at once.
        video.setVisibility(View.VISIBLE);
        video.loadAndPlay(VideoPlayerManager.getMediaPlayer(), smile.getUrl(), 0, false);
        video.setVideoPlayCallback(new VideoSuperPlayer.VideoPlayCallback() {
            @Override
            public void onVideoEnd() {
                stopVideo(video);
            }

            @Override
            public void onFullscreenClick() {
                // The adapter's context must be an Activity, or the cast below fails. Request code
                // 2 marks the result.
                Intent intent = new Intent(context, FullVideoActivity.class);
                intent.putExtra("smile_bean", smile);
                // The position reached is passed on, so fullscreen continues from there.
                intent.putExtra("position", video.getCurrentPosition());
                ((Activity) context).startActivityForResult(intent, 2);
            }

            @Override
            public void onVideoError() {
                stopVideo(video);
            }
        });
    }

    /**
     * Closes the view, frees the shared player and clears the state. The redraw then puts the row
     * back to its cover.
     */
    private void stopVideo(VideoSuperPlayer video) {
        video.close();
        VideoPlayerManager.release();
        playingPosition = -1;
        playing = false;
        notifyDataSetChanged();
    }
}
