/*
 * Adapts a list of bill products into a horizontal-or-grid RecyclerView row set, one card per
 * product showing its organisation name and a rounded, bordered icon. Onbind fills the row from
 * the product at the same position and re-registers a click handler that forwards the position to
 * an optional AdapterView-style listener. The list passed to the constructor is used directly and
 * sizes the adapter, so it must be non-null.
 */
package com.iot.glb.ui.bill.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.bean.BillProduct;
import com.iot.glb.utils.GlideImageUtil;

import java.util.List;

public class ProductHeadAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<BillProduct> billProducts;
    /**
     * Optional; when null, taps on a row are ignored.
     */
    AdapterView.OnItemClickListener itemClickListener;

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public ProductHeadAdapter(Context context, List<BillProduct> billProds) {
        this.context = context;
        this.billProducts = billProds;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHeadViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHeadViewHolder((HeadViewHolder) holder, position);
    }

    /**
     * Every row uses item_product_list_head regardless of viewType, so the adapter has a single
     * view type.
     */
    public HeadViewHolder createHeadViewHolder(ViewGroup parent, int viewType) {
        return new HeadViewHolder(LayoutInflater.from(context).inflate(
                R.layout.item_product_list_head, parent, false));
    }

    /**
     * Position is captured as final at bind time, so the listener reports the adapter position the
     * row was last bound to.
     */
    public void bindHeadViewHolder(HeadViewHolder holder, final int position) {
        BillProduct billProd = billProducts.get(position);
        GlideImageUtil.loadBorderRoundImage(context,billProd.getImagepath(), holder.icon);
        holder.name.setText(billProd.getOrgname());
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener != null){
                    // Parent and view are passed as null and id as 0, so listeners may rely only
                    // on the position argument.
                    itemClickListener.onItemClick(null, null, position, 0);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return billProducts.size();
    }

    class HeadViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        LinearLayout parentLayout;

        public HeadViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.iv_icon);
            name = (TextView) view.findViewById(R.id.tv_name);
            parentLayout = (LinearLayout) view.findViewById(R.id.ll_parent);
        }
    }
}
