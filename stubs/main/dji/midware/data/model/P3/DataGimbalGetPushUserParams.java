// Stand-in for the drone maker's SDK: the gimbal's user-parameter push (dji.midware.data.model.P3.DataGimbalGetPushUserParams);
// the code only keeps the latest one.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.DataModel;

public class DataGimbalGetPushUserParams extends DataModel {

    private static final DataGimbalGetPushUserParams instance = new DataGimbalGetPushUserParams();

    public DataGimbalGetPushUserParams() {
        setType(RequestType.PUSH);
    }

    public static DataGimbalGetPushUserParams getInstance() {
        return instance;
    }
}
