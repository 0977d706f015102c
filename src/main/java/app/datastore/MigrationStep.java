package app.datastore;

import kotlin.coroutines.Continuation;

/**
 * Асинхронный шаг, получающий текущие данные и возвращающий значение типа T
 *
 * @param <T> тип возвращаемых данных
 */
public interface MigrationStep<T> {

    public Object migrate(CurrentData currentData, Continuation<? super T> cont);
}
