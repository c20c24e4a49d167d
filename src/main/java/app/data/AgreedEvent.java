/*
 * An empty class with no fields or methods, so only its type carries meaning.
 */
package app.data;

public class AgreedEvent {
}
