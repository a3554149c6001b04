/*
 * Buffers Android touch input in a fixed pool of reusable wrappers so a consumer can drain it
 * without allocating. onTouchEvent turns each MotionEvent into one or more records through
 * addEvent, which takes a wrapper from the free queue and puts it on the pending queue.
 * copyEventsTo copies the pending records into a snapshot and returns their wrappers to the free
 * queue. There are two static instances, front and back.
 */
package com.dradanex;

import android.view.MotionEvent;

import java.util.concurrent.ArrayBlockingQueue;

public class TouchEventQueue {
    static final int maxEvents = 1024;

    static TouchEventQueue frontInstance = new TouchEventQueue();
    static TouchEventQueue backInstance = new TouchEventQueue();

    void onTouchEvent(MotionEvent event) {

        int action = event.getActionMasked();

        if (action == MotionEvent.ACTION_DOWN) {
            // Every pointer in the event is recorded, and recording stops at the first failure,
            // which happens when the pool is empty.
            for (int i = 0; i < event.getPointerCount(); i++) {
                if (!addEvent(MotionEvent.ACTION_DOWN, event.getPointerId(i), event.getX(i), event.getY(i)))
                    return;
            }
        }
        // Cancel is reported as an up event
        if (action == MotionEvent.ACTION_UP|| action == MotionEvent.ACTION_CANCEL) {
            for (int i = 0; i < event.getPointerCount(); i++) {
                if (!addEvent(MotionEvent.ACTION_UP, event.getPointerId(i), event.getX(i), event.getY(i)))
                    return;

            }
        }
        if (action == MotionEvent.ACTION_POINTER_UP) {
            // Only the pointer that changed, found at getActionIndex, is recorded.
            int i = event.getActionIndex();
            if (!addEvent(MotionEvent.ACTION_POINTER_UP, event.getPointerId(i), event.getX(i), event.getY(i)))
                return;
        }

        if (action == MotionEvent.ACTION_POINTER_DOWN) {
            int i = event.getActionIndex();
            if (!addEvent(MotionEvent.ACTION_POINTER_DOWN, event.getPointerId(i), event.getX(i), event.getY(i)))
                return;
        }

        if (action == MotionEvent.ACTION_MOVE) {
            for (int i = 0; i < event.getPointerCount(); i++) {
                if (!addEvent(MotionEvent.ACTION_MOVE, event.getPointerId(i), event.getX(i), event.getY(i)))
                    return;
            }
        }
    }

    /**
     * Returns false when all 1024 wrappers are pending, dropping the event instead of blocking or
     * allocating.
     */
    boolean addEvent(int type, int id, float x, float y) {
        MotionEventWrapper touch = freeEvents.poll();
        if (touch == null)
            return false;
        else {
            touch.Type = type;
            touch.PosX = x;
            touch.PosY = y;
            touch.ID = id;
            pendingEvents.add(touch);
            return true;
        }
    }

    void copyEventsTo(TouchEventSnapshot snapshot ) {
        snapshot.count=0;
        // The size is read once, so events added during the drain wait for the next call; the
        // pending queue never holds more than the snapshot array can take.
        int size = pendingEvents.size();
        while (snapshot.count < size)
        {
            MotionEventWrapper e1 = pendingEvents.poll();
            if(e1!=null) {
                snapshot.events[snapshot.count++].set(e1);
                freeEvents.add(e1);
            }
        }
    }
    private ArrayBlockingQueue<MotionEventWrapper> freeEvents;
    private ArrayBlockingQueue<MotionEventWrapper> pendingEvents;

    void initPools() {
        freeEvents = new ArrayBlockingQueue<>(maxEvents);
        pendingEvents = new ArrayBlockingQueue<>(maxEvents);

        for (int i = 0; i < maxEvents; i++) {
            freeEvents.add(new MotionEventWrapper());
        }
    }

    TouchEventQueue() {
        initPools();
    }
}
