/*
 * Singleton that holds three device identifiers and acts as a one-shot notifier for events waiting
 * on the device id.
 */
package com.calrivik.log.observer;

import java.util.Observable;

/**
 * 全局保存 device id / OAID / GAID。postMessage 通知等待 device id 的事件，通知后移除这些观察者，
 * 同一个事件不会被发送两次。
 */
public class IDObservable extends Observable {

    private static final IDObservable INSTANCE = new IDObservable();

    private volatile String gaDvid = "";
    private volatile String gaOaid = "";
    private volatile String gaGaid = "";

    private IDObservable() {
    }

    public static IDObservable getInstance() {
        return INSTANCE;
    }

    /**
     * 与 addObserver 同一把锁：通知和移除之间不会加进新的观察者。
     */
    public synchronized void postMessage(String dvid) {
        // Without setChanged, java.util.Observable's notifyObservers would skip every observer.
        setChanged();
        // Observers receive dvid as the update argument. This method does not store it, so
        // setGA_DVID must be called separately for the getter to change.
        notifyObservers(dvid);
        deleteObservers();
    }

    public void setGA_DVID(String dvid) {
        // Null is stored as "", so the getters never return null.
        gaDvid = dvid == null ? "" : dvid;
    }

    public void setGA_OAID(String oaid) {
        gaOaid = oaid == null ? "" : oaid;
    }

    public void setGA_GAID(String gaid) {
        gaGaid = gaid == null ? "" : gaid;
    }

    public String getGA_DVID() {
        return gaDvid;
    }

    public String getGA_OAID() {
        return gaOaid;
    }

    public String getGA_GAID() {
        return gaGaid;
    }
}
