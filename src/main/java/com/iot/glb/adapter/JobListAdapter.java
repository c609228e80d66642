package com.iot.glb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.bean.JobBean;
import com.iot.glb.utils.ImageLoaderManager;
import com.iot.glb.utils.ViewHolder;

import java.util.List;

/**
 * 任务中心 tasks: icon, name and reward. A tap on a row goes to the click listener with the task as
 * the row's tag.
 */
public class JobListAdapter extends CommonBaseAdapter<JobBean> {
    private final ImageLoaderManager imageLoader;

    public JobListAdapter(List<JobBean> items, Context context, int layoutId, ImageLoaderManager imageLoader,
                          View.OnClickListener listener) {
        super(items, context, layoutId, listener);
        this.imageLoader = imageLoader;
    }

    /**
     * Replaces the tasks and redraws the list at once.
     */
    public void updateData(List<JobBean> items) {
        setItems(items);
        notifyDataSetChanged();
    }

    @Override
    protected void bindView(int position, View convertView, ViewGroup parent) {
        JobBean job = items.get(position);
        ImageView icon = ViewHolder.get(convertView, R.id.iv_icon);
        TextView name = ViewHolder.get(convertView, R.id.tv_name);
        TextView reward = ViewHolder.get(convertView, R.id.tv_value);
        imageLoader.display(icon, job.getImage());
        name.setText(job.getTitle());
        // The reward text is the task's remark, shown as is.
        reward.setText(job.getRemark());
        // The task is stored under the job_bean key. It is all the shared listener gets to tell
        // rows apart.
        convertView.setTag(R.id.job_bean, job);
        // The whole row is the click target, not just its icon or text.
        convertView.setOnClickListener(clickListener);
    }
}
