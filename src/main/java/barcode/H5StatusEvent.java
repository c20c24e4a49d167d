package barcode;

/**
 * Posted on EventBus when an H5 page should reload its status (the store sheet then calls the
 * page's updateH5Status).
 */
public class H5StatusEvent {
}
