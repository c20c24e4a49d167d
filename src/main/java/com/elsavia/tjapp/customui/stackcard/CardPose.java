package com.elsavia.tjapp.customui.stackcard;

/**
 * The pose of one card in the stack: translation, scale, rotation, alpha, focus depth (1 for the
 * focused card, 0 for the others) and elevation. StackAnimator computes and blends poses;
 * TJStackedCardLayout applies them to the card views.
 */
final class CardPose {
    float translateX;
    float translateY;
    float scale = 1f;
    float rotation;
    float alpha;
    float depth;
    float elevation;

    /** Values in the order StackAnimator passes them: x, y, scale, rotation, alpha, depth, elevation. */
    void setValues(float translateX, float translateY, float scale, float rotation, float alpha,
            float depth, float elevation) {
        this.translateX = translateX;
        this.translateY = translateY;
        this.scale = scale;
        this.rotation = rotation;
        this.alpha = alpha;
        this.depth = depth;
        this.elevation = elevation;
    }

    void copyFrom(CardPose other) {
        setValues(other.translateX, other.translateY, other.scale, other.rotation, other.alpha,
                other.depth, other.elevation);
    }
}
