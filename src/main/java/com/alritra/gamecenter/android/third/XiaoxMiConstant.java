/*
 * Channel metadata constants attached to every Xiaomi analytics event.
 */
package com.alritra.gamecenter.android.third;

public interface XiaoxMiConstant {
    String updateTime = "2023-10-25";//channel_update_time
    String channelVersion = "mio_sdk_base_3.4.3";
}
