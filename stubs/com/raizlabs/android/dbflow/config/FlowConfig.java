// Stand-in for DBFlow (com.raizlabs.android.dbflow), not the real library.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

public class FlowConfig {
    final Context context;

    FlowConfig(Context context) {
        this.context = context;
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Keeps only the context, unlike DBFlow's builder, which also takes database options.
         */
        public FlowConfig build() {
            return new FlowConfig(context);
        }
    }
}
