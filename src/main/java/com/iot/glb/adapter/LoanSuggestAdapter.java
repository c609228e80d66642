/*
 * A grid adapter for nine fixed approval-material tiles, each with an icon, a name, a checkbox and
 * an optional notice icon. The tile count comes from the built-in icons array, not from the items
 * list passed to the constructor. Check states live in a map keyed by position, which callers can
 * read or replace, and getView restores each tile's checkbox from that map. Taps on a notice icon
 * go to the shared click listener, which finds the tile through the Integer position stored as the
 * icon's tag.
 */
package com.iot.glb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.iot.glb.R;

import java.util.HashMap;
import java.util.List;

/**
 * 贷款攻略详情适配器
 * 审批认证材料
 */
public class LoanSuggestAdapter extends CommonBaseAdapter<String>{
	private int[] icons;
	private String[] names;
	/**
	 * The number of grid columns, used to find the last column when setting padding.
	 */
	private final int columnCount=3;
	/**
	 * Maps each position to its checked flag. It must hold an entry for every position from 0 to
	 * 8, because getView unboxes the value and a missing key would throw.
	 */
	private HashMap<Integer,Boolean> checkStates;
	public LoanSuggestAdapter(List<String> items, Context context, int layoutId, View.OnClickListener clickListener) {
		super(items, context, layoutId, clickListener);
		icons=new int[]{R.drawable.ic_launcher,R.drawable.ic_launcher,R.drawable.ic_launcher,R.drawable.ic_launcher,R.drawable.ic_launcher,R.drawable.ic_launcher,R.drawable.ic_launcher,R.drawable.ic_launcher,R.drawable.ic_launcher};
		names=new String[]{"我是上班族","我是学生","我是个体户","手机服务密码","名下有车","信用卡邮箱","淘宝账户","京东账户","支付宝账号"};
		checkStates=new HashMap<Integer,Boolean>();
		// Runs after icons is assigned, because the loop takes its length from icons.
		initCheckStates();
	}

	//初始化所有的项为不选中
	private void initCheckStates(){
		for(int i=0;i<icons.length;i++){
			getCheckStates().put(i,false);
		}
	}

	@Override
	protected void bindView(int positon, View inflaterView, ViewGroup viewGroup) {

	}

	@Override
	public int getCount() {
		return icons.length;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(viewHolder == null)
		{
			viewHolder = new ViewHolder();
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_loan_suggest_item, null);
			}
			viewHolder.nameView = (TextView)convertView.findViewById(R.id.suggest_item_name);
			viewHolder.imageView = (ImageView)convertView.findViewById(R.id.suggest_item_image);
			viewHolder.noticeView = (ImageView)convertView.findViewById(R.id.loan_notice);
			viewHolder.checkBox =(CheckBox)convertView.findViewById(R.id.loan_checkbox);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// For example, position 5 is in column 2, the last column, so its right padding is 0.
		// Position 4 is in column 1 and gets right padding 1.
		int col = position % 3;

		//每个item右侧和底部留1px间隔，最后一列右侧不留
		convertView.setPadding(0, 0, col == (columnCount -1) ? 0 : 1, 1);
		viewHolder.imageView.setImageResource(icons[position]);
		viewHolder.nameView.setText(names[position]);
		convertView.setTag(viewHolder);
		viewHolder.checkBox.setChecked(checkStates.get(position));//恢复每一个CheckBox的选中状态

		// Only tiles 3 (手机服务密码) and 5 (信用卡邮箱) show the notice icon. INVISIBLE keeps its space on
		// the other tiles, so they stay aligned.
		if(position == 3 || position == 5)
		{
			viewHolder.noticeView.setVisibility(View.VISIBLE);
		}
		else{
			viewHolder.noticeView.setVisibility(View.INVISIBLE);
		}
		//添加点击事件，关键是position参数
		viewHolder.noticeView.setOnClickListener(clickListener);
		viewHolder.noticeView.setTag(position);
		return convertView;
	}

	public HashMap<Integer, Boolean> getCheckStates() {
		return checkStates;
	}

	/**
	 * Replaces the map outright, and the new map must cover every position getView will ask for.
	 */
	public void setCheckStates(HashMap<Integer, Boolean> checkStates) {
		this.checkStates = checkStates;
	}

	public class ViewHolder
	{
		private ImageView imageView;
		public TextView nameView;
		public ImageView noticeView;
		public CheckBox checkBox;
	}

}
