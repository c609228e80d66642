package com.iot.glb.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class HttpDataMsgUtilTest {

    @Test
    public void nullFieldsAreLeftOut() {
        // The null second and third arguments show up as absent dataMsg and pageSize keys, not as
        // keys holding null. The fourth argument becomes pageNumber.
        HashMap<String, String> form = HttpDataMsgUtil.getBasicRequestData("10035", null, null, "2");
        assertEquals("10035", form.get("serCode"));
        assertEquals("v2", form.get("platformversion"));
        // Only the key's presence is checked, not its value.
        assertTrue(form.containsKey("erminalCode"));
        assertFalse(form.containsKey("dataMsg"));
        assertFalse(form.containsKey("pageSize"));
        assertEquals("2", form.get("pageNumber"));

        // A null mobile is left out of the JSON, and the code is still written.
        JsonObject msg = JsonParser.parseString(HttpDataMsgUtil.getLoginDataMasg(null, "1234")).getAsJsonObject();
        assertFalse(msg.has("mobile"));
        assertEquals("1234", msg.get("code").getAsString());
    }
}
