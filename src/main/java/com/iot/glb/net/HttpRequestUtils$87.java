/*
 * Gson TypeToken for the raw BaseResult type, with no type argument supplied.
 */
package com.iot.glb.net;

import com.google.gson.reflect.TypeToken;
import com.iot.glb.bean.BaseResult;

final class HttpRequestUtils$87 extends TypeToken<BaseResult> {
  HttpRequestUtils$87() {
  }
}
