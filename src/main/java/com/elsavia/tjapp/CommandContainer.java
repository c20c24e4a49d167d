package com.elsavia.tjapp;

/**
 * A batch of device commands. BaseActivity.sendCommands(CommandContainer) takes it; nothing builds
 * one yet.
 */
public class CommandContainer {
}
