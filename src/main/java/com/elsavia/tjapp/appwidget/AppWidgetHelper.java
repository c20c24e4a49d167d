package com.elsavia.tjapp.appwidget;

/**
 * Posted on EventBus when the home screen widget was tapped while the app runs.
 */
public class AppWidgetHelper {
}
