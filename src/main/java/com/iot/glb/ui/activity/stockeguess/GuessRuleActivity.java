/*
 * Shows the rule text of a guessing game passed in as the "guess_bean" extra, under the title set
 * in setUpDatas. onCreate runs the base view setup and then fills the one text view; without that
 * extra the text stays as the layout defines it.
 */
package com.iot.glb.ui.activity.stockeguess;

import android.os.Bundle;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.base.BaseListActivity;
import com.iot.glb.bean.GuessBean;

public class GuessRuleActivity extends BaseListActivity {
    private TextView ruleText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guess_rule);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        ruleText=(TextView)findViewById(R.id.guess_text);
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("游戏规则");
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null&&bundle.containsKey("guess_bean")){
            GuessBean guessBean=(GuessBean)bundle.getSerializable("guess_bean");
            ruleText.setText(guessBean.getRule());
        }
    }

    @Override
    protected void setListenner() {
    }
}
