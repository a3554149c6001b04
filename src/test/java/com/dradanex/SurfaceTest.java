/*
 * Checks how touches reach the native surface. Dispatched events are queued and reach the frame
 * snapshot only when a frame runs, split into one event per pointer. A full queue refuses events
 * until a frame drains it. A separate test shows that a randomize keeps every float setting inside
 * its bounds.
 */
package com.dradanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;

import java.time.Duration;

public class SurfaceTest extends AppTest {
    /** Sends an action of the given pointers, pointer i at (10 * (i + 1), 20 * (i + 1)). */
    private static void touch(View view, int action, int pointers) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 10 * (i + 1);
            coords[i].y = 20 * (i + 1);
        }
        // The action's high bits carry the pointer index that POINTER_DOWN and POINTER_UP refer
        // to.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, pointers, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void touchesAreTakenInOrderOnTheNextFrame() {
        start();
        NativeInterface surface = (NativeInterface) ((FrameLayout) activity.findViewById(R.id.surfaceContainer)).getChildAt(0);
        // Pointer index 1 placed in the action's index bits, so POINTER_DOWN | second means
        // pointer 1 goes down.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(surface, MotionEvent.ACTION_DOWN, 1);
        touch(surface, MotionEvent.ACTION_POINTER_DOWN | second, 2);
        touch(surface, MotionEvent.ACTION_MOVE, 2);
        touch(surface, MotionEvent.ACTION_POINTER_UP | second, 2);
        touch(surface, MotionEvent.ACTION_UP, 1);
        // Nothing reaches the snapshot until a frame runs.
        assertEquals(0, surface.frame.count);

        // Advancing the main looper 16 ms lets a frame take the queued events.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        // The two-pointer MOVE splits into one event per pointer id, so five dispatches give six
        // events, each at 10 and 20 times (id + 1).
        int[][] expected = {
                {MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_POINTER_DOWN, 1}, {MotionEvent.ACTION_MOVE, 0},
                {MotionEvent.ACTION_MOVE, 1}, {MotionEvent.ACTION_POINTER_UP, 1}, {MotionEvent.ACTION_UP, 0}};
        assertEquals(expected.length, surface.frame.count);
        for (int i = 0; i < expected.length; i++) {
            MotionEventWrapper e = surface.frame.events[i];
            assertEquals("event " + i, expected[i][0], e.Type);
            assertEquals("event " + i, expected[i][1], e.ID);
            assertEquals(10f * (e.ID + 1), e.PosX, 0f);
            assertEquals(20f * (e.ID + 1), e.PosY, 0f);
        }
    }

    @Test
    public void aFullQueueDropsEventsUntilAFrameTakesThem() {
        TouchEventQueue queue = new TouchEventQueue();
        // Fill the queue to exactly maxEvents, each add accepted.
        for (int i = 0; i < TouchEventQueue.maxEvents; i++) {
            assertTrue(queue.addEvent(MotionEvent.ACTION_MOVE, 0, i, i));
        }
        // One more add is refused rather than overwriting an older event.
        assertFalse(queue.addEvent(MotionEvent.ACTION_MOVE, 0, -1, -1));
        TouchEventSnapshot frame = new TouchEventSnapshot();
        queue.copyEventsTo(frame);
        assertEquals(TouchEventQueue.maxEvents, frame.count);
        // The snapshot keeps arrival order, so the last PosX is maxEvents - 1.
        assertEquals(TouchEventQueue.maxEvents - 1, frame.events[frame.count - 1].PosX, 0f);
        // After the copy has emptied the queue, adding works again.
        assertTrue(queue.addEvent(MotionEvent.ACTION_MOVE, 0, 0, 0));
    }

    @Test
    public void randomizeKeepsEveryFloatSettingInItsRange() {
        start();
        Config before = new Config();
        // A copy taken before randomizing, so the loop can tell that at least one float changed.
        before.copyValuesFrom(activity.getConfig());
        showTab(0);
        activity.findViewById(R.id.randombtn).performClick();
        idle();
        boolean changed = false;
        for (ConfigKey key : ConfigKey.ALL_KEYS) {
            if (key.kind != ConfigKey.Kind.FLOAT) continue;
            Config.FloatValue value = activity.getConfig().getFloatVal(key);
            assertTrue(key + " = " + value.getValue(), value.getValue() >= value.getMin() && value.getValue() <= value.getMax());
            changed |= value.getValue() != before.getFloatVal(key).getValue();
        }
        assertTrue(changed);
    }
}
