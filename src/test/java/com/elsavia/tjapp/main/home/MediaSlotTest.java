/*
 * Tests MediaSlot as plain JUnit, with no Android runtime. A fake scheduler with its clock fixed
 * at 0 keeps pending tasks in a list, so the list holds whatever the slot has scheduled and not
 * cancelled; the listener does nothing. The test pauses an attached slot, gives it a new slot list
 * and reports an image shown, and expects nothing scheduled until resume, then exactly one task.
 */
package com.elsavia.tjapp.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MediaSlotTest {

    @Test
    public void aNewSlotListKeepsAPausedCarouselPausedUntilResume() {
        final List<Runnable> scheduled = new ArrayList<>();
        // The delay is ignored; a task stays listed until it is cancelled.
        MediaSlot slot = new MediaSlot(new MediaSlot.Scheduler() {
            @Override
            public long now() {
                return 0L;
            }

            @Override
            public void schedule(Runnable task, long delayMs) {
                scheduled.add(task);
            }

            @Override
            public void cancel(Runnable task) {
                scheduled.remove(task);
            }
        }, new MediaSlot.SlotListener() {
            @Override
            public void onLoad(int index, long token, boolean showOnReady) {
            }

            @Override
            public void onReset() {
            }

            @Override
            public void onTransition(long token) {
            }

            @Override
            public void onPlay(long token) {
            }

            @Override
            public void onFail(long token) {
            }
        });
        slot.setAttached(true);
        slot.pause();
        slot.setSlots(new boolean[]{false, false});
        // The current token is passed, so the event belongs to the load started by setSlots rather
        // than an older one.
        slot.onImageShown(slot.getToken());
        assertTrue(scheduled.isEmpty());
        slot.resume();
        // Resume alone schedules exactly one task.
        assertEquals(1, scheduled.size());
    }
}
