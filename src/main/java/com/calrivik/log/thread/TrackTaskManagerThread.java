/*
 * Consumer loop for the shared track task queue.
 */
package com.calrivik.log.thread;

import com.calrivik.log.manager.TrackTaskManager;
import com.calrivik.log.utils.GASDKLog;

/**
 * 循环执行 TrackTaskManager 中的任务，直到 setStop(true)。
 * 单个任务出错只记录日志，不会结束线程。
 */
public class TrackTaskManagerThread implements Runnable {

    /**
     * Limits how long a stop request can go unseen while the queue is idle.
     */
    private static final long POLL_MS = 500;

    private volatile boolean stop;

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    @Override
    public void run() {
        while (!stop) {
            Runnable task;
            try {
                task = TrackTaskManager.getInstance().pollTrackEventTask(POLL_MS);
            } catch (InterruptedException e) {
                // An interrupt ends the loop at once, even if stop is still false.
                return;
            }
            if (task == null) {
                continue;
            }
            try {
                // Tasks run on this thread one at a time, in queue order.
                task.run();
            } catch (Throwable t) {
                GASDKLog.d("track task failed " + t);
            }
        }
    }
}
