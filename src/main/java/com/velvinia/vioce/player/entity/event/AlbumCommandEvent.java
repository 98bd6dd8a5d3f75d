package com.velvinia.vioce.player.entity.event;

/**
 * Command for the private album page: 0 selection on, 1 select all, 2 selection off, 3-6 display
 * modes 1-4, 7 open the picker.
 */
public class AlbumCommandEvent {

    public int type;

    public AlbumCommandEvent(int type) {
        this.type = type;
    }
}
