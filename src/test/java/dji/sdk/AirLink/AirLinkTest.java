/*
 * Exercises the air-link classes against StandInAircraft, which is reset and connected before each
 * test and records what is sent and the state it holds. Setters report through Done and getters
 * through Got. Each assertion reads them right after the call, so results are expected to arrive
 * synchronously. Refused parameters must yield a specific DJIError with nothing sent.
 */
package dji.sdk.AirLink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dji.midware.data.config.P3.ResultCode;
import dji.midware.data.manager.P3.StandInAircraft;
import dji.sdk.base.DJIAirLinkError;
import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIError;

@RunWith(RobolectricTestRunner.class)
public class AirLinkTest {

    /** Records what a completion callback was told. */
    static class Done implements DJIBaseComponent.DJICompletionCallback {
        /**
         * Set on any call, even one passing a null error, so success can be told apart from no
         * call at all.
         */
        boolean called;
        DJIError error;

        @Override
        public void onResult(DJIError error) {
            called = true;
            this.error = error;
        }
    }

    /** Records what a value callback was told. */
    static class Got<T> implements DJIBaseComponent.DJICompletionCallbackWith<T> {
        /**
         * Stays null when only onFailure is called.
         */
        T value;
        DJIError error;

        @Override
        public void onSuccess(T t) {
            value = t;
        }

        @Override
        public void onFailure(DJIError error) {
            this.error = error;
        }
    }

    @Before
    public void connect() {
        StandInAircraft.reset();
        StandInAircraft.connect();
    }

    @After
    public void reset() {
        StandInAircraft.reset();
    }

    @Test
    public void wifiSsidAndBandReadBack() {
        WiFiLinkImpl wifi = new WiFiLinkImpl();
        Done ssidSet = new Done();
        Done bandSet = new Done();
        // Both values are written before either is read, so the reads show that the two settings
        // do not overwrite each other.
        wifi.setWiFiSSID("RaceNet", ssidSet);
        wifi.setWiFiFrequencyBand(DJIWiFiLink.WiFiFrequencyBand.FrequencyBand5G, bandSet);
        Got<String> ssid = new Got<String>();
        Got<DJIWiFiLink.WiFiFrequencyBand> band = new Got<DJIWiFiLink.WiFiFrequencyBand>();
        wifi.getWiFiSSID(ssid);
        wifi.getWiFiFrequencyBand(band);

        assertTrue(ssidSet.called && bandSet.called);
        assertNull(ssidSet.error);
        assertEquals("RaceNet", ssid.value);
        assertEquals(DJIWiFiLink.WiFiFrequencyBand.FrequencyBand5G, band.value);
    }

    @Test
    public void shortWifiPasswordIsRefusedAndNotSent() {
        Done done = new Done();
        // The password has 7 characters and must fail with COMMON_PARAM_ILLEGAL before anything
        // reaches the aircraft.
        new WiFiLinkImpl2().setWiFiPassword("1234567", done);

        assertSame(DJIAirLinkError.COMMON_PARAM_ILLEGAL, done.error);
        assertTrue(StandInAircraft.sent().isEmpty());
    }

    @Test
    public void lightbridgeChannelOutOfRangeIsRefusedAndFiveReadsBack() {
        LightbridgeAirLink link = new LightbridgeAirLink();
        Done refused = new Done();
        // Channel 9 fails; channel 5 below is accepted.
        link.setChannel(9, refused);
        assertSame(DJIAirLinkError.IMAGE_TRANSMITTER_INVALID_PARAMETER, refused.error);
        assertTrue(StandInAircraft.sent().isEmpty());

        link.setChannel(5, new Done());
        Got<Integer> channel = new Got<Integer>();
        link.getChannel(channel);
        assertEquals(Integer.valueOf(5), channel.value);
    }

    @Test
    public void osdMarginReadsBackOnLightbridge2AndIsUnsupportedOnFirstLightbridge() {
        Done set = new Done();
        new LightbridgeAirLink().setOSDLeftMargin(12, set);
        Got<Integer> margin = new Got<Integer>();
        // A fresh LightbridgeAirLink reads the value, so it comes from the aircraft's state and
        // not from the object that set it.
        new LightbridgeAirLink().getOSDLeftMargin(margin);
        assertTrue(set.called);
        assertNull(set.error);
        assertEquals(Integer.valueOf(12), margin.value);

        // Cleared so that the emptiness check below covers only the LightbridgeAirLinkImpl call.
        StandInAircraft.sent().clear();
        Done unsupported = new Done();
        new LightbridgeAirLinkImpl().setOSDLeftMargin(12, unsupported);
        assertSame(DJIAirLinkError.COMMON_UNSUPPORTED, unsupported.error);
        assertTrue(StandInAircraft.sent().isEmpty());
    }

    @Test
    public void failedRequestReachesOnFailure() {
        // The next request is answered with ResultCode.NOT_SUPPORT. That must map to
        // DJIError.COMMON_UNSUPPORTED through onFailure, leaving value null.
        StandInAircraft.failNext(ResultCode.NOT_SUPPORT);
        Got<Integer> margin = new Got<Integer>();
        new LightbridgeAirLink().getOSDTopMargin(margin);

        assertSame(DJIError.COMMON_UNSUPPORTED, margin.error);
        assertNull(margin.value);
    }
}
