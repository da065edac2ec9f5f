// Stand-in for the drone maker's SDK: the flight-controller command request (take off, land, go home, stop
// motors... ; dji.midware.data.model.P3.DataFlycFunctionControl). The aircraft keeps the last command it was given.
package dji.midware.data.model.P3;

import java.util.Map;

import dji.midware.data.model.base.DataModel;

public class DataFlycFunctionControl extends DataModel {

    public static final String KEY_COMMAND = "flyc.command";

    public enum FLYC_COMMAND {
        AUTO_FLY, STOP_MOTOR, AUTO_LANDING, DropTakeOff, DropLanding, GOHOME, DropGohome, HOMEPOINT_LOC
    }

    private static final DataFlycFunctionControl instance = new DataFlycFunctionControl();

    private FLYC_COMMAND command;

    public DataFlycFunctionControl() {
        setType(RequestType.SET);
    }

    public static DataFlycFunctionControl getInstance() {
        return instance;
    }

    public DataFlycFunctionControl setCommand(FLYC_COMMAND command) {
        this.command = command;
        return this;
    }

    @Override
    protected void exchange(Map<String, Object> state) {
        state.put(KEY_COMMAND, command);
    }
}
