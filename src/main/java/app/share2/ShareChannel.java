/*
 * Fixed set of share destinations, with ordinals following declaration order.
 */
package app.share2;

public enum ShareChannel {
    QQ,
    WEIXIN,
    TJAPP,
    LOCAL,
    OTHERS
}
