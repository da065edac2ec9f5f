// Stand-in for the drone maker's SDK: the reply callback of a link request (dji.midware.callback.DataCallback).
package dji.midware.callback;

import dji.midware.data.config.P3.ResultCode;

public interface DataCallback {

    void onSuccess(Object model);

    void onFailure(ResultCode code);
}
