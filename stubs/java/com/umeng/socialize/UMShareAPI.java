// Stand-in for Umeng share: the share sheet reports its outcome at once, so no activity result is left to hand over.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /**
     * Empty here; Umeng hands this result on to the platform's SDK.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
