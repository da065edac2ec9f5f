// Stand-in for the drone maker's SDK: the request that writes flight-controller parameters by key, the write
// sibling of DataFlycGetParams. Keys and values pair up by position; the aircraft keeps each value.
package dji.midware.data.model.P3;

import java.util.Map;

import dji.midware.data.model.base.DataModel;

public class DataFlycSetParams extends DataModel {

    private String[] infos = new String[0];
    private Number[] values = new Number[0];

    public DataFlycSetParams() {
        setType(RequestType.SET);
    }

    public DataFlycSetParams setInfos(String... infos) {
        this.infos = infos.clone();
        return this;
    }

    public DataFlycSetParams setValues(Number... values) {
        this.values = values.clone();
        return this;
    }

    @Override
    protected void exchange(Map<String, Object> state) {
        for (int i = 0; i < infos.length && i < values.length; i++) {
            state.put(DataFlycGetParams.KEY_PREFIX + infos[i], values[i]);
        }
    }
}
