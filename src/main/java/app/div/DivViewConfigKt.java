package app.div;

import com.yandex.div.core.DivViewConfig;

/**
 * Значения по умолчанию для настроек представления DIV2 ядра
 */
public final class DivViewConfigKt {

    static {
        DivViewConfig config = DivViewConfig.DEFAULT;
    }

    public static int defaultScrollThreshold(DivViewConfig config) {
        return 0;
    }
}
