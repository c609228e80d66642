package com.iot.glb.ui.loan.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.iot.glb.AppDriver;
import com.iot.glb.R;
import com.iot.glb.server.LenderServer;
import com.iot.glb.ui.loan.big.CountryChooseActivity;
import com.iot.glb.ui.loan.suggest.LoanSearchResultActivity;
import com.iot.glb.ui.main.HomeFeedTest;
import com.iot.glb.ui.main.HomeWebPagesTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Personalised recommendations: the questionnaire with its inline SMS login, then the matching products. */
@RunWith(RobolectricTestRunner.class)
public class LoanHomeSuggestTest {
    private LenderServer server;

    @Before
    public void startServer() throws Exception {
        AppDriver.reset();
        server = LenderServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Taps a field that opens the pick list and takes the row at that place. */
    static void choose(Activity page, int field, int row) {
        page.findViewById(field).performClick();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.choose_list);
        list.performItemClick(null, row, row);
    }

    /** Picks a city on the city screen the field opens and hands it back, as the system does. */
    static void chooseCity(Activity page, int field, int row) {
        page.findViewById(field).performClick();
        // The field starts the city screen for a result; the test builds that screen from the same
        // intent.
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        Activity cities = Robolectric.buildActivity(CountryChooseActivity.class, asked.intent).setup().get();
        ((ListView) cities.findViewById(R.id.list_view)).performItemClick(null, row, row);
        // Robolectric does not pass a result between activities by itself, so the city screen's
        // code and data are handed back here.
        shadowOf(page).receiveResult(asked.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
    }

    static void type(Activity page, int field, String text) {
        ((EditText) page.findViewById(field)).setText(text);
    }

    @Test
    public void aNewUserAnswersTheQuestionnaireLogsInBySmsAndGetsTheMatchingProducts() {
        Activity main = AppDriver.startAsNewUser();
        Activity page = HomeWebPagesTest.openMenu(main, "dktj");
        assertEquals(LoanHomeSuggestActivity.class, page.getClass());
        // The page fills from the server; the heading is only there after the wait.
        AppDriver.settle(500);
        assertTrue(AppDriver.texts(page.getWindow().getDecorView()).contains("为您推荐"));

        choose(page, R.id.loan_money, 3);   // 10000
        choose(page, R.id.timeLinear, 3);   // 12 months
        type(page, R.id.loan_realname, "张三");
        type(page, R.id.loan_idcard, "110105199003071238");
        choose(page, R.id.loan_zhiye, 0);   // 上班族
        chooseCity(page, R.id.loan_city, 1);
        assertEquals("北京", ((TextView) page.findViewById(R.id.loan_city)).getText().toString());
        choose(page, R.id.loan_creditcard, 1); // no credit card
        choose(page, R.id.loan_phoneTime, 3);
        type(page, R.id.loan_phone, "13900001111");
        // The code is read from the test server, so the send must settle first.
        page.findViewById(R.id.loan_getMessage).performClick();
        AppDriver.settle(500);
        type(page, R.id.loan_code, server.smsCodeFor("13900001111"));

        page.findViewById(R.id.loan_next).performClick();
        // The first ID number fails the check and the form stays; the second differs only in its
        // last digit and passes.
        assertEquals("身份证无效,不是合法的身份证号码", ShadowToast.getTextOfLatestToast());
        type(page, R.id.loan_idcard, "110105199003071239");
        page.findViewById(R.id.loan_next).performClick();
        AppDriver.settle(1000);
        Activity result = AppDriver.follow(page);
        assertEquals(LoanSearchResultActivity.class, result.getClass());
        // The whole list is compared, so a change in the server's order fails this.
        assertEquals(List.of("小白借钱", "工薪贷", "随心花", "极速大额贷", "新手示例贷"), HomeFeedTest.productNames(result, R.id.my_base_listview));

        // Products in one result list open different screens: 工薪贷 a SpeedLoanDetailActivity.
        Activity detail = HomeFeedTest.openProduct(result, R.id.my_base_listview, "工薪贷");
        assertEquals(SpeedLoanDetailActivity.class, detail.getClass());
        Activity small = HomeFeedTest.openProduct(result, R.id.my_base_listview, "小白借钱");
        AppDriver.settle(800);
        // The amount answered in the questionnaire (row 3, 10000) carries over to the product's
        // amount field.
        assertEquals("10000", ((EditText) small.findViewById(R.id.product_detail_money)).getText().toString());

        // the questionnaire shown again reads back the answers as words
        Activity again = HomeWebPagesTest.openMenu(main, "dktj");
        AppDriver.settle(800);
        assertEquals("上班族", ((TextView) again.findViewById(R.id.loan_zhiye)).getText().toString());
        assertEquals("否", ((TextView) again.findViewById(R.id.loan_creditcard)).getText().toString());
        assertEquals("2年以上", ((TextView) again.findViewById(R.id.loan_phoneTime)).getText().toString());
    }
}
