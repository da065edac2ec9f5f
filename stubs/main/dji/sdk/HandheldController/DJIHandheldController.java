// Stand-in for the drone maker's SDK: a hand-held product's controller component
// (dji.sdk.HandheldController.DJIHandheldController). The code uses only the type.
package dji.sdk.HandheldController;

import dji.sdk.base.DJIBaseComponent;

/**
 * This stub has no methods, unlike the SDK's class.
 */
public class DJIHandheldController extends DJIBaseComponent {
}
