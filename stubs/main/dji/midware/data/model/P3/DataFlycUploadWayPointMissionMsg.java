// Stand-in for the drone maker's SDK: the request that hands a mission to the aircraft (mission type 1 waypoint,
// 2 hotpoint, 3 follow-me, 4 panorama; waypoints as {latitude, longitude, altitude}). The stand-in aircraft keeps
// the mission; a new upload replaces the one it has and ends any it runs. getResult(): the aircraft's mission result code.
package dji.midware.data.model.P3;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import dji.midware.data.model.base.DataModel;

public class DataFlycUploadWayPointMissionMsg extends DataModel {

    public static final String KEY_MISSION_TYPE = "mission.uploaded.type";
    public static final String KEY_WAYPOINTS = "mission.uploaded.waypoints";

    private int missionType;
    private List<double[]> wayPoints = new ArrayList<double[]>();
    private int result;

    public DataFlycUploadWayPointMissionMsg() {
        setType(RequestType.SET);
    }

    public DataFlycUploadWayPointMissionMsg setMissionType(int missionType) {
        this.missionType = missionType;
        return this;
    }

    public DataFlycUploadWayPointMissionMsg setWayPoints(List<double[]> wayPoints) {
        this.wayPoints = new ArrayList<double[]>(wayPoints);
        return this;
    }

    public int getResult() {
        return result;
    }

    @Override
    protected void exchange(Map<String, Object> state) {
        state.put(KEY_MISSION_TYPE, missionType);
        state.put(KEY_WAYPOINTS, new ArrayList<double[]>(wayPoints));
        state.remove(DataFlycWayPointMissionSwitch.KEY_RUNNING_TYPE);
        state.remove(DataFlycWayPointMissionSwitch.KEY_PAUSED);
        result = 0;
    }
}
