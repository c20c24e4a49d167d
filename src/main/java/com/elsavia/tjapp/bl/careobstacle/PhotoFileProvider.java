/*
 * Extends FileProvider and adds nothing, so it works exactly like the library class.
 */
package com.elsavia.tjapp.bl.careobstacle;

import androidx.core.content.FileProvider;

public class PhotoFileProvider extends FileProvider {
}
