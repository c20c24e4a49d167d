package app.signature;

import d3.f_2;

import java.security.MessageDigest;

import t3.k_2;

/**
 * A {@link f_2} implementation that generates a hash based only on the {@link
 * Object#hashCode()}, {@link Object#equals(Object)} and {@link Object#toString()} values of a
 * given object.
 *
 * <p>{@link ObjectKey} instances are only equal if their underlying objects are equal.
 */
public final class ObjectKey implements f_2 {
  private final Object object;

  public ObjectKey(Object object) {
    this.object = k_2.d(object);
  }

  @Override
  public void b(MessageDigest messageDigest) {
    // The digest uses toString while equals uses the object's own equals. Objects used here should
    // give equal strings whenever they are equal.
    messageDigest.update(object.toString().getBytes(f_2.a));
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof ObjectKey) {
      ObjectKey other = (ObjectKey) o;
      return object.equals(other.object);
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Uses the wrapped object's hash, so equal keys hash alike.
    return object.hashCode();
  }

  @Override
  public String toString() {
    return "ObjectKey{" + "object=" + object + '}';
  }
}
