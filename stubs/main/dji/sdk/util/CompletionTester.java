// Stand-in for the drone maker's SDK: a pending completion (dji.sdk.util.CompletionTester). Verify() tells
// whether the awaited state has been reached; each use supplies its own test.
package dji.sdk.util;

import java.util.ArrayList;

import dji.sdk.base.DJIBaseComponent.DJICompletionCallback;

public abstract class CompletionTester {

    public DJICompletionCallback mCompletionCallback;
    protected ArrayList<Float> mParams = new ArrayList<Float>();

    public abstract boolean Verify();

    public void addCallback(DJICompletionCallback callback) {
        this.mCompletionCallback = callback;
    }

    public void addParams(ArrayList<Float> params) {
        this.mParams = params;
    }
}
