// Stand-in for the drone maker's SDK: the request that stops intelligent orientation control (IOC) on the flight
// controller (dji.midware.data.model.P3.DataFlycStopIoc). The aircraft drops the IOC mode it held.
package dji.midware.data.model.P3;

import java.util.Map;

import dji.midware.data.model.base.DataModel;

public class DataFlycStopIoc extends DataModel {

    private static final DataFlycStopIoc instance = new DataFlycStopIoc();

    public DataFlycStopIoc() {
        setType(RequestType.SET);
    }

    public static DataFlycStopIoc getInstance() {
        return instance;
    }

    @Override
    protected void exchange(Map<String, Object> state) {
        state.remove(DataFlycStartIoc.KEY_IOC_MODE);
    }
}
