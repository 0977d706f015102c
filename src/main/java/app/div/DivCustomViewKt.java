package app.div;

import android.widget.Space;

import com.yandex.div.core.DivCustomViewFactory;
import com.yandex.div.core.view2.Div2View;
import com.yandex.div2.DivCustom;

/**
 * Заглушка для создания нестандартного элемента интерфейса<br>
 * Создаёт пустой элемент Space и передаёт его слушателю
 */
public final class DivCustomViewKt {

    static {
        DivCustomViewFactory factory = DivCustomViewFactory.STUB;
    }

    public static void createPlaceholder(
            DivCustom divCustom,
            Div2View divView,
            DivCustomViewFactory.OnViewCreatedListener callback) {
        callback.onCreate(new Space(divView.getContext()));
    }
}
