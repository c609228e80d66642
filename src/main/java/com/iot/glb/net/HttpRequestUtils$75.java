/*
 * Captures BaseResultList<HashMap<String, String>, Pinglun> as a Gson TypeToken, so both type
 * arguments survive erasure.
 */
package com.iot.glb.net;

import com.google.gson.reflect.TypeToken;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.Pinglun;

import java.util.HashMap;

final class HttpRequestUtils$75 extends TypeToken<BaseResultList<HashMap<String, String>, Pinglun>> {
  HttpRequestUtils$75() {
  }
}
