/*
 * Holds the app's custom permission name as a string constant.
 */
package com.iot.glb;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.iot.glb.permission.JPUSH_MESSAGE";
    }
}
