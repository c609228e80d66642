package com.iot.glb.ui.mine.personmessage;

import com.google.gson.reflect.TypeToken;
import com.iot.glb.bean.BaseResult;

import java.util.HashMap;

/**
 * Gson token for a BaseResult with a String-to-String map, so the generic type can be read back
 * despite erasure.
 */
final class BorrowerTypeToken extends TypeToken<BaseResult<HashMap<String, String>>> {
	BorrowerTypeToken(MineMessagePersonActivity activity) {
	}
}
