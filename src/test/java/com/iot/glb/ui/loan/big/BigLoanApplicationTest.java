package com.iot.glb.ui.loan.big;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.iot.glb.AppDriver;
import com.iot.glb.R;
import com.iot.glb.bean.Product;
import com.iot.glb.bean.UserBorrower;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.server.LenderServer;
import com.iot.glb.ui.loan.speed.LittleLoanJumpActivity;
import com.iot.glb.ui.loan.speed.SpeedLoanDetailActivity;
import com.iot.glb.ui.main.MainActivity;
import com.iot.glb.ui.mine.loan.MineLoanActivity;
import com.iot.glb.utils.GsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The big loan in four steps: a templet product's detail, personal data with SMS login, identity and city, assets, success. */
@RunWith(RobolectricTestRunner.class)
public class BigLoanApplicationTest {
    /**
     * This is a valid ID whose check digit matches. The one in the refusal test differs only in
     * that digit.
     */
    static final String ID_CARD = "110105199003071239";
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

    static Activity startMain() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Gives the home page time to load its data before a test taps into it.
        AppDriver.settle(1500);
        return main;
    }

    /** Opens the screen the given one started, once it has started one. */
    static Activity next(Activity from) {
        // On failure, the latest toast is included in the message, because validation reports its
        // refusals that way.
        if (!AppDriver.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null)) {
            throw new AssertionError(from.getClass().getSimpleName() + " opened nothing; toast: " + ShadowToast.getTextOfLatestToast());
        }
        Activity next = AppDriver.follow(from);
        AppDriver.settle(300);
        return next;
    }

    static void tapProduct(ListView list, String name) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Only Product rows are matched, so header or other rows in the adapter are skipped.
            if (adapter.getItem(i) instanceof Product && name.equals(((Product) adapter.getItem(i)).getName())) {
                list.performItemClick(adapter.getView(i, null, list), i, i);
                return;
            }
        }
        // Fails when no row has the name, rather than tapping nothing.
        throw new AssertionError("no product " + name);
    }

    /** Opens the field's choice dialog and taps the option at the position. */
    static void pick(Activity screen, int field, int position) {
        screen.findViewById(field).performClick();
        ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.choose_list);
        // A real row view is passed, for click handlers that read from the view.
        options.performItemClick(options.getAdapter().getView(position, null, options), position, position);
    }

    static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** The loan tab lists the product; its detail page's apply button opens step 1. */
    static Activity openDetailFromLoanTab(Activity main, String name) {
        main.findViewById(R.id.rb_loan).performClick();
        AppDriver.settle(1500);
        tapProduct((ListView) main.findViewById(R.id.company_loan_listView), name);
        Activity detail = next(main);
        assertEquals(SpeedLoanDetailActivity.class, detail.getClass());
        AppDriver.settle(1000);
        detail.findViewById(R.id.product_detail_shenqing).performClick();
        return next(detail);
    }

    /** Step 1: phone and SMS code (while not logged in), name, ID, job, purpose and amount. */
    static Activity stepOne(LenderServer server, Activity step1, String phone, int amount) {
        assertEquals(LoanStep1Activity.class, step1.getClass());
        // A logged-in user's phone field is disabled, so typing into it is skipped.
        if (step1.findViewById(R.id.loan_phone).isEnabled()) {
            type(step1, R.id.loan_phone, phone);
        }
        // The SMS row shows only while not logged in. The code is taken from what the server sent
        // to this phone.
        if (step1.findViewById(R.id.message_linear).isShown()) {
            step1.findViewById(R.id.loan_getMessage).performClick();
            // The wait's result is not checked. If no code arrives, null is typed and step 1
            // refuses.
            AppDriver.waitFor(() -> server.smsCodeFor(phone) != null);
            type(step1, R.id.loan_code, server.smsCodeFor(phone));
        }
        type(step1, R.id.loan_name, "张三");
        type(step1, R.id.loan_id, ID_CARD);
        pick(step1, R.id.loan_zhiye, 0);
        pick(step1, R.id.loan_userType, 1);
        // The amount is an index into the amount choices. The tests use 0, 1 and 2.
        pick(step1, R.id.loan_money, amount);
        step1.findViewById(R.id.loan_next).performClick();
        return next(step1);
    }

    /** Step 2: income, employer, insurance and the city picked on the city screen. */
    static Activity stepTwo(Activity step2) {
        // This is the default monthly income, which comes back as income "8000".
        return stepTwo(step2, "8000");
    }

    static Activity stepTwo(Activity step2, String income) {
        assertEquals(LoanStep2Activity.class, step2.getClass());
        pick(step2, R.id.loan_souruxingshi, 0);
        type(step2, R.id.loan_yuesouru, income);
        pick(step2, R.id.loan_companyType, 2);
        pick(step2, R.id.loan_workTime, 2);
        pick(step2, R.id.loan_jiola_shebao, 1);
        pick(step2, R.id.loan_jiaolagongjijing, 0);
        step2.findViewById(R.id.loan_workCity).performClick();
        Activity city = next(step2);
        ListView cities = (ListView) city.findViewById(R.id.list_view);
        // Row 1 of the city list is read back as 北京.
        cities.performItemClick(cities.getAdapter().getView(1, null, cities), 1, 1);
        // The city screen finishes itself once a row is tapped.
        assertTrue(city.isFinishing());
        // Robolectric does not hand a finished activity's result back to its caller, so the result
        // is delivered to step 2 here.
        shadowOf(step2).receiveResult(shadowOf(step2).getNextStartedActivityForResult().intent,
                shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        step2.findViewById(R.id.loan_next).performClick();
        return next(step2);
    }

    /** Step 3: credit card with its number, house, car, loan record, credit; then the apply is sent. */
    static void stepThree(Activity step3) {
        assertEquals(LoanStep3Activity.class, step3.getClass());
        pick(step3, R.id.loan_hasXinyogka, 1);
        type(step3, R.id.loan_creditCardNo, "6222020200112233445");
        pick(step3, R.id.loan_hasHouse, 1);
        pick(step3, R.id.loan_hasCar, 0);
        pick(step3, R.id.loan_maried, 1);
        pick(step3, R.id.loan_wenhua, 0);
        step3.findViewById(R.id.loan_next).performClick();
    }

    /** The profile the success screen read back from the server. */
    static UserBorrower personReadBack() {
        // The profile is stored after the success screen opens, so it is polled until it is not
        // empty.
        assertTrue(AppDriver.waitFor(() -> !TextUtils.isEmpty(UserInfoPref.getPreferences().getPersonMessage())));
        return GsonUtils.getInstance().getGson().fromJson(UserInfoPref.getPreferences().getPersonMessage(), UserBorrower.class);
    }

    @Test
    public void anIncomeWithDecimalsGoesOnToStepThree() {
        Activity main = startMain();
        // A decimal income like "8000.5" must pass step 2.
        Activity step3 = stepTwo(stepOne(server, openDetailFromLoanTab(main, "极速大额贷"), "13912345678", 1), "8000.5");
        assertEquals(LoanStep3Activity.class, step3.getClass());
    }

    @Test
    public void aNewUserAppliesFromTheDetailPageThroughFourSteps() {
        Activity main = startMain();
        Activity step3 = stepTwo(stepOne(server, openDetailFromLoanTab(main, "极速大额贷"), "13912345678", 1));
        stepThree(step3);
        Activity step4 = next(step3);
        assertEquals(LoanStep4Activity.class, step4.getClass());
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());

        UserBorrower person = personReadBack();
        assertEquals("13912345678", person.getMobile());
        assertEquals("张三", person.getName());
        assertEquals(ID_CARD, person.getIdcard());
        assertEquals("8000", person.getIncome());
        assertEquals("北京", person.getCitycode());
        assertEquals("6222020200112233445", person.getCardno());

        step4.findViewById(R.id.loan_next).performClick();
        Activity mine = next(step4);
        assertEquals(MineLoanActivity.class, mine.getClass());
        AppDriver.settle(1500);
        assertTrue(AppDriver.texts(mine.getWindow().getDecorView()).contains("极速大额贷"));
    }

    @Test
    public void stepOneRefusesAForeignNameABadIdAndAMissingPurpose() {
        Activity step1 = openDetailFromLoanTab(startMain(), "极速大额贷");
        type(step1, R.id.loan_phone, "13912345678");
        // These toasts come in the order step 1 validates: name, then ID, then purpose.
        type(step1, R.id.loan_code, "1234");
        type(step1, R.id.loan_name, "Zhang San");
        type(step1, R.id.loan_id, ID_CARD);
        step1.findViewById(R.id.loan_next).performClick();
        assertEquals("请输入正确的中文姓名", ShadowToast.getTextOfLatestToast());

        type(step1, R.id.loan_name, "张三");
        type(step1, R.id.loan_id, "110105199003071238");
        step1.findViewById(R.id.loan_next).performClick();
        assertEquals("身份证无效,不是合法的身份证号码", ShadowToast.getTextOfLatestToast());

        type(step1, R.id.loan_id, ID_CARD);
        step1.findViewById(R.id.loan_next).performClick();
        // No purpose is picked in this test, so this is the last refusal.
        assertEquals("贷款用途不能为空", ShadowToast.getTextOfLatestToast());
        AppDriver.settle(500);
        assertNull(shadowOf(step1).getNextStartedActivity());
    }

    @Test
    public void anAmountOverTheProductStaysOnStepThreeAndASecondApplicationGoesToTheLender() {
        Activity main = startMain();
        AppDriver.logIn(main, "13800000000", "123456");

        // 0005: 20万 is over the product's 10万; step 3 handles no such reply and stays
        Activity step3 = stepTwo(stepOne(server, openDetailFromLoanTab(main, "极速大额贷"), "13800000000", 2));
        // The count is taken before submitting, so a later equal count proves step 3 showed no
        // toast.
        int toasts = ShadowToast.shownToastCount();
        stepThree(step3);
        // Waits for the progress dialog to close, which means the reply has arrived.
        assertTrue(AppDriver.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        AppDriver.settle(300);
        assertNull(shadowOf(step3).getNextStartedActivity());
        assertFalse(step3.isFinishing());
        assertEquals(toasts, ShadowToast.shownToastCount());

        step3 = stepTwo(stepOne(server, openDetailFromLoanTab(main, "极速大额贷"), "13800000000", 1));
        stepThree(step3);
        assertEquals(LoanStep4Activity.class, next(step3).getClass());
        // 0004: the application is still open, so the next one is sent to the lender's page
        step3 = stepTwo(stepOne(server, openDetailFromLoanTab(main, "极速大额贷"), "13800000000", 1));
        stepThree(step3);
        Activity lender = next(step3);
        assertEquals(LittleLoanJumpActivity.class, lender.getClass());
        Product target = lender.getIntent().getExtras().getParcelable("product");
        // The lender's page address comes in the product's company field.
        assertEquals("http://api.lender.example:10080/iotglb-openapi/html/lender.html?p=p11", target.getCompany());
    }
}
