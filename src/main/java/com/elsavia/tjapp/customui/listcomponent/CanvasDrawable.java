/*
 * Contract for objects that paint themselves onto a supplied Canvas.
 */
package com.elsavia.tjapp.customui.listcomponent;

import android.graphics.Canvas;

public interface CanvasDrawable
{
	public void draw(Canvas canvas);
}
