/*
 * Holds a parsed config reply: a status code, a string-to-string map of config values and two
 * integer flags, with getters only and a toString for logging.
 */
package com.velvinia.vioce.player.entity;

import java.util.Map;

/**
 * Reply of the config server's api/queryConfigByKey.
 */
public class AdConfigModel {
    private int code;
    /**
     * Stays null when the reply has no obj, so callers must check it before reading keys.
     */
    private Map<String, String> obj;
    private int closeAd;
    private int vacation;

    public int getCode() {
        return code;
    }

    public Map<String, String> getObj() {
        return obj;
    }

    public int getCloseAd() {
        return closeAd;
    }

    public int getVacation() {
        return vacation;
    }

    @Override
    public String toString() {
        return "AdConfigModel{code=" + code + ", obj=" + obj + ", closeAd=" + closeAd + ", vacation=" + vacation + "}";
    }
}
