// Stand-in for the drone maker's SDK: the request that opens or closes the flight controller's ground-station
// (navigation) mode (dji.midware.data.model.P3.DataFlycNavigationSwitch). The aircraft keeps whether it is open;
// getResult() is its reply code (0 = accepted).
package dji.midware.data.model.P3;

import java.util.Map;

import dji.midware.data.model.base.DataModel;

public class DataFlycNavigationSwitch extends DataModel {

    public static final String KEY_GROUND_STATION_OPEN = "flyc.groundStation.open";

    public enum GS_COMMAND {
        OPEN_GROUND_STATION, CLOSE_GROUND_STATION
    }

    private static final DataFlycNavigationSwitch instance = new DataFlycNavigationSwitch();

    private GS_COMMAND command;
    private int result;

    public DataFlycNavigationSwitch() {
        setType(RequestType.SET);
    }

    public static DataFlycNavigationSwitch getInstance() {
        return instance;
    }

    public DataFlycNavigationSwitch setCommand(GS_COMMAND command) {
        this.command = command;
        return this;
    }

    public int getResult() {
        return result;
    }

    @Override
    protected void exchange(Map<String, Object> state) {
        // The stand-in aircraft accepts every switch, except an open while its navigation (multi-control mode)
        // parameter was written off: that answers 203 and leaves the ground station as it was.
        Object navigation = state.get(DataFlycGetParams.KEY_PREFIX + "g_config.control.multi_control_mode_enable_0");
        if (command == GS_COMMAND.OPEN_GROUND_STATION && navigation instanceof Number && ((Number) navigation).intValue() == 0) {
            result = 203;
            return;
        }
        state.put(KEY_GROUND_STATION_OPEN, command == GS_COMMAND.OPEN_GROUND_STATION);
        result = 0;
    }
}
