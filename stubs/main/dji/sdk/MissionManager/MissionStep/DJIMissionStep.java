// Stand-in for the drone maker's SDK: one step of a custom mission (dji.sdk.MissionManager.MissionStep.DJIMissionStep).
package dji.sdk.MissionManager.MissionStep;

/**
 * This stub has no members, unlike the SDK's class.
 */
public class DJIMissionStep {
}
