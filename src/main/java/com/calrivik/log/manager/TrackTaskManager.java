/*
 * Unbounded first-in, first-out handoff between the code that creates track tasks and a consumer
 * thread.
 */
package com.calrivik.log.manager;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 所有 GASDKAPI 共用的事件任务队列，由 TrackTaskManagerThread 取出执行。
 */
public class TrackTaskManager {

    private static final TrackTaskManager INSTANCE = new TrackTaskManager();

    private final BlockingQueue<Runnable> mTasks = new LinkedBlockingQueue<>();

    private TrackTaskManager() {
    }

    public static TrackTaskManager getInstance() {
        return INSTANCE;
    }

    /**
     * Never blocks, because the queue has no capacity limit.
     */
    public void addTrackEventTask(Runnable task) {
        mTasks.add(task);
    }

    /**
     * 等待最多 timeoutMs 毫秒，没有任务时返回 null。
     */
    public Runnable pollTrackEventTask(long timeoutMs) throws InterruptedException {
        // Tasks come out in insertion order. An interrupt during the wait throws
        // InterruptedException to the caller.
        return mTasks.poll(timeoutMs, TimeUnit.MILLISECONDS);
    }
}
