package zy;

/**
 * Posted on EventBus when the pen reports its battery level.
 */
public class TellaDorBatteryEvent {
}
