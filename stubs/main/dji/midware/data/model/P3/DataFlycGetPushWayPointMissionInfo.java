// Stand-in for the drone maker's SDK: the aircraft's push about the mission it runs
// (dji.midware.data.model.P3.DataFlycGetPushWayPointMissionInfo). Mission type 0 none, 1 waypoint, 2 hotpoint,
// 3 follow-me. Filled by a test or try and posted on EventBus, as the link does.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.DataModel;

public class DataFlycGetPushWayPointMissionInfo extends DataModel {

    private static final DataFlycGetPushWayPointMissionInfo instance = new DataFlycGetPushWayPointMissionInfo();

    private volatile int missionType;
    private volatile int targetWayPoint;
    private volatile int currentStatus;
    private volatile int errorNotification;
    private volatile int hotPointMissionStatus;
    private volatile int hotPointRadius;
    private volatile int hotPointReason;
    private volatile int followMeStatus;
    private volatile int followMeDistance;
    private volatile int followMeReason;

    public static DataFlycGetPushWayPointMissionInfo getInstance() {
        return instance;
    }

    public int getMissionType() {
        return missionType;
    }

    public DataFlycGetPushWayPointMissionInfo setMissionType(int missionType) {
        this.missionType = missionType;
        return this;
    }

    /** Index of the waypoint the aircraft flies to. */
    public int getTargetWayPoint() {
        return targetWayPoint;
    }

    public DataFlycGetPushWayPointMissionInfo setTargetWayPoint(int targetWayPoint) {
        this.targetWayPoint = targetWayPoint;
        return this;
    }

    /** Waypoint execution state (the value of DJIWaypointMission.DJIWaypointMissionExecuteState). */
    public int getCurrentStatus() {
        return currentStatus;
    }

    public DataFlycGetPushWayPointMissionInfo setCurrentStatus(int currentStatus) {
        this.currentStatus = currentStatus;
        return this;
    }

    /** Mission result code, 0 for none. */
    public int getErrorNotification() {
        return errorNotification;
    }

    public int getHotPointMissionStatus() {
        return hotPointMissionStatus;
    }

    /** In cm. */
    public int getHotPointRadius() {
        return hotPointRadius;
    }

    public int getHotPointReason() {
        return hotPointReason;
    }

    public int getFollowMeStatus() {
        return followMeStatus;
    }

    /** In cm. */
    public int getFollowMeDistance() {
        return followMeDistance;
    }

    public int getFollowMeReason() {
        return followMeReason;
    }
}
