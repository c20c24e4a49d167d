/*
 * Empty marker interface that bounds the view type BaseViewModel2 can attach.
 */
package com.elsavia.tjapp;

public interface ViewContract {
}
