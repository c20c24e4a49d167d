package drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class ResourceDrawables {
  /**
   * This is cleared once AppCompat classes turn out to be missing. All later loads in the process
   * then go straight to the framework path, and it is never set back.
   */
  private static volatile boolean useAppCompatResources = true;

  /**
   * Load drawable from resource, with theme support.
   * @param context Context
   * @param resourceId drawable resource id
   * @param theme theme to apply, or null
   * @return drawable from resource
   */
  public static Drawable load(Context context, int resourceId, Resources.Theme theme) {
    return loadInternal(context, context, resourceId, theme);
  }

  /**
   * Load drawable from resource, with support for context parameter
   * @param contextOfCallingPackage Context of the package that calls this function
   * @param context context whose resources are used
   * @param resourceId drawable resource id
   * @return drawable from resource
   */
  public static Drawable loadWithContext(Context contextOfCallingPackage, Context context, int resourceId) {
    return loadInternal(contextOfCallingPackage, context, resourceId, null);
  }

  /**
   * AppCompat is tried first. A missing resource falls through to the framework loader. An
   * IllegalStateException is rethrown when both contexts share a package. Across packages,
   * ContextCompat loads without a theme.
   */
  private static Drawable loadInternal(Context contextOfCallingPackage, Context context, int resourceId, Resources.Theme theme) {
    try {
      if (useAppCompatResources) {
        return loadAppCompat(context, resourceId, theme);
      }
    } catch (NoClassDefFoundError appcompatClassMissing) {
      useAppCompatResources = false;
    } catch (IllegalStateException ifActivityContextIsNeeded) {
      if (contextOfCallingPackage.getPackageName().equals(context.getPackageName())) {
        throw ifActivityContextIsNeeded;
      }
      // When using different packages, fall back to ContextCompat
      return androidx.core.content.ContextCompat.getDrawable(context, resourceId);
    } catch (Resources.NotFoundException ignored) {}
    // A null theme is replaced by the context's own theme.
    return loadFramework(context, resourceId, theme == null ? context.getTheme() : theme);
  }

  private static Drawable loadFramework(Context context, int resourceId, Resources.Theme theme) {
    return androidx.core.content.res.ResourcesCompat.getDrawable(context.getResources(), resourceId, theme);
  }

  private static Drawable loadAppCompat(Context context, int resourceId, Resources.Theme theme) {
    if (theme != null) {
      // The wrapper carries both the theme and its resources' configuration, so attributes resolve
      // against that theme.
      androidx.appcompat.view.ContextThemeWrapper context2 = new androidx.appcompat.view.ContextThemeWrapper(context, theme);
      context2.applyOverrideConfiguration(theme.getResources().getConfiguration());
      context = context2;
    }
    return androidx.appcompat.content.res.AppCompatResources.getDrawable(context, resourceId);
  }

}
