// Stand-in for the drone maker's SDK: the push carrying bytes from the onboard-SDK device on the aircraft
// (dji.midware.data.model.P3.DataFlycGetPushBoardRecv). Filled by a test or try and posted on EventBus.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.DataModel;

public class DataFlycGetPushBoardRecv extends DataModel {

    private static final DataFlycGetPushBoardRecv instance = new DataFlycGetPushBoardRecv();

    private byte[] recvData = new byte[0];

    public DataFlycGetPushBoardRecv() {
        setType(RequestType.PUSH);
    }

    public static DataFlycGetPushBoardRecv getInstance() {
        return instance;
    }

    public byte[] getRecvData() {
        return recvData;
    }

    public void setRecvData(byte[] recvData) {
        this.recvData = recvData;
    }
}
