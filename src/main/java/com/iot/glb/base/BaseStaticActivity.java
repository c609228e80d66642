/*
 * Records page-view and click events for an activity. On create it fills the application's
 * UserBehavior with this page's url, title, network type, referrer and the current gyro value, and
 * sends it with etype "view". An accelerometer listener stores its first reading in the
 * application as a comma-joined string and then unregisters itself. loadStatic reuses the same
 * object to send click events.
 */
package com.iot.glb.base;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;

import com.iot.glb.bean.UserBehavior;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.utils.AppUtil;
import com.iot.glb.utils.LogUtil;

import java.util.Map;

public abstract class BaseStaticActivity extends BaseActivity {

    public Map<String, String> pageUrl;
    protected UserBehavior userBehavior;
    SensorManager sensorManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获得传感器的实例
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // 加速度感应器
        Sensor sensor1 = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // 注册感应器的Listener
        sensorManager.registerListener(mySensorListener, sensor1, 1500000);
        // getPageUrl and tag come from the superclass. A null map gives an empty url and title.
        pageUrl = getPageUrl(tag);
        userBehavior = CreditApplication.getInstance().getUserBehavior();
        userBehavior.setUrl(pageUrl == null ? "" : pageUrl.get("url"));
        userBehavior.setNetworktype(AppUtil.getNetworkType2(
                getApplicationContext()));
        userBehavior.setReferrer( CreditApplication.getInstance().getReferrer());
        userBehavior.setGyro(CreditApplication.getInstance().getGyro());
        userBehavior.setTitle(getPageUrl(tag) == null ? "" : getPageUrl(tag).get("title"));
        userBehavior.setEtype("view");
        userBehavior.setPosition("");
        userBehavior.setProducttag("");
        // This request passes mUiHandler, whereas both loadStatic methods pass null.
        HttpRequestUtils.loadUserBehavor(userBehavior, context, mUiHandler, tag, 888888);

    }

    SensorEventListener mySensorListener = new SensorEventListener() {

        @Override
        public void onAccuracyChanged(Sensor arg0, int arg1) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {

            float X_lateral = event.values[0];
            float Y_longitudinal = event.values[1];
            float Z_vertical = event.values[2];
            LogUtil.Log.info(tag, X_lateral + ",,,,,,,,," + Y_longitudinal
                    + ",,,,,,,,,,,,," + Z_vertical);
            // The reading is stored as "x,y,z", for example "0.1,9.8,0.3". The listener then
            // unregisters itself, so only one sample is taken per registration.
            CreditApplication.getInstance().setGyro(X_lateral + "," + Y_longitudinal + "," + Z_vertical);

            sensorManager.unregisterListener(mySensorListener);

        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters again, which covers the case where no sensor event arrived before destroy.
        sensorManager.unregisterListener(mySensorListener);

    }


    public void loadStatic(String url, String title){
        // Overwrites etype, url, title, position, product tag and referrer on the object prepared
        // in onCreate. Network type and gyro keep their values from page creation.
        userBehavior.setEtype("click");
        userBehavior.setUrl(url);
        userBehavior.setTitle(title);
        userBehavior.setPosition("");
        userBehavior.setProducttag("");
        userBehavior.setReferrer(CreditApplication.getInstance().getReferrer());
        HttpRequestUtils.loadUserBehavor(userBehavior, context,
                null, tag, 888888);
    }
    /**
     * Same as the two-argument form, but records the given position and product tag instead of
     * empty strings.
     */
    public void loadStatic(String url, String title, String position, String  productTag){
        userBehavior.setEtype("click");
        userBehavior.setUrl(url);
        userBehavior.setTitle(title);
        userBehavior.setPosition(position);
        userBehavior.setProducttag(productTag);
        userBehavior.setReferrer(CreditApplication.getInstance().getReferrer());
        HttpRequestUtils.loadUserBehavor(userBehavior, context,
                null, tag, 888888);
    }
}
