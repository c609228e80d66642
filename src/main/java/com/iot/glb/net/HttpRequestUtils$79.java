/*
 * Captures BaseResultListNoPage<HashMap<String, String>, FilterLabel> as a Gson TypeToken, so both
 * type arguments remain available at runtime.
 */
package com.iot.glb.net;

import com.google.gson.reflect.TypeToken;
import com.iot.glb.bean.BaseResultListNoPage;
import com.iot.glb.bean.FilterLabel;

import java.util.HashMap;

final class HttpRequestUtils$79 extends TypeToken<BaseResultListNoPage<HashMap<String, String>, FilterLabel>> {
  HttpRequestUtils$79() {
  }
}
