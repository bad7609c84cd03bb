// Stand-in for the Tencent GDT ad SDK (com.qq.e.union:union), which no registry serves: only the members this app calls. It never loads an ad.
package com.qq.e.comm.managers;

import android.content.Context;

/**
 * SDK entry: records the app id; nothing is fetched.
 */
public class GDTAdSdk {

    private static String appId;

    public static void initWithoutStart(Context context, String appId) {
        GDTAdSdk.appId = appId;
    }
}
