/*
 * It has no members of its own, so its instances hold no data.
 */
package app.data;

public class RegisterEvent {
}
