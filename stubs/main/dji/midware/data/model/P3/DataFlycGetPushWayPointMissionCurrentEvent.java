// Stand-in for the drone maker's SDK: the aircraft's push about a mission event
// (dji.midware.data.model.P3.DataFlycGetPushWayPointMissionCurrentEvent); event type 1: the mission has ended.
// Filled by a test or try and posted on EventBus, as the link does.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.DataModel;

public class DataFlycGetPushWayPointMissionCurrentEvent extends DataModel {

    private static final DataFlycGetPushWayPointMissionCurrentEvent instance = new DataFlycGetPushWayPointMissionCurrentEvent();

    private volatile int eventType;
    private volatile int finishIncidentIsRepeat;

    public static DataFlycGetPushWayPointMissionCurrentEvent getInstance() {
        return instance;
    }

    public int getEventType() {
        return eventType;
    }

    public DataFlycGetPushWayPointMissionCurrentEvent setEventType(int eventType) {
        this.eventType = eventType;
        return this;
    }

    public int getFinishIncidentIsRepeat() {
        return finishIncidentIsRepeat;
    }
}
