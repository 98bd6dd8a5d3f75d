/*
 * Maps the build's channel string resource to a numeric id through a fixed lookup table.
 */
package com.velvinia.vioce.player.entity;

import com.velvinia.vioce.player.App;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import fyys.com.lqypmmypmm.R;

import java.util.HashMap;

public final class ChannelIdConfig {

    /**
     * Nine channel names with ids 8, 9 and 11 to 17. Keys are matched exactly and are
     * case-sensitive.
     */
    private static final HashMap<String, Integer> values = MapsKt.hashMapOf(
            TuplesKt.to("huawei", 8),
            TuplesKt.to("vivo", 9),
            TuplesKt.to("xiaomi", 11),
            TuplesKt.to("oppo", 12),
            TuplesKt.to("tecent", 13),
            TuplesKt.to("wandoujia", 14),
            TuplesKt.to("three", 15),
            TuplesKt.to("baidu", 16),
            TuplesKt.to("meizu", 17)
    );

    private ChannelIdConfig() {
    }

    /**
     * Reads R.string.channel through the App singleton and looks it up in the table. A name not in
     * the table returns null, and unboxing that null into an int would throw.
     */
    public static final Integer getValue() {
        //得到渠道名称
        return values.get(App.getInstance().getString(R.string.channel));
    }

}
