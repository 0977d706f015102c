/*
 * Stands in for DivKit's DivViewConfig. DEFAULT keeps the default values.
 */
package com.yandex.div.core;

import app.div.DefaultViewConfig;

public interface DivViewConfig {
    DivViewConfig DEFAULT = DefaultViewConfig.INSTANCE;

    int getLogCardScrollSignificantThreshold();
}
