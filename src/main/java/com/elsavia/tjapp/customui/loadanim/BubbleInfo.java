package com.elsavia.tjapp.customui.loadanim;

/**
 * What a loading bubble shows; handing one to {@link LemonBubblePaintView} ends its running
 * animation.
 */
public class BubbleInfo {
}
