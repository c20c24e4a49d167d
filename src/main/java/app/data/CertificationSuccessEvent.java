/*
 * It holds no data, so one instance differs from another only by class.
 */
package app.data;

public class CertificationSuccessEvent {
}
