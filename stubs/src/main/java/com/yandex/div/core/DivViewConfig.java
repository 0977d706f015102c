package com.yandex.div.core;

import app.div.DefaultViewConfig;

/** Stands in for DivKit's DivViewConfig. DEFAULT keeps the default values. */
public interface DivViewConfig {
    DivViewConfig DEFAULT = DefaultViewConfig.INSTANCE;

    int getLogCardScrollSignificantThreshold();
}
