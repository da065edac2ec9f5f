// Stand-in for the drone maker's SDK: the request that starts, pauses, resumes and stops the mission the aircraft
// holds (dji.midware.data.model.P3.DataFlycWayPointMissionSwitch; mission types as in DataFlycUploadWayPointMissionMsg).
// getResult(): the aircraft's mission result code (211 no such mission uploaded, 212 no such mission running).
package dji.midware.data.model.P3;

import java.util.Map;

import dji.midware.data.model.base.DataModel;

public class DataFlycWayPointMissionSwitch extends DataModel {

    public static final String KEY_RUNNING_TYPE = "mission.running.type";
    public static final String KEY_PAUSED = "mission.paused";

    public enum CMD {
        START, PAUSE, RESUME, STOP
    }

    private static final DataFlycWayPointMissionSwitch instance = new DataFlycWayPointMissionSwitch();

    private int missionType;
    private CMD command;
    private int result;

    public DataFlycWayPointMissionSwitch() {
        setType(RequestType.SET);
    }

    public static DataFlycWayPointMissionSwitch getInstance() {
        return instance;
    }

    public DataFlycWayPointMissionSwitch setMissionType(int missionType) {
        this.missionType = missionType;
        return this;
    }

    public DataFlycWayPointMissionSwitch setCommand(CMD command) {
        this.command = command;
        return this;
    }

    public int getResult() {
        return result;
    }

    @Override
    protected void exchange(Map<String, Object> state) {
        Integer type = missionType;
        if (command == CMD.START) {
            if (!type.equals(state.get(DataFlycUploadWayPointMissionMsg.KEY_MISSION_TYPE))) {
                result = 211;
                return;
            }
            state.put(KEY_RUNNING_TYPE, type);
            state.put(KEY_PAUSED, false);
        } else if (!type.equals(state.get(KEY_RUNNING_TYPE))) {
            result = 212;
            return;
        } else if (command == CMD.STOP) {
            state.remove(KEY_RUNNING_TYPE);
            state.remove(KEY_PAUSED);
        } else {
            state.put(KEY_PAUSED, command == CMD.PAUSE);
        }
        result = 0;
    }
}
