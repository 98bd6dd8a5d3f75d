/*
 * Binder subclass that holds a string list; getData returns the same reference the constructor
 * received.
 */
package com.velvinia.vioce.player.entity;

import android.os.Binder;

import java.util.ArrayList;

public class BigBinder extends Binder {
    private final ArrayList<String> data;

    public BigBinder(ArrayList<String> data) {
        this.data = data;
    }

    public ArrayList<String> getData() {
        return data;
    }
}
