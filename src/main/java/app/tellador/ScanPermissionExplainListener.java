/*
 * Adapts the permission helper's explain callback to the scan activity, forwarding the held
 * activity and both explanation strings unchanged to TellaDorScanActivity's static handler.
 */
package app.tellador;

import com.elsavia.tjapp.tellador.TellaDorScanActivity;
import com.elsavia.tjapp.utils.PermissionGrantHelper;

public final class ScanPermissionExplainListener
  implements PermissionGrantHelper.ExplainListener
{
  public final TellaDorScanActivity activity;
  
  public ScanPermissionExplainListener(TellaDorScanActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onExplain(String first, String second)
  {
    TellaDorScanActivity.onPermissionExplain(this.activity, first, second);
  }
}
