// Stand-in for the drone maker's SDK: a mission flying through waypoints (dji.sdk.MissionManager.DJIWaypointMission),
// with its execution states (wire values as the aircraft pushes them) and its progress status.
package dji.sdk.MissionManager;

import java.util.ArrayList;
import java.util.List;

import dji.midware.data.model.P3.DataFlycDownloadWayPointMissionMsg;
import dji.sdk.base.DJIError;

public class DJIWaypointMission extends DJIMission {

    public enum DJIWaypointMissionFlightPathMode {
        Normal, Curved
    }

    public enum DJIWaypointMissionExecuteState {
        Initializing(0), Moving(1), CurveModeMoving(2), CurveModeTurning(3), FinishedAction(4), Unknown(255);

        private final int value;

        DJIWaypointMissionExecuteState(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        public static DJIWaypointMissionExecuteState find(int value) {
            for (DJIWaypointMissionExecuteState state : values()) {
                if (state.value == value) {
                    return state;
                }
            }
            return Unknown;
        }
    }

    public static class DJIWaypointMissionStatus extends DJIMission.DJIMissionProgressStatus {
        private int targetWaypointIndex;
        private boolean isWaypointReached;
        private final DJIWaypointMissionExecuteState execState;

        public DJIWaypointMissionStatus(int targetWaypointIndex, boolean isWaypointReached, DJIWaypointMissionExecuteState execState, DJIError error) {
            super(error);
            this.targetWaypointIndex = targetWaypointIndex;
            this.isWaypointReached = isWaypointReached;
            this.execState = execState;
        }

        public int getTargetWaypointIndex() {
            return targetWaypointIndex;
        }

        public void setTargetWaypointIndex(int targetWaypointIndex) {
            this.targetWaypointIndex = targetWaypointIndex;
        }

        public void setWaypointReached(boolean isWaypointReached) {
            this.isWaypointReached = isWaypointReached;
        }

        public DJIWaypointMissionExecuteState getExecState() {
            return execState;
        }
    }

    public DJIWaypointMissionFlightPathMode flightPathMode = DJIWaypointMissionFlightPathMode.Normal;
    /** Set by the mission manager when the aircraft has done the action of the last waypoint. */
    boolean mIsReachLastPoint;
    private final List<double[]> waypoints = new ArrayList<double[]>();

    public DJIWaypointMission() {
        super(1);
    }

    /**
     * Takes bare coordinates, unlike the SDK's mission, whose addWaypoint takes a DJIWaypoint. The
     * stub checks nothing and stores each point as {latitude, longitude, altitude}, with altitude
     * widened to double.
     */
    public void addWaypoint(double latitude, double longitude, float altitude) {
        waypoints.add(new double[] {latitude, longitude, altitude});
    }

    public int getWaypointCount() {
        return waypoints.size();
    }

    @Override
    List<double[]> wayPoints() {
        return waypoints;
    }

    @Override
    void readFrom(DataFlycDownloadWayPointMissionMsg reply) {
        waypoints.clear();
        waypoints.addAll(reply.getWayPoints());
    }
}
