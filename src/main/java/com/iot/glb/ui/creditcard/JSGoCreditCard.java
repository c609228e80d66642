/*
 * Bridge that a WebView's JavaScript calls to open a credit card. goCreditCardOnAndroid receives
 * the card's url, name and id, moves to the handler's thread, stores them in fields, shows a
 * loading dialog and sends a jump request with code firstCode. The handler built in the
 * constructor dismisses the dialog. On response code "0000" it builds a CreditCard from the stored
 * fields, adds the reply's id as remark and starts CreditCardJumpActivity; message what 2 shows a
 * failure toast. The no-argument constructor leaves handler null.
 */
package com.iot.glb.ui.creditcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.CreditCard;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.utils.StatisticsCode;
import com.iot.glb.widght.LoadingDialog;

import java.util.HashMap;

public class JSGoCreditCard {

    Context context;
    Handler handler;
    LoadingDialog loadingDialog;

    /**
     * Card data from the latest JavaScript call; a second call before the reply comes back
     * overwrites it.
     */
    String name;

    String url;

    String productId;

    public final int firstCode = 1;

    public final int secondCode = 2;

    public JSGoCreditCard() {
    }

    public JSGoCreditCard(Context context) {
        this.context = context;
        // A Handler built without a looper binds to the thread that runs this constructor, which
        // is where posted work and replies run.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                boolean success = false;
                switch (msg.what) {
                    case 1:
                        switch (msg.arg1) {
                            // firstCode is the request code that goCreditCardOnAndroid passes, so
                            // only that reply opens a card.
                            case firstCode:
                                BaseResult baseResult = (BaseResult) msg.obj;
                                if (baseResult != null && baseResult.getResponseCode() != null && baseResult.getResponseCode().equals("0000")) {
                                    success = true;
                                }
                                if(success){
                                    Bundle bundle = new Bundle();
                                    CreditCard creditCard = new CreditCard();
                                    creditCard.setUrl(url);
                                    creditCard.setName(name);
                                    creditCard.setId(productId);
                                    bundle.putSerializable("creditcard",creditCard);
                                    HashMap<String, String> map = (HashMap<String, String>) baseResult.getResult();
                                    if (map != null && map.containsKey("id")) {
                                        creditCard.setRemark(map.get("id"));
                                    }
                                    Intent intent = new Intent(context,
                                            CreditCardJumpActivity.class);
                                    intent.putExtras(bundle);
                                    ((Activity)context).startActivity(intent);
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case 2:
                        Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        };

    }

    @JavascriptInterface
    public void goCreditCardOnAndroid(String url, String name, String id) {
        final String url2 = url;
        final String id2 = id;
        final String name2 = name;
        // JavaScript interface methods run on a WebView background thread, so the work is posted
        // to the handler's thread, where the fields and the dialog are also used.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A call with an empty url stores nothing and sends no request.
                if(!TextUtils.isEmpty(url2)){
                    productId = id2;
                    JSGoCreditCard.this.url = url2;
                    JSGoCreditCard.this.name = name2;
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(context);
                    }
                    loadingDialog.show();
                    HttpRequestUtils.loadJumpCreditCarddData(id2, StatisticsCode.HowMany.getNo(), context, handler, "JSGoCreditCard", firstCode);
                }
            }
        });

    }
}
