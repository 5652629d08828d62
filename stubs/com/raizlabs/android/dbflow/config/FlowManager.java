// Stand-in for DBFlow (com.raizlabs.android.dbflow), not the real library.
package com.raizlabs.android.dbflow.config;

/** Keeps the configuration it is given; the app defines no tables. */
public class FlowManager {
    static FlowConfig config;

    public static void init(FlowConfig flowConfig) {
        config = flowConfig;
    }
}
