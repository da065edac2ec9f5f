// Stand-in for the drone maker's SDK: the flight controller's activation-status request, which answers with the
// flight controller's serial number (dji.midware.data.model.P3.DataFlycActiveStatus).
package dji.midware.data.model.P3;

import java.util.Map;

import dji.midware.data.model.base.DataModel;

public class DataFlycActiveStatus extends DataModel {

    public static final String KEY_SERIAL_NUMBER = "flyc.serialNumber";

    private static final DataFlycActiveStatus instance = new DataFlycActiveStatus();

    private String sn = "";

    public static DataFlycActiveStatus getInstance() {
        return instance;
    }

    @Override
    public DataFlycActiveStatus setType(RequestType type) {
        super.setType(type);
        return this;
    }

    public String getSN() {
        return sn;
    }

    @Override
    protected void exchange(Map<String, Object> state) {
        Object value = state.get(KEY_SERIAL_NUMBER);
        sn = value == null ? "" : (String) value;
    }
}
