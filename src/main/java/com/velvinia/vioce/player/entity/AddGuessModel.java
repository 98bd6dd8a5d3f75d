package com.velvinia.vioce.player.entity;

import java.util.List;

/**
 * The answer options of one quiz question; pos is the index of the right one.
 */
public class AddGuessModel {
    public List<String> options;
    public int pos;
}
