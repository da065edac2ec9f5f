// Stand-in for the drone maker's SDK: a flight-controller parameter as the app last read it
// (dji.midware.data.params.P3.ParamInfo): its key and value.
package dji.midware.data.params.P3;

public class ParamInfo {
    private final String name;
    private volatile Number value = 0;

    public ParamInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Number getValue() {
        return value;
    }

    public void setValue(Number value) {
        this.value = value;
    }
}
