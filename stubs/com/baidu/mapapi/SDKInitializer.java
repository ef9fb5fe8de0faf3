// Stand-in for the Baidu Map SDK's SDKInitializer. The real one loads the native map engine and checks the key;
// this stand-in has no engine (maps are not rendered here), so there is nothing to set up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
