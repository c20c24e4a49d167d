package com.elsavia.tjapp.bl.lone.voip;

/**
 * The voice connection of a meeting screen to the meeting server while it is open; the screen
 * holds one while connected and drops it when it releases the connection.
 */
public class VoipSession {
}
