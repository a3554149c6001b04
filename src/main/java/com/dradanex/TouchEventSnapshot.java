/*
 * Holds maxEvents preallocated touch records that TouchEventQueue.copyEventsTo fills; count says
 * how many are valid.
 */
package com.dradanex;

public class TouchEventSnapshot {
    MotionEventWrapper events [] =new MotionEventWrapper[TouchEventQueue.maxEvents];
    int count;

    TouchEventSnapshot() {
        for(int i=0;i<TouchEventQueue.maxEvents;i++)
        {
            events[i] = new MotionEventWrapper();
        }
        count=0;
    }
}
