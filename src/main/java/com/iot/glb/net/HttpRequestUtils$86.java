/*
 * Captures BaseResult<BillHistory> as a Gson TypeToken, so its type argument survives erasure.
 */
package com.iot.glb.net;

import com.google.gson.reflect.TypeToken;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BillHistory;

final class HttpRequestUtils$86 extends TypeToken<BaseResult<BillHistory>> {
  HttpRequestUtils$86() {
  }
}
