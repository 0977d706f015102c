package app.div;

import com.yandex.div.core.DivViewConfig;

/**
 * Устанавливающий по дефолту параметры конфигурации представления DIV2 ядра<br>
 * @see DivViewConfig
 */
public final class DefaultViewConfig implements DivViewConfig {

    public static final DefaultViewConfig INSTANCE = new DefaultViewConfig();

    private DefaultViewConfig() {
        // Do nothing
    }

    @Override
    public int getLogCardScrollSignificantThreshold() {
        return DivViewConfigKt.defaultScrollThreshold(this);
    }
}
