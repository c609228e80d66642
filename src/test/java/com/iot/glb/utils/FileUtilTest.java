package com.iot.glb.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.iot.glb.bean.BillProduct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

    @Test
    public void interestSums() {
        // 1200 in 3 instalments at 1% on the unpaid principal: 12 + 8 + 4
        assertEquals(24.0, FileUtil.sumDecreasingInterest(1200, 3, 1), 1e-9);
        assertEquals(108.0, FileUtil.totalFlatInterest(1200, 3, 3), 1e-9);
        assertEquals(436.0, FileUtil.calculateAverage(108, 1200, 3), 1e-9);
    }

    @Test
    public void idCardGivesAgeAndSex() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals(30, FileUtil.getAgeByIdCard(idCard(year - 30, '1')));
        assertEquals("男", FileUtil.getSexByIdCard(idCard(year - 30, '1')));
        assertEquals("女", FileUtil.getSexByIdCard(idCard(year - 30, '2')));
        assertTrue(FileUtil.isAgeWithin60(idCard(year - 60, '1')));
        assertFalse(FileUtil.isAgeWithin60(idCard(year - 61, '1')));
    }

    @Test
    public void bankSearchMatchesPinyinInitialOrOrgId() {
        BillProduct cmb = GsonUtils.getInstance().getGson().fromJson("{\"orgid\":\"cmb\",\"orgname\":\"招商银行\"}", BillProduct.class);
        BillProduct icbc = GsonUtils.getInstance().getGson().fromJson("{\"orgid\":\"icbc\",\"orgname\":\"工商银行\"}", BillProduct.class);
        List<BillProduct> banks = FileUtil.fillProductPinyin(Arrays.asList(cmb, icbc));

        assertEquals("z", cmb.getPinyin());
        assertEquals(Arrays.asList(cmb), FileUtil.filterProducts(banks, "Z"));
        assertEquals(Arrays.asList(icbc), FileUtil.filterProducts(banks, "icbc"));
    }

    private static String idCard(int birthYear, char sexDigit) {
        return "110101" + birthYear + "0101" + "00" + sexDigit + "X";
    }
}
