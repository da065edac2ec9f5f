// Stand-in for the drone maker's SDK: the app-side table of flight-controller parameters by key
// (dji.midware.data.manager.P3.ParamInfoManager); DataFlycGetParams fills in the values read.
package dji.midware.data.manager.P3;

import java.util.HashMap;
import java.util.Map;

import dji.midware.data.params.P3.ParamInfo;

public class ParamInfoManager {
    private static final Map<String, ParamInfo> PARAMS = new HashMap<String, ParamInfo>();

    public static synchronized ParamInfo read(String name) {
        ParamInfo info = PARAMS.get(name);
        if (info == null) {
            info = new ParamInfo(name);
            PARAMS.put(name, info);
        }
        return info;
    }
}
