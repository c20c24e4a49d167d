/*
 * Mutable set of public tuning values with hard-coded defaults. defaults() just builds a new
 * instance, so each caller gets its own fields and arrays to change without affecting other
 * configs. No field is read or range-checked here; callers decide what each value means.
 */
package ui.swipe;

public class SwipeConfig {
    public float maxWidth = 245f;
    public float maxHeight = 336f;
    public float[] peakHeights = {20f, 34f};
    public float[] decayRates = {0.95f, 0.9f};
    public float[] spreadOffsets = {3f, 6f};
    public float springDamping = 0.88f;
    public float threshold = 0.08f;
    public int repeatCount = 2;
    public int sampleCount = 7;
    public int startIndex = 1;
    public float strokeWidth = 26f;
    public float scaleFactor = 1f;
    public int shadowColor = 0x2E000000;
    public long durationMillis = 320L;
    public float overshoot = 1.45f;
    public float dampingRatio = 0.22f;
    public float radius = 420f;
    public float maxSpeed = 1000f;
    public float tension = 0.72f;
    public float cellSize = 64f;
    public float offsetX = 0f;
    public float alphaFactor = 0.8f;
    public float inset = 6f;
    public float friction = 0.72f;
    public boolean enabled = false;
    public int level = 1;
    public int maxDots = 5;
    public float flingVelocity = 900f;
    public float speedFactor = 1f;
    public float gain = 1f;
    public long fadeInMillis = 220L;
    public long fadeOutMillis = 180L;
    public float weight = 0.35f;
    public boolean invertDirection = false;

    /**
     * Equivalent to the constructor: every field keeps its initializer value.
     */
    public static SwipeConfig defaults() {
        return new SwipeConfig();
    }
}
