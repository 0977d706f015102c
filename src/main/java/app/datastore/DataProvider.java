package app.datastore;

import stream.DataStream;

public interface DataProvider<T> {
    DataStream<T> getData();
}
