package app.div;

import com.yandex.div.core.DivVisibilityChangeListener;

import java.util.Map;

/**
 * Заглушки слушателя изменения видимости для DIV2-движка<br>
 * Функция по умолчанию ничего не делает
 */
public final class DivVisibilityListenerKt {

    static {
        DivVisibilityChangeListener listener = DivVisibilityChangeListener.STUB;
    }

    public static void resetVisibility(Map viewVisibilityMap) {
    }
}
