/*
 * Adapts the permission helper's dismiss callback to the scan activity: it holds the activity it
 * was built with and passes it to TellaDorScanActivity's static handler on dismiss.
 */
package app.tellador;

import com.elsavia.tjapp.tellador.TellaDorScanActivity;
import com.elsavia.tjapp.utils.PermissionGrantHelper;

public final class ScanPermissionDismissListener
  implements PermissionGrantHelper.DismissListener
{
  public final TellaDorScanActivity activity;
  
  public ScanPermissionDismissListener(TellaDorScanActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onDismiss()
  {
    TellaDorScanActivity.onPermissionDismissed(this.activity);
  }
}
