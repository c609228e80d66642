/*
 * Lists Product loans with the item_little_loan_new row layout, using the same binding rules as
 * the older loan list. It keeps its own product list, context and inflater. getView reads the
 * Product at the requested position and writes the name, amount range, rate, description and logo
 * into the row. The amount unit depends on the target field and the rate label on the ratetype
 * field. Calling setProducts with a non-null list replaces the data and asks the list view to
 * redraw.
 */
package com.iot.glb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.bean.Product;
import com.iot.glb.utils.GlideImageUtil;
import com.iot.glb.utils.ViewHolder;

import java.util.List;

/**
 * 小额贷款 new
 */
public class LoanNewAdapter extends BaseAdapter {
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_SPECIAL = -1;
    private List<Product> products;
    private Context context;
    private LayoutInflater inflater;

    /**
     * The list is kept by reference and must be non-null, because getCount and getView index into
     * it without a check.
     */
    public LoanNewAdapter(Context context, List<Product> products) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.products = products;
    }

    @Override
    public int getItemViewType(int position) {
        Product pro=products.get(position);
        //产品类型为 "0" 的单独归为一类
        if("0".equals(pro.getProducttypeid())){
            return TYPE_NORMAL;
        }else{
            return TYPE_SPECIAL;
        }
    }

    public void setProducts(List<Product> products) {
        // Null lists are skipped, so the current rows stay. Passing an empty list is the way to
        // show nothing.
        if (products != null) {
            this.products = products;
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two values getItemViewType hands out, product type "0" and everything else.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only a missing convertView triggers inflation. A recycled row is reused as is, and
            // its old values are replaced field by field below.
            convertView = inflater.inflate(R.layout.item_little_loan_new, null);
        }
        //小额贷款列表item
        ImageView imageView= ViewHolder.get(convertView,R.id.compay_item_image);//图片
        TextView name=ViewHolder.get(convertView,R.id.compay_item_name);//名称
        TextView rateType=ViewHolder.get(convertView, R.id.compay_item_rateType);//月/日单位
        TextView people=ViewHolder.get(convertView,R.id.compay_item_people);//借款额度
        TextView lilv= ViewHolder.get(convertView,R.id.compay_item_lilv);//费率
        TextView weixinDetail=ViewHolder.get(convertView,R.id.item_credit_introduce);//描述
        Product product=products.get(position);
        //获取到相应的数据
        name.setText(product.getName());//产品名称
        //借款额度
        if(product.getTarget()!=null&&"2".equals(product.getTarget())){
            people.setText(product.getCreditminamount()+"~"+product.getCreditmaxamount()+"万");
        }else{
            people.setText(product.getCreditminamount()+"~"+product.getCreditmaxamount()+"元");
        }
        //费率&描述
        lilv.setText(product.getRate()+"%");
        weixinDetail.setText(product.getWeixindetail());//描述
        GlideImageUtil.loadImage(context,product.getImagepath(),imageView);
        //是否按照日利率展示
        if(product.getRatetype()!=null&&"2".equals(product.getRatetype())){
            rateType.setText("日利率");
        }else{
            rateType.setText("月利率");
        }
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so ids shift whenever the list is replaced.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public int getCount() {
        return products.size();
    }
}
