/*
 * Declares an empty final class with no fields or methods.
 */
package com.elsavia.tjapp.main.view.fragment;

public final class PlaceholderFragment {
}
