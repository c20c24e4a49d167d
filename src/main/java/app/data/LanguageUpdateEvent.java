/*
 * It has no fields or methods, so instances differ only by identity and not by content.
 */
package app.data;

public class LanguageUpdateEvent {
}
