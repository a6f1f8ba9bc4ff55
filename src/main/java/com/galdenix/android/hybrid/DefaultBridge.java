/*
 * Builds a new HybridMessage for each url, with scheme() overridden to answer "tdhybrid".
 */
package com.galdenix.android.hybrid;

/**
 * Bridge of pooled views: messages are "tdhybrid://target/module/action?params".
 */
class DefaultBridge implements BridgeHandle {
    static final String SCHEME = "tdhybrid";
    DefaultBridge(HybridViewPool pool) {
    }

    @Override
    public HybridMessage create(String url) {
        return new HybridMessage(url) {
            @Override
            protected String scheme() {
                return SCHEME;
            }
        };
    }
}
