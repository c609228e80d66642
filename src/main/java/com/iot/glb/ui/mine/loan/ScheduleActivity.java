/*
 * Shows one loan record passed in the intent as a serialized LoanList under "loan_list": it fills
 * text views and an image, and offers a button that opens a web progress page. onCreate sets the
 * layout, binds views, fills them and then attaches listeners. That order matters because
 * setUpDatas and setListenner both use the view fields that setUpViews assigns. The detail button
 * packs the loan's purpose and jump URL into a Product and hands it to ScheduleJumpActivity under
 * the "product" key.
 */
package com.iot.glb.ui.mine.loan;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iot.glb.R;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.bean.LoanList;
import com.iot.glb.bean.Product;
import com.iot.glb.utils.GlideImageUtil;

public class ScheduleActivity extends BaseTitleActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setUpViews runs, otherwise every findViewById lookup
        // returns null.
        setContentView(R.layout.activity_creditloan_detail3);
        // Views are bound first because setUpDatas writes to them and setListenner attaches to
        // detailButton; swapping these calls would throw NullPointerException.
        setUpViews();
        setUpDatas();
        setListenner();
    }

    private ImageView detailImage;
    private TextView nameText;
    private TextView timeText;//创建时间
    private TextView moneyText;//借款金额
    private TextView moneyUnitText;//借款金额后单位
    private TextView limitTimeText;//借款期限
    private TextView limitUnitText;//借款期限后单位
    private TextView statusText;//借款状态
    private TextView detailMoneyText;
    private TextView totalMoneyText;
    private TextView noticeText;
    private TextView detailButton;


    public final int firstCode = 1;
    public final int secondCode = 2;
    /**
     * Stays null when there are no extras or no "loan_list" key; showLoan then leaves the views
     * untouched and the detail button does nothing.
     */
    LoanList loan;

    @Override
    protected void setUpDatas() {
        mTitle.setText("贷款详情");
        // The selected state on this TextView styles it as an active button.
        detailButton.setSelected(true);
        detailButton.setText("查看申请进度详情");

        Bundle extras = getIntent().getExtras();
        // A missing key is tolerated silently, but a present key holding null throws
        // IllegalArgumentException and aborts creation of the screen.
        if (extras != null) {
            if (extras.containsKey("loan_list")) {
                loan = (LoanList) extras.getSerializable("loan_list");
                if (loan == null) {
                    throw new IllegalArgumentException("贷款list不能为空");
                }
            }
        }
        showLoan(loan);
    }


    @Override
    protected void setListenner() {
        detailButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a loan there is nothing to look up, so a click is ignored
                        // instead of opening an empty page.
                        if (loan != null) {
                            Bundle extras = new Bundle();
                            Product product = new Product();
                            // Product is used only as a carrier: its name becomes the next page's
                            // title and its company field holds the URL that page loads.
                            product.setName(loan.getLoanpurpose());
                            product.setCompany(loan.getJumpurl());
                            extras.putParcelable("product", product);
                            startActivity(ScheduleJumpActivity.class, extras);
                        }

                    }
                }
        );

    }

    private void showLoan(LoanList loan) {
        if (loan != null) {
            nameText.setText(loan.getLoanpurpose());
            timeText.setText(loan.getCreatetime());
            limitTimeText.setText(loan.getLoanlong());
            moneyText.setText(loan.getLoanamount());
            // Only a rate type of "2" means the term is in days; null or any other value shows
            // months, so loanlong "30" with ratetype "2" reads 30 天.
            if (loan.getRatetype() != null && "2".equals(loan.getRatetype())) {
                limitUnitText.setText("天");
            } else {
                limitUnitText.setText("个月");
            }
            // A source of "0" shows the amount in yuan; anything else, including null, shows it in
            // units of ten thousand (万).
            if (loan.getSource() != null && "0".equals(loan.getSource())) {
                moneyUnitText.setText("元");
            } else {
                moneyUnitText.setText("万");
            }

            noticeText.setText("贷款机构审核中,请保持手机畅通,\n会有专员与您联系,沟通相关事宜");
            GlideImageUtil.loadImage(context, loan.getImagepath(), detailImage);
            // With a null state, statusText keeps whatever text the layout gave it.
            if (loan.getUserbstate() != null) {

                // Codes "0" to "9" map to stages from submitted through repaid or abandoned; any
                // unknown code falls back to the same label as "0".
                switch (loan.getUserbstate()) {
                    case "0":
                        statusText.setText("已提交");
                        break;
                    case "1":
                        statusText.setText("申请中");
                        break;
                    case "2":
                        statusText.setText("审核中");
                        break;
                    case "3":
                        statusText.setText("审核通过");
                        break;
                    case "4":
                        statusText.setText("审核失败");
                        break;
                    case "5":
                        statusText.setText("放款失败");
                        break;
                    case "6":
                        statusText.setText("放款成功");
                        break;
                    case "7":
                        statusText.setText("还款中");
                        break;
                    case "8":
                        statusText.setText("已还清");
                        break;
                    case "9":
                        statusText.setText("放弃贷款");
                        break;
                    default:
                        statusText.setText("已提交");
                        break;
                }

            }
        }
    }


    @Override
    protected void setUpViews() {
        super.setUpViews();
        detailImage = (ImageView) findViewById(R.id.creditloan_detail_image);
        nameText = (TextView) findViewById(R.id.item_credit_name);
        noticeText = (TextView) findViewById(R.id.notice);
        timeText = (TextView) findViewById(R.id.item_credit_time);
        moneyText = (TextView) findViewById(R.id.item_credit_money);
        moneyUnitText = (TextView) findViewById(R.id.item_credit_money2);
        limitTimeText = (TextView) findViewById(R.id.item_credit_limitTime);
        limitUnitText = (TextView) findViewById(R.id.item_credit_limitTime2);
        statusText = (TextView) findViewById(R.id.item_credit_status);
        // detailMoneyText and totalMoneyText are looked up here, but showLoan does not write to
        // them.
        detailMoneyText = (TextView) findViewById(R.id.creditloan_detail_money);
        totalMoneyText = (TextView) findViewById(R.id.creditloan_detail_totalmoney);
        detailButton = (TextView) findViewById(R.id.creditloan_detail_chui);
    }
}
