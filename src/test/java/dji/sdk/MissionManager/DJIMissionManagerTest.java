/*
 * Tests the DJIMissionManager singleton against StandInAircraft by posting the waypoint pushes the
 * aircraft sends. Each test prepares or starts a mission, posts a
 * DataFlycGetPushWayPointMissionInfo or current-event push, and waits for the manager's callbacks.
 * Some answers come from other threads and some are queued on the main looper, so every wait goes
 * through Result.await. That method idles the main looper in turns and polls a latch between them.
 * Before each test, setUp resets the aircraft and sets the info push's mission type back to 0.
 * After each test, tearDown calls onDestroy, and the last-but-one test shows this stops the old
 * manager's thread.
 */
package dji.sdk.MissionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import dji.midware.data.manager.P3.StandInAircraft;
import dji.midware.data.model.P3.DataFlycGetParams;
import dji.midware.data.model.P3.DataFlycGetPushWayPointMissionCurrentEvent;
import dji.midware.data.model.P3.DataFlycGetPushWayPointMissionInfo;
import dji.midware.data.model.P3.DataFlycWayPointMissionSwitch;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;
import dji.sdk.base.DJIMissionManagerError;

@RunWith(RobolectricTestRunner.class)
public class DJIMissionManagerTest {

    /** Records one completion and lets the test wait for it. */
    static class Result implements DJIBaseComponent.DJICompletionCallback, DJIMissionManager.MissionProgressStatusCallback {
        /**
         * One count serves both callback kinds, so whichever arrives first releases the wait. A
         * later call only overwrites the fields.
         */
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * The fields are volatile because the thread that calls back writes them and the test
         * thread reads them.
         */
        volatile DJIError error;
        volatile DJIMission.DJIMissionProgressStatus status;

        @Override
        public void onResult(DJIError error) {
            this.error = error;
            done.countDown();
        }

        @Override
        public void missionProgressStatus(DJIMission.DJIMissionProgressStatus status) {
            this.status = status;
            done.countDown();
        }

        Result await() throws InterruptedException {
            // Runs up to 300 rounds of idling the main looper and then waiting 10 ms, about three
            // seconds in all. Idling runs answers queued on the main looper, and the timed wait
            // lets answers from other threads arrive.
            for (int i = 0; i < 300 && done.getCount() > 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                done.await(10, TimeUnit.MILLISECONDS);
            }
            // Fails with "no answer" when neither callback ran in any round.
            assertEquals("no answer", 0, done.getCount());
            return this;
        }
    }

    private DJIMissionManager manager;
    private DJIWaypointMission mission;

    @Before
    public void setUp() {
        StandInAircraft.reset();
        StandInAircraft.connect();
        // The info push is shared by all tests, so its mission type is set back to 0 here. Tests
        // that need type 1 set it themselves.
        DataFlycGetPushWayPointMissionInfo.getInstance().setMissionType(0);
        manager = DJIMissionManager.getInstance();
    }

    @After
    public void tearDown() {
        DJIMissionManager.onDestroy();
    }

    /**
     * Prepares a two-waypoint mission and starts it, and both completions must succeed. The
     * mission is kept in a field so a test can inspect it afterwards.
     */
    private void prepareAndStart() throws InterruptedException {
        mission = new DJIWaypointMission();
        mission.addWaypoint(22.54, 113.95, 30f);
        mission.addWaypoint(22.55, 113.96, 30f);
        Result prepared = new Result();
        manager.prepareMission(mission, null, prepared);
        assertNull(prepared.await().error);
        Result started = new Result();
        manager.startMissionExecution(started);
        assertNull(started.await().error);
    }

    @Test
    public void waypointMissionReportsProgressAndItsEnd() throws InterruptedException {
        prepareAndStart();
        Result progress = new Result();
        Result finished = new Result();
        manager.setMissionProgressStatusCallback(progress);
        manager.setMissionExecutionFinishedCallback(finished);

        // A type-1 push targets waypoint 1 with FinishedAction. With two waypoints, index 1 is the
        // last, which is why the test expects mIsReachLastPoint to be set.
        DataFlycGetPushWayPointMissionInfo.getInstance().setMissionType(1).setTargetWayPoint(1)
                .setCurrentStatus(DJIWaypointMission.DJIWaypointMissionExecuteState.FinishedAction.value()).post();
        assertEquals(1, ((DJIWaypointMission.DJIWaypointMissionStatus) progress.await().status).getTargetWaypointIndex());
        assertTrue("last waypoint reached", mission.mIsReachLastPoint);

        // An event push of type 1 brings the finished callback, with no error.
        DataFlycGetPushWayPointMissionCurrentEvent.getInstance().setEventType(1).post();
        assertNull(finished.await().error);
    }

    @Test
    public void waypointProgressDuringACustomMissionKeepsItsIndex() throws InterruptedException {
        Result prepared = new Result();
        // A custom mission is prepared here, yet a waypoint progress push still reaches the
        // progress callback, and its target index of 3 comes through unchanged.
        manager.prepareMission(new DJICustomMission(), null, prepared);
        prepared.await();
        Result progress = new Result();
        manager.setMissionProgressStatusCallback(progress);

        DataFlycGetPushWayPointMissionInfo.getInstance().setMissionType(1).setTargetWayPoint(3)
                .setCurrentStatus(DJIWaypointMission.DJIWaypointMissionExecuteState.Moving.value()).post();
        assertEquals(3, ((DJIWaypointMission.DJIWaypointMissionStatus) progress.await().status).getTargetWaypointIndex());
    }

    @Test
    public void progressCallbackClearedBeforeItsUpdateRunsIsNotCalled() throws InterruptedException {
        manager.setMissionProgressStatusCallback(new Result());
        DataFlycGetPushWayPointMissionInfo.getInstance().setMissionType(0).post();
        // Polls, for up to 300 times 10 ms, until the main looper holds queued work, which is the
        // update scheduled by the push handler.
        for (int i = 0; i < 300 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        assertFalse("no update posted", shadowOf(Looper.getMainLooper()).isIdle());
        // The callback is cleared after the update is queued but before it runs. The Result is
        // never awaited, so the test only requires that running the queued update with no callback
        // throws nothing.
        manager.setMissionProgressStatusCallback(null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void groundStationAnswering203GetsNavigationSwitchedOnByParameters() throws InterruptedException {
        // Parameter keys are built from DataFlycGetParams.KEY_PREFIX and the g_config.control
        // group.
        String control = DataFlycGetParams.KEY_PREFIX + "g_config.control.";
        // The enable parameter starts at 0, so the test can see preparing and starting set it to 1
        // and control_mode[1]_0 to 4.
        StandInAircraft.state().put(control + "multi_control_mode_enable_0", 0);
        prepareAndStart();
        assertEquals(1, StandInAircraft.state().get(control + "multi_control_mode_enable_0"));
        assertEquals(4, StandInAircraft.state().get(control + "control_mode[1]_0"));
    }

    @Test
    public void pauseAndResumeReachTheAircraft() throws InterruptedException {
        prepareAndStart();
        // The info push's type is set to 1, the value the progress pushes above use, before pause
        // and resume are sent.
        DataFlycGetPushWayPointMissionInfo.getInstance().setMissionType(1);
        Result paused = new Result();
        manager.pauseMissionExecution(paused);
        assertNull(paused.await().error);
        // Pause and resume are each checked twice: by a null error, and by the KEY_PAUSED value
        // the aircraft recorded.
        assertEquals(true, StandInAircraft.state().get(DataFlycWayPointMissionSwitch.KEY_PAUSED));
        Result resumed = new Result();
        manager.resumeMissionExecution(resumed);
        assertNull(resumed.await().error);
        assertEquals(false, StandInAircraft.state().get(DataFlycWayPointMissionSwitch.KEY_PAUSED));
    }

    @Test
    public void stoppingWithNoMissionRunningIsRefused() throws InterruptedException {
        Result stopped = new Result();
        manager.stopMissionExecution(stopped);
        // With no mission prepared, stopping is answered with MISSION_RESULT_MISSION_NOT_EXIST.
        assertSame(DJIMissionManagerError.MISSION_RESULT_MISSION_NOT_EXIST, stopped.await().error);
    }

    @Test
    public void destroyedManagerNoLongerHearsPushes() throws InterruptedException {
        Result old = new Result();
        manager.setMissionProgressStatusCallback(old);
        // The private mMissionManagerThread is read before onDestroy, so the test can check that
        // this thread ends within one second.
        HandlerThread oldThread = ReflectionHelpers.getField(manager, "mMissionManagerThread");
        DJIMissionManager.onDestroy();
        oldThread.join(1000);
        assertFalse("old mission thread still runs", oldThread.isAlive());
        Result current = new Result();
        // A getInstance after onDestroy gets the new callback. The push must reach it, while the
        // old Result's count stays at 1, meaning it was never called.
        DJIMissionManager.getInstance().setMissionProgressStatusCallback(current);

        DataFlycGetPushWayPointMissionInfo.getInstance().setMissionType(0).post();
        current.await();
        assertEquals("old manager still handles pushes", 1, old.done.getCount());
    }

    @Test
    public void latitudeBeyondThePoleIsNoGpsCoordinate() {
        // Latitude must lie between -90 and 90, so 91 fails the check whatever the longitude.
        assertFalse(DJIMissionManager.checkValidGPSCoordinate(91.0, 0.0));
    }
}
