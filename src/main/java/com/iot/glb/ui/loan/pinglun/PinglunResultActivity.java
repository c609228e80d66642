/*
 * Shows one review the user has submitted. The product image and name come from the "product"
 * extra, and the score and tags come from the serialized "pinglun" extra. The score picks a bad,
 * middle or good label and fills a star view that cannot be changed. Up to three comma-separated
 * tags are shown. The feedback button opens SuggestionActivity, and the see-more button opens
 * PinglunActivity for the same product.
 */
package com.iot.glb.ui.loan.pinglun;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.bean.Pinglun;
import com.iot.glb.bean.Product;
import com.iot.glb.ui.mine.SuggestionActivity;
import com.iot.glb.utils.ClickBtNameAndvalue;
import com.iot.glb.utils.GlideImageUtil;
import com.iot.glb.widght.MyLeftTextView;
import com.iot.glb.widght.StarView;

public class PinglunResultActivity extends BaseTitleActivity {
    private TextView productName, scoreText, tagView1, tagView2, tagView3, noTagText;
    private StarView starView;
    private MyLeftTextView seeMoreButton, feedbackButton;
    Product product;
    private ImageView productImage;
    private Pinglun pinglun;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinglun_result);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("评价");
        Bundle bundle = getIntent().getExtras();
        pinglun = (Pinglun) bundle.getSerializable("pinglun");
        product = bundle.getParcelable("product");
        GlideImageUtil.loadImage(context,product.getImagepath(),productImage);
        productName.setText(product.getName());
        int score = pinglun.getScore();
        // A score of 1 or less counts as bad, 2 to 3 as middle and anything higher as good; a
        // score of 3, for example, shows "中评".
        if(score<=1){
            scoreText.setText("您选择的评价:差评");
        }else if(score<=3){
            scoreText.setText("您选择的评价:中评");
        }else {
            scoreText.setText("您选择的评价:好评");
        }
        // A positive score is passed as both the star number and the chosen count. A score of zero
        // or less falls back to five stars with none chosen.
        if(score>0){
            starView.setStarNum(score);
            starView.setChoose(score);
        }else {
            starView.setStarNum(5);
            starView.setChoose(0);
        }
        // Both calls make the stars display-only, so tapping them cannot change the shown score.
        starView.setClickable(false);
        starView.setEnabled(false);
        String tag = pinglun.getTag();
        if(!TextUtils.isEmpty(tag)){
            // String.split drops trailing empty pieces, so the trailing comma that
            // PublishPinglunActivity appends adds no empty tag. A tag of just "," yields an empty
            // array and reaches the no-tag text.
            String[] tags = tag.split("\\,");
            if(tags!=null&&tags.length>0){
                if(tags.length==1){
                    tagView1.setVisibility(View.VISIBLE);
                    tagView2.setVisibility(View.GONE);
                    tagView3.setVisibility(View.GONE);

                    tagView1.setText(tags[0]);
                }else if(tags.length==2){
                    tagView1.setVisibility(View.VISIBLE);
                    tagView2.setVisibility(View.VISIBLE);
                    tagView3.setVisibility(View.GONE);
                    tagView1.setText(tags[0]);
                    tagView2.setText(tags[1]);
                }else {
                    tagView1.setVisibility(View.VISIBLE);
                    tagView2.setVisibility(View.VISIBLE);
                    tagView3.setVisibility(View.VISIBLE);
                    tagView1.setText(tags[0]);
                    tagView2.setText(tags[1]);
                    tagView3.setText(tags[2]);
                }
            }else {
                noTagText.setText("暂无标签");
            }
        }else {
            noTagText.setText("暂无标签");
        }
    }

    @Override
    protected void setListenner() {
        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadStatic(ClickBtNameAndvalue.pinglun_suggest_bt.getCode(), pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.pinglun_suggest_bt.getName(), "",  product.getId());
                startActivitywithnoBundle(SuggestionActivity.class);
            }
        });
        seeMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadStatic(ClickBtNameAndvalue.pinglun_seemore_bt.getCode(), pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.pinglun_seemore_bt.getName(), "",  product.getId());
                Bundle bundle = new Bundle();
                bundle.putParcelable("product", product);
                // Opens the full review list for this product, passing the same "product" extra
                // that PinglunActivity requires.
                startActivity(PinglunActivity.class, bundle);
            }
        });
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        productName = (TextView) findViewById(R.id.user_phone);
        scoreText = (TextView) findViewById(R.id.user_pinglun);
        starView = (StarView) findViewById(R.id.start_view);
        tagView1 = (TextView) findViewById(R.id.suggest_tv1);
        tagView2 = (TextView) findViewById(R.id.suggest_tv2);
        tagView3 = (TextView) findViewById(R.id.suggest_tv3);
        noTagText = (TextView) findViewById(R.id.tv_label);
        feedbackButton = (MyLeftTextView) findViewById(R.id.fankui);
        productImage = (ImageView) findViewById(R.id.image);
        seeMoreButton = (MyLeftTextView)findViewById(R.id.product_pingjia);
    }
}
