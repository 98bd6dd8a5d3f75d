/*
 * Holds a parsed policy reply: a status code and a nested Obj with the page URL, both read through
 * getters.
 */
package com.velvinia.vioce.player.entity;

/**
 * Reply of the config server's api/getPolicyInfo: the policy page to show.
 */
public class PolicyInfoModel {
    private int code;
    private Obj obj;

    public int getCode() {
        return code;
    }

    public Obj getObj() {
        return obj;
    }

    @Override
    public String toString() {
        // Checks for a missing obj, so logging a reply without one prints null instead of
        // throwing.
        return "PolicyInfoModel{code=" + code + ", pageUrl=" + (obj == null ? null : obj.pageUrl) + "}";
    }

    public static class Obj {
        private String pageUrl;

        public String getPageUrl() {
            return pageUrl;
        }
    }
}
