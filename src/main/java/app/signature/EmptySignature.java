package app.signature;

import d3.f_2;

import java.security.MessageDigest;

/** A signature class that does nothing. */
public final class EmptySignature implements f_2 {
  /**
   * A single shared instance. The private constructor stops any other instance being made.
   */
  private static final EmptySignature INSTANCE = new EmptySignature();

  private EmptySignature() {
    // Only one instance.
  }

  public static EmptySignature getInstance() {
    return INSTANCE;
  }

  @Override
  public void b(MessageDigest messageDigest) {
    // Nothing to update the digest with.
  }

  @Override
  public String toString() {
    return "EmptySignature";
  }
}
