/*
 * Lets the user rate a product with stars, pick one to three of six tag views and add up to 80
 * characters of text, then sends it with HttpRequestUtils.loadPublishPinglun. The chosen tags
 * exist only as the selected state of the tag views, which countSelectedTags and getSelectedTags
 * read back each time. The server reply reaches handleUiMessage. On success the screen sets
 * RESULT_OK and finishes, which makes PinglunActivity reload its list.
 */
package com.iot.glb.ui.loan.pinglun;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.Pinglun;
import com.iot.glb.bean.Product;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.utils.ClickBtNameAndvalue;
import com.iot.glb.utils.GlideImageUtil;
import com.iot.glb.widght.StarView;

public class PublishPinglunActivity extends BaseTitleActivity {
    private TextView productName;
    private ImageView productImage;

    private StarView starView;
    EditText contentInput;
    private Button sendButton;
    public final int ratingOne = 1;
    public final int ratingTwo = 2;
    Product product;
    Pinglun pinglun;
    /**
     * Ids of the six tag views; the listener loop and both tag helpers walk this same array.
     */
    private int[] tagViewIds = {R.id.suggest_tv1, R.id.suggest_tv2, R.id.suggest_tv3, R.id.suggest_tv4, R.id.suggest_tv5, R.id.suggest_tv6};

    /**
     * Score sent when the user never taps a star.
     */
    int score = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_pinglun);
        setUpViews();
        setUpDatas();
        setListenner();
    }


    @Override
    protected void setUpDatas() {
        mTitle.setText("评价");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            product = bundle.getParcelable("product");
            GlideImageUtil.loadImage(context, product.getImagepath(), productImage);
            productName.setText(product.getName());
        }
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        hideLoadingDialog();
        switch (msg.what) {
            case 1:
                switch (msg.arg1) {
                    case 0:
                        BaseResult baseResult = (BaseResult) msg.obj;
                        if (isSuccess(baseResult)) {
                            showToastShort("评论成功");
                            setResult(Activity.RESULT_OK);
                            context.finish();
                        }
                        break;

                }
                break;
            case 2:
                showToastShort("加载失败");
                break;

        }
    }

    @Override
    protected void setListenner() {
        for (int i = 0; i < tagViewIds.length; i++) {
            TextView textView = (TextView) findViewById(tagViewIds[i]);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deselecting is always allowed. Selecting a new tag is refused once three are
                    // already selected.
                    if (textView.isSelected()) {
                        textView.setSelected(textView.isSelected() ? false : true);
                    } else {
                        if (countSelectedTags() >= 3) {
                            showToastShort("最多只能选3项");
                        } else {
                            textView.setSelected(textView.isSelected() ? false : true);
                        }
                    }
                }
            });
        }
        starView.setmStarItemClickListener(new StarView.OnStarItemClickListener() {
            @Override
            public void onStarItemClick(View v, int position) {
                // The star position is zero-based, so tapping the third star (position 2) sets a
                // score of 3.
                score = position + 1;
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty tag string means no tag view is selected.
                if (TextUtils.isEmpty(getSelectedTags())) {
                    showToastShort("请选择一个标签");
                } else if(contentInput.getText().toString().length()>80){
                    showToastShort("输入的文字不能超过80个");
                }else{
                    showLoadingDialog();
                    pinglun = new Pinglun();
                    pinglun.setContent(contentInput.getText().toString().trim());
                    pinglun.setMobile(UserInfoPref.getInstance().getUserName());
                    pinglun.setScore(score);
                    pinglun.setTag(getSelectedTags());
                    loadStatic(ClickBtNameAndvalue.publish_confirm_bt.getCode(), pageUrl == null ? "" : pageUrl.get("title") + "_" + ClickBtNameAndvalue.publish_confirm_bt.getName(), "",  product.getId());
                    // The reply comes back through mUiHandler and is handled in handleUiMessage.
                    HttpRequestUtils
                            .loadPublishPinglun(score + "", getSelectedTags(), contentInput.getText().toString().trim(), product.getId(), UserInfoPref.getInstance().getUserName(), context, mUiHandler, tag, 0);
                }
            }
        });
    }

    /**
     * Counts the selected tag views by looking each one up again, so the result always matches
     * what is on screen.
     */
    final int countSelectedTags() {
        int count = 0;
        for (int i = 0; i < tagViewIds.length; i++) {
            TextView textView = (TextView) findViewById(tagViewIds[i]);
            if (textView.isSelected()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Joins the texts of the selected tags in array order, each followed by a comma; selecting the
     * first and third tags gives "first,third,".
     */
    final String getSelectedTags() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < tagViewIds.length; i++) {
            TextView textView = (TextView) findViewById(tagViewIds[i]);
            if (textView.isSelected()) {
                builder.append(textView.getText().toString());
                builder.append(",");
            }
        }
        return builder.toString();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        productName = (TextView) findViewById(R.id.user_phone);
        productImage = (ImageView) findViewById(R.id.image);
        starView = (StarView) findViewById(R.id.start_view);
        contentInput = (EditText) findViewById(R.id.suggestion);
        sendButton = (Button) findViewById(R.id.send);
    }
}
