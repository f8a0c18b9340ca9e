/*
 * Stand-in (not the real SDK): the parts of the com.evreren.msdk bot-defence SDK that the
 * first commit's msdk files and the app call, written from those callers. The activities
 * that the SDK builds go nowhere: there is no vendor's collector to send them to.
 */
package com.evreren.msdk.network;

/** Activity types and the payload keys of the activities. */
public final class Keys {
    public static final String LIFECYCLE_TYPE = "lifecycle";
    public static final String IDLE_TYPE = "idle";
    public static final String CHALLENGE_TYPE = "challenge";

    public static final String DEVICE_MODEL = "device_model";
    public static final String CHALLENGE_TIMESTAMP = "challenge_timestamp";
    public static final String CHALLENGE_TOKEN = "challenge_token";
    public static final String CHALLENGE_DATA = "challenge_data";
    public static final String IDLE_COUNT = "idle_count";
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
    public static final String HAS_SIM = "has_sim";
    public static final String COUNTER = "counter";
    public static final String STORED_ID = "stored_id";
    public static final String ENVIRONMENT = "environment";
    public static final String SDK_VERSION = "sdk_version";
    public static final String OS_VERSION = "os_version";
    public static final String TIMESTAMP = "timestamp";
    public static final String DEVICE_ID = "device_id";
    public static final String DEVICE_ID_PREFIX = "device_id_prefix";
    public static final String DEVICE_ID_HASH = "device_id_hash";
    public static final String HAS_GPS = "has_gps";
    public static final String HAS_GYROSCOPE = "has_gyroscope";
    public static final String HAS_ACCELEROMETER = "has_accelerometer";
    public static final String HAS_ETHERNET = "has_ethernet";
    public static final String HAS_TOUCHSCREEN = "has_touchscreen";
    public static final String HAS_NFC = "has_nfc";
    public static final String HAS_WIFI = "has_wifi";
    public static final String TRIGGER = "trigger";
    public static final String ROOTED = "rooted";
    public static final String TEST_BUILD = "test_build";

    private Keys() {
    }
}
