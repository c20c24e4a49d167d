package app.cache;

public class ResultInfoCache {
}
