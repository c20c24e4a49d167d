package audio2;

/**
 * Settings handed to an encoder when it is made. The callers pass none (null): the encoders use
 * their fixed format.
 */
public class EncoderConfig {
}
