/*
 * Carries the file path, display name and duration of a newly created recording as public string
 * fields.
 */
package com.velvinia.vioce.player.entity.event;

/**
 * 录像创建成功
 */
public class RecordEvent {

    public String path;
    public String duration;
    public String name;

    public RecordEvent(String path, String name, String duration) {
        this.path = path;
        this.duration = duration;
        this.name = name;
    }
}
