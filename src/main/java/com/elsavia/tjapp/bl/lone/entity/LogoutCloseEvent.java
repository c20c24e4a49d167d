/*
 * Declares no members; instances carry no data beyond their type.
 */
package com.elsavia.tjapp.bl.lone.entity;

public class LogoutCloseEvent {
}
