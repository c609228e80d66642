/*
 * Captures BaseResult<BillListModel> as a Gson TypeToken, so the BillListModel type argument
 * survives erasure.
 */
package com.iot.glb.net;

import com.google.gson.reflect.TypeToken;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BillListModel;

final class HttpRequestUtils$83 extends TypeToken<BaseResult<BillListModel>> {
  HttpRequestUtils$83() {
  }
}
