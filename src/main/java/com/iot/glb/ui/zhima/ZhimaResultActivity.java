/*
 * Shows a credit score passed in the launching Intent on a SesameCreditPanel. onCreate sets the
 * layout and finds the panel, then reads the "score" extra and hands the panel a SesameModel built
 * from it. The panel must be looked up before the data step uses it. The model carries the parsed
 * score, a label for the band the score falls in, the overall 350 to 950 scale, fixed header text,
 * the current date and the five score bands in ascending order.
 */
package com.iot.glb.ui.zhima;

import android.os.Bundle;

import com.iot.glb.R;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.bean.SesameItemModel;
import com.iot.glb.bean.SesameModel;
import com.iot.glb.widght.SesameCreditPanel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * @description 计算好的芝麻信用评估结果
 */
public class ZhimaResultActivity extends BaseTitleActivity {

	// 芝麻信用评分
	private SesameCreditPanel creditPanel;
	private String score;

	/**
	 * Formats the evaluation date as a four-digit year, two-digit month and two-digit day joined
	 * by dots.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before setUpViews, since findViewById searches it for the panel.
		setContentView(R.layout.activity_zhima_result);
		setUpViews();
		setUpDatas();
		setListenner();
	}

	protected void setUpViews() {
		super.setUpViews();
		creditPanel = (SesameCreditPanel) findViewById(R.id.panel);
	}

	protected void setUpDatas() {
		mTitle.setText("芝麻信用");
		Bundle extras = getIntent().getExtras();
		// With no extras the panel is left without a model. A missing "score" key gives null,
		// which parseInt rejects with NumberFormatException.
		if (extras != null) {
			score = extras.getString("score");
			creditPanel.setDataModel(buildSesameModel(score));
		}
	}

	protected void setListenner() {

	}

	private SesameModel buildSesameModel(String score) {
		SesameModel model = new SesameModel();
		int userTotal = Integer.parseInt(score);
		model.setUserTotal(userTotal);

		// Lower bounds are inclusive, so 550 is 信用中等 and 620 falls in 600–650, giving 信用良好. A
		// score under 350 or over 950 matches no branch and sets no assessment.
		if (userTotal >= 350 && userTotal < 550) {
			model.setAssess("信用较差");
		} else if (userTotal >= 550 && userTotal < 600) {
			model.setAssess("信用中等");
		} else if (userTotal >= 600 && userTotal < 650) {
			model.setAssess("信用良好");
		} else if (userTotal >= 650 && userTotal < 700) {
			model.setAssess("信用优秀");
		} else if (userTotal >= 700 && userTotal <= 950) {
			model.setAssess("信用极好");
		}

		model.setTotalMin(350);
		model.setTotalMax(950);

		model.setFirstText("BETA");
		model.setTopText("因为信用 所以简单");
		// 带入当前的时间
		model.setFourText("评估时间:" + dateFormat.format(new Date()));

		// The five bands are contiguous, each max equal to the next min, and together they span
		// exactly the 350–950 scale set above.
		ArrayList<SesameItemModel> modelList = new ArrayList<SesameItemModel>();
		// 较差 350-550
		SesameItemModel itemModel1 = new SesameItemModel();
		itemModel1.setArea("较差");
		itemModel1.setMin(350);
		itemModel1.setMax(550);
		modelList.add(itemModel1);

		// 中等 550-600
		SesameItemModel itemModel2 = new SesameItemModel();
		itemModel2.setArea("中等");
		itemModel2.setMin(550);
		itemModel2.setMax(600);
		modelList.add(itemModel2);

		// 良好 600-650
		SesameItemModel itemModel3 = new SesameItemModel();
		itemModel3.setArea("良好");
		itemModel3.setMin(600);
		itemModel3.setMax(650);
		modelList.add(itemModel3);

		// 优秀 650-700
		SesameItemModel itemModel4 = new SesameItemModel();
		itemModel4.setArea("优秀");
		itemModel4.setMin(650);
		itemModel4.setMax(700);
		modelList.add(itemModel4);

		// 极好 700-950
		SesameItemModel itemModel5 = new SesameItemModel();
		itemModel5.setArea("极好");
		itemModel5.setMin(700);
		itemModel5.setMax(950);
		modelList.add(itemModel5);

		model.setSesameItemModels(modelList);
		return model;
	}
}
