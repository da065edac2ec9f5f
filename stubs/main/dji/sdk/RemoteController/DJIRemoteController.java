// Stand-in for the drone maker's SDK: the aircraft's remote controller component
// (dji.sdk.RemoteController.DJIRemoteController). The code uses only the type.
package dji.sdk.RemoteController;

import dji.sdk.base.DJIBaseComponent;

/**
 * This stub has no methods, unlike the SDK's class.
 */
public class DJIRemoteController extends DJIBaseComponent {
}
