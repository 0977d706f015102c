package app.div;

import com.yandex.div.core.Disposable;

/** Стандартные реализации для отключаемых элементов DIV2-движка */
public final class DisposableStubsKt {

    static {
        Disposable.Companion companion = Disposable.Companion;
    }

    public static void noOp() {
    }
}
