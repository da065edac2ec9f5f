// Stand-in for the drone maker's SDK: the request that reads back the mission the aircraft holds
// (dji.midware.data.model.P3.DataFlycDownloadWayPointMissionMsg; asks for a waypoint mission unless told another
// mission type). getResult(): 0, or 212 when the aircraft holds no mission of that type.
package dji.midware.data.model.P3;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import dji.midware.data.model.base.DataModel;

public class DataFlycDownloadWayPointMissionMsg extends DataModel {

    private static final DataFlycDownloadWayPointMissionMsg instance = new DataFlycDownloadWayPointMissionMsg();

    private int missionType = 1;
    private volatile List<double[]> wayPoints = new ArrayList<double[]>();
    private volatile int result;

    public static DataFlycDownloadWayPointMissionMsg getInstance() {
        return instance;
    }

    public DataFlycDownloadWayPointMissionMsg setMissionType(int missionType) {
        this.missionType = missionType;
        return this;
    }

    public int getResult() {
        return result;
    }

    /** Waypoints as {latitude, longitude, altitude}. */
    public List<double[]> getWayPoints() {
        return wayPoints;
    }

    public int getWayPointCount() {
        return wayPoints.size();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void exchange(Map<String, Object> state) {
        Object held = state.get(DataFlycUploadWayPointMissionMsg.KEY_WAYPOINTS);
        if (Integer.valueOf(missionType).equals(state.get(DataFlycUploadWayPointMissionMsg.KEY_MISSION_TYPE))) {
            wayPoints = new ArrayList<double[]>((List<double[]>) held);
            result = 0;
        } else {
            wayPoints = new ArrayList<double[]>();
            result = 212;
        }
    }
}
