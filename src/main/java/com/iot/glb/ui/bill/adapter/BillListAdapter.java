/*
 * Binds one bill summary per row: the organisation's icon and name, the account name, the amount
 * and count figures, a due, paid or overdue state label, and an update-time cell. The editable
 * flag switches the row between display mode and a delete mode. Delete mode shows the delete icon
 * and suppresses the refresh link. In display mode, a bill older than refreshInterval minutes
 * whose ishander is not "1" turns the update cell into a tappable refresh link. That link reports
 * the row position to the OnUpdateListener; otherwise the cell shows how long ago the bill was
 * updated.
 */
package com.iot.glb.ui.bill.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.adapter.CommonBaseAdapter;
import com.iot.glb.bean.BillListModel;
import com.iot.glb.utils.GlideImageUtil;
import com.iot.glb.utils.StringUtil;
import com.iot.glb.utils.TimeUtils;
import com.iot.glb.utils.ViewHolder;

import java.util.Date;
import java.util.List;

public class BillListAdapter extends com.iot.glb.adapter.CommonBaseAdapter<BillListModel.BillBean> {
    private boolean editable = false;

    public BillListAdapter(List<BillListModel.BillBean> items,Context context,int viewId, boolean editable) {
        super(items,context,viewId);
        this.editable = editable;
    }

    @Override
    protected void bindView(final int position, View view, ViewGroup parent) {
        View lineView = ViewHolder.get(view,R.id.line_dashgap);
        // The dashed divider is given a software layer, so it is drawn without hardware
        // acceleration.
        lineView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        final BillListModel.BillBean billBean = items.get(position);
        ImageView icon = (ImageView) ViewHolder.get(view,R.id.imageView);
        TextView name = (TextView) ViewHolder.get(view,R.id.tv_name);
        TextView updateTimeView = (TextView) ViewHolder.get(view,R.id.tv_update_time);
        TextView dateView = (TextView) ViewHolder.get(view, R.id.tv_account);
        TextView stateView = (TextView) ViewHolder.get(view, R.id.tv_last_data);
        TextView totalCountView = (TextView) ViewHolder.get(view, R.id.tv_total_acount);
        TextView totalAmountView = (TextView) ViewHolder.get(view, R.id.tv_all_amount);
        TextView textView = (TextView) ViewHolder.get(view, R.id.tv_all_amount_text);
        ImageView deleteImg = (ImageView) ViewHolder.get(view,R.id.iv_demo);
        LinearLayout bottomLayout = (LinearLayout) ViewHolder.get(view,R.id.ll_bottom);
        GlideImageUtil.loadIcon(context, billBean.getImagepath(), icon);
        name.setText(StringUtil.nullToEmpty(billBean.getOrgname()));

        // This plain date text is replaced by the coloured state label set near the end of
        // bindView.
        stateView.setText(StringUtil.nullToEmpty(billBean.getDate()));

        // An empty or missing value falls back to "0", so these cells never keep text from a
        // reused row view.
        if(!StringUtil.isEmpty(billBean.getSingleamount())){
            totalCountView.setText(billBean.getSingleamount());
        }else{
            totalCountView.setText("0");
        }

        if(!StringUtil.isEmpty(billBean.getAmount())){
            totalAmountView.setText(billBean.getAmount() + "元");
        }else{
            totalAmountView.setText("0元");
        }

        dateView.setText(StringUtil.nullToEmpty(billBean.getUsername()));

        // In display mode, a bill without a billid has its bottom section and divider hidden, and
        // the label says no bill was found. Editable rows always show the full layout. Both
        // branches set every visibility, which matters because row views are reused.
        if(!editable && TextUtils.isEmpty(billBean.getBillid())){
            bottomLayout.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            totalAmountView.setVisibility(View.GONE);
            textView.setText("未查询到账单");
        }else{
            lineView.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
            totalAmountView.setVisibility(View.VISIBLE);
            textView.setText("贷款金额");
        }

        // minutes since the last update
        long minutters = (System.currentTimeMillis() - billBean.getUpdatetime())/(1000*60);
        // Example: with refreshInterval 60 and an update 90.5 minutes ago, integer division gives
        // 90, and the link appears. At exactly 60 it does not, because the test is strictly
        // greater. refreshInterval is 0 until set, so any update at least a full minute old then
        // qualifies.
        if(!"1".equals(billBean.getIshander()) && minutters > refreshInterval
                && !isEditable()){
            updateTimeView.setText("立即更新");
            updateTimeView.setTextColor(context.getResources().getColor(R.color.text_blue));
            Drawable drawable = context.getResources().getDrawable(R.drawable.zdgl_icon_refresh);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            updateTimeView.setCompoundDrawables(drawable,null,null,null);
            updateTimeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured when the row is bound. Because the listener is
                    // replaced on every bind, a reused view reports its current row.
                    if(updateListener != null){
                        updateListener.onUpdate(position);
                    }
                }
            });
        }else{
            updateTimeView.setTextColor(context.getResources().getColor(R.color.input_text_hint_color));
            updateTimeView.setCompoundDrawables(null,null,null,null);
            updateTimeView.setText(TimeUtils.getTimeAgo(new Date(billBean.getUpdatetime()))+"前更新");
            // Clearing the click handler stops a reused view that earlier showed the refresh link
            // from still reacting to taps.
            updateTimeView.setOnClickListener(null);
        }
        SpannableString spannableString;
        // State "0" shows days-left text, with the number in red and the suffix in gray. State "1"
        // shows paid in green. Any other value, including null, shows overdue in red.
        if("0".equals(billBean.getState())){
            if(StringUtil.isEmpty(billBean.getDate())){
                // An empty date is written back into the bean as "0", so the span indices below
                // stay valid. Example: date "5" gives "5天后到期", with character 0 red and characters
                // 1 to the end gray.
                billBean.setDate("0");
            }
            spannableString  = new SpannableString(billBean.getDate()+"天后到期");
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red)), 0, billBean.getDate().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_gray)), billBean.getDate().length(), spannableString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else if("1".equals(billBean.getState())){
            spannableString  = new SpannableString("已还清");
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green)), 0, spannableString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else{
            spannableString = new SpannableString("已逾期");
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red)), 0, spannableString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        stateView.setText(spannableString);
        if(editable){
            deleteImg.setVisibility(View.VISIBLE);
        }else{
            deleteImg.setVisibility(View.GONE);
        }
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * This is optional: taps on the refresh link are ignored while it is null.
     */
    OnUpdateListener updateListener;

    public void setOnUpdateListener(OnUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    /**
     * The age threshold in whole minutes that the refresh-link test compares against; it stays 0
     * until setRefreshInterval is called.
     */
    private long refreshInterval;

    public long getRefreshInterval() {
        return refreshInterval;
    }

    public void setRefreshInterval(long refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    /**
     * Returns the adapter's backing list field itself, so changes to it affect the rows shown.
     */
    public List<BillListModel.BillBean> getItems() {
        return items;
    }

    public interface OnUpdateListener{
        void onUpdate(int position);
    }
}
