/*
 * Serializable type with no fields; an instance carries nothing beyond its class.
 */
package com.elsavia.tjapp.entity;

import java.io.Serializable;

public class CloseMessage  implements Serializable {
}
