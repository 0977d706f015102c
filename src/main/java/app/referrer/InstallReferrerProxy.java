package app.referrer;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Прокси объект для взаимодействия со службой Google Play — IGetInstallReferrerService (AIDL)<br>
 * Класс для передачи запроса к службе и возврата ответа
 */
public class InstallReferrerProxy implements IInterface {

    private final IBinder binder;
    private final String descriptor;

    protected InstallReferrerProxy(IBinder binder0) {
        binder = binder0;
        descriptor = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";
    }

    /**
     * @return Интерфейс объекта-посредника при взаимодействии(IGetInstallReferrerService)
     */
    @Override
    public final IBinder asBinder() {
        return binder;
    }

    /**
     * @return Пустые данные запроса со специальным заголовком
     */
    protected final Parcel createRequestParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }

    /**
     * Выполняет транзакцию с удалённой службой и возвращает данные ответа
     * @param data Данные запроса (освобождаются после вызова)
     * @return Данные ответа
     * @throws RemoteException Возможная ошибка взаимодействия с удаленной службой
     */
    protected final Parcel transactAndRead(Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            binder.transact(1, data, reply, 0);
            reply.readException();

        } catch (RuntimeException ex) {
            reply.recycle();
            throw ex;

        } finally {
            data.recycle();
        }
        return reply;
    }
}
