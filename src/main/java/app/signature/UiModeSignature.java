/*
 * Combines the app-version key from AppVersionSignatures with the night bits of the current UI
 * mode, so keys differ between night and day configurations. forContext builds it, and b, equals
 * and hashCode all use both parts.
 */
package app.signature;

import android.content.Context;
import android.content.res.Configuration;

import d3.f_2;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import t3.l_2;

/** A key that generates different keys for different UiMode configurations. */
public final class UiModeSignature implements f_2 {

  private final int uiMode;
  private final f_2 delegate;

  private UiModeSignature(int uiMode, f_2 delegate) {
    this.uiMode = uiMode;
    this.delegate = delegate;
  }

  public static f_2 forContext(Context context) {
    f_2 signature = AppVersionSignatures.get(context);
    // Only the night-mode bits are kept, so other UI-mode bits don't split keys.
    return new UiModeSignature(
        context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK,
        signature);
  }

  @Override
  public void b(MessageDigest md) {
    // The delegate is hashed first and the mode second, as four big-endian bytes; changing this
    // order changes every digest.
    delegate.b(md);
    md.update(ByteBuffer.allocate(4).putInt(uiMode).array());
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof UiModeSignature) {
      UiModeSignature uiModeSignature = (UiModeSignature) o;
      return uiMode == uiModeSignature.uiMode && delegate.equals(uiModeSignature.delegate);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return l_2.p(delegate, uiMode);
  }
}
