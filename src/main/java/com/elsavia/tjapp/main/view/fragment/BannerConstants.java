/*
 * Declares a public final class that has no fields or methods.
 */
package com.elsavia.tjapp.main.view.fragment;

public final class BannerConstants {
}
