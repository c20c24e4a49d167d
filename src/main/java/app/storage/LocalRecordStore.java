package app.storage;

public class LocalRecordStore {
}
