/*
 * An empty marker event that PlayerVideoFragment answers by reloading its media list.
 */
package com.velvinia.vioce.player.entity.event;

public class RefreshEvent {
}
