package drawable;

import android.graphics.drawable.Drawable;

import image.transition.CrossFadeFactory;

/**
 * Transition options for {@link Drawable} loads.
 */
public final class DrawableOptions extends com.bumptech.glide.TransitionOptions<DrawableOptions, Drawable> {

  /**
   * Shortcut for new options followed by setResourceId.
   */
  public static DrawableOptions withResourceId(int resourceId) {
    return new DrawableOptions().setResourceId(resourceId);
  }

  @Override
  public boolean equals(Object o) {
    // Equality needs the same options class plus equal base state. hashCode delegates to super to
    // stay consistent with this.
    return o instanceof DrawableOptions && super.equals(o);
  }

  /**
   * Setup cross fading from the given value
   * @param resourceId value passed to the cross fade builder
   * @return this option
   */
  public DrawableOptions setResourceId(int resourceId) {
    // The chain runs resource id, then builder, then factory, then transition. Each step returns
    // this, so calls can be chained.
    return setOptionBuilder(new CrossFadeFactory.Builder(resourceId));
  }

  /**
   * Setup drawable factory builder with factory setup
   * @param factoryBuilder factory builder
   * @return this option
   */
  public DrawableOptions setOptionBuilder(CrossFadeFactory.Builder factoryBuilder) {
    return setOption(factoryBuilder.build());
  }

  /**
   * Setup drawable factory
   * @param factory drawable factory
   * @return this option
   */
  public DrawableOptions setOption(CrossFadeFactory factory) {
    return transition(factory);
  }

  @Override
  public int hashCode() {
    return super.hashCode();
  }
}
