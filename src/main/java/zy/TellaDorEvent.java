package zy;

/**
 * Posted on EventBus for a pen event the home list reacts to.
 */
public class TellaDorEvent {
}
