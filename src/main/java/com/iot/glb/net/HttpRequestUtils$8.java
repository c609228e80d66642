/*
 * Captures BaseResultList<LoanDetail, Product> as a Gson TypeToken, keeping both type arguments
 * past erasure.
 */
package com.iot.glb.net;

import com.google.gson.reflect.TypeToken;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.LoanDetail;
import com.iot.glb.bean.Product;

final class HttpRequestUtils$8 extends TypeToken<BaseResultList<LoanDetail, Product>> {
  HttpRequestUtils$8() {
  }
}
