/*
 * Gson TypeToken holding the full generic type BaseResultList<HashMap<String, String>, Product>,
 * kept despite erasure.
 */
package com.iot.glb.net;

import com.google.gson.reflect.TypeToken;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.Product;

import java.util.HashMap;

final class HttpRequestUtils$81 extends TypeToken<BaseResultList<HashMap<String, String>, Product>> {
  HttpRequestUtils$81() {
  }
}
