package com.iot.glb.ui.loan.big;

import static com.iot.glb.ui.loan.big.BigLoanApplicationTest.next;
import static com.iot.glb.ui.loan.big.BigLoanApplicationTest.personReadBack;
import static com.iot.glb.ui.loan.big.BigLoanApplicationTest.pick;
import static com.iot.glb.ui.loan.big.BigLoanApplicationTest.stepOne;
import static com.iot.glb.ui.loan.big.BigLoanApplicationTest.stepTwo;
import static com.iot.glb.ui.loan.big.BigLoanApplicationTest.tapProduct;
import static com.iot.glb.ui.loan.big.BigLoanApplicationTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.iot.glb.AppDriver;
import com.iot.glb.R;
import com.iot.glb.bean.Menu;
import com.iot.glb.bean.UserBorrower;
import com.iot.glb.server.LenderServer;
import com.iot.glb.ui.loan.speed.LittleLoanActivity;
import com.iot.glb.ui.loan.suggest.LoanSearchResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** House, car and policy loans: step 2 hands the application to the asset screen of the product's templet. */
@RunWith(RobolectricTestRunner.class)
public class AssetLoanApplicationTest {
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

    /** The home page's 新品专区 menu lists the product; a big templet product opens step 1 at once. */
    private Activity applyForNewProduct(String name, String phone, int amount) {
        Activity main = BigLoanApplicationTest.startMain();
        GridView menus = (GridView) main.findViewById(R.id.creditcard_grid);
        // The loop does not stop at the first match. If no menu has the tag, nothing is clicked
        // and next() fails.
        for (int i = 0; i < menus.getAdapter().getCount(); i++) {
            if ("xpzq".equals(((Menu) menus.getAdapter().getItem(i)).getTag())) {
                menus.performItemClick(menus.getAdapter().getView(i, null, menus), i, i);
            }
        }
        Activity results = next(main);
        assertEquals(LoanSearchResultActivity.class, results.getClass());
        tapProduct((ListView) results.findViewById(R.id.my_base_listview), name);
        // The amount is an index into step 1's amount choices, not a sum.
        return stepTwo(stepOne(server, next(results), phone, amount));
    }

    /** Picks the choices the house and policy screens share (no credit card, no car) and submits. */
    private static void finish(Activity screen) {
        // These are option indexes. The same four fields follow on both the house and the policy
        // screens.
        pick(screen, R.id.loan_hasXinyogka, 0);
        pick(screen, R.id.loan_car, 0);
        pick(screen, R.id.loan_hasLoanRecord, 1);
        pick(screen, R.id.loan_xingyong, 0);
        screen.findViewById(R.id.loan_next).performClick();
    }

    @Test
    public void aHouseLoanSendsTheHouseAndReachesStepFour() {
        // Amount index 1 is enough for these products, while index 0 is not (see the last test).
        Activity house = applyForNewProduct("房产抵押贷", "13911110001", 1);
        assertEquals(HouseLoanActivity.class, house.getClass());
        pick(house, R.id.loan_house_type, 1);
        // Age option 2 is read back as houseage "2".
        pick(house, R.id.loan_age, 2);
        type(house, R.id.loan_money, "300");
        pick(house, R.id.loan_fangcanzheng, 0);
        pick(house, R.id.loan_place, 0);
        finish(house);
        assertEquals(LoanStep4Activity.class, next(house).getClass());
        // The profile is read only after step 4 opens, from what that screen stored.
        UserBorrower person = personReadBack();
        assertEquals("张三", person.getName());
        // House type option 1 is sent as the text 商品住宅, not as an index.
        assertEquals("商品住宅", person.getHavahouse());
        assertEquals("2", person.getHouseage());
        assertEquals("300", person.getHousevalue());
    }

    @Test
    public void aCarLoanSendsTheCarAndReachesStepFour() {
        Activity car = applyForNewProduct("车抵贷", "13911110002", 1);
        assertEquals(CarLoanActivity.class, car.getClass());
        pick(car, R.id.loan_house_type, 0);
        pick(car, R.id.loan_car, 1);
        pick(car, R.id.loan_carNo, 0);
        // The car value is sent exactly as typed.
        type(car, R.id.loan_carMoney, "15");
        pick(car, R.id.loan_carUser, 0);
        pick(car, R.id.loan_carTime, 1);
        pick(car, R.id.loan_hasXinyogka, 0);
        pick(car, R.id.loan_hasLoanRecord, 1);
        pick(car, R.id.loan_xingyong, 0);
        car.findViewById(R.id.loan_next).performClick();
        assertEquals(LoanStep4Activity.class, next(car).getClass());
        UserBorrower person = personReadBack();
        // Car option 1 is sent as text, while car time option 1 is sent as "1".
        assertEquals("名下有车", person.getHavacar());
        assertEquals("15", person.getCarvalue());
        assertEquals("1", person.getCarage());
    }

    @Test
    public void aPolicyLoanSendsTheInsuranceAndReachesStepFour() {
        Activity policy = applyForNewProduct("保单贷", "13911110003", 1);
        assertEquals(PolicyLoanActivity.class, policy.getClass());
        pick(policy, R.id.loan_buyBaoxian, 1);
        pick(policy, R.id.loan_shouxian_type, 1);
        type(policy, R.id.loan_toubaoTime, "5");
        type(policy, R.id.loan_issue, "20");
        type(policy, R.id.loan_issue_money, "1000");
        pick(policy, R.id.loan_house, 0);
        finish(policy);
        assertEquals(LoanStep4Activity.class, next(policy).getClass());
        UserBorrower person = personReadBack();
        // Insurance option 1 is sent as "1", not as text.
        assertEquals("1", person.getHavacommercialinsurance());
        assertEquals("1", person.getLifeinsurancetype());
        // The premium typed in loan_issue_money comes back as monthPay.
        assertEquals("1000", person.getMonthPay());
    }

    @Test
    public void anAmountUnderTheBigLoanIsNotSuitableAndLeadsToSmallLoans() {
        // 5万 is under the house loan's 10万
        Activity house = applyForNewProduct("房产抵押贷", "13911110004", 0);
        pick(house, R.id.loan_house_type, 0);
        finish(house);
        // The reply is awaited until the dialog's content view exists.
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content) != null));
        assertEquals("您所填写的信息不适合当前产品，建议使用小额贷款",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_btn).performClick();
        // Confirming the dialog opens the small-loan screen instead of step 4.
        assertEquals(LittleLoanActivity.class, next(house).getClass());
    }
}
