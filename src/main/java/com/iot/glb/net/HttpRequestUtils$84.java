/*
 * Gson TypeToken preserving the generic type BaseResult<HashMap<String, String>> past erasure.
 */
package com.iot.glb.net;

import com.google.gson.reflect.TypeToken;
import com.iot.glb.bean.BaseResult;

import java.util.HashMap;

final class HttpRequestUtils$84 extends TypeToken<BaseResult<HashMap<String, String>>> {
  HttpRequestUtils$84() {
  }
}
