/*
 * Computes each card's pose relative to the focused card: translation, scale, rotation, alpha,
 * depth and elevation. Positions are written into caller-supplied CardPose objects. computeState
 * gives the settled pose of the card at position cursor when index is focused. applyTransition
 * blends the settled poses for two focus indices, and applyDrag blends from any starting pose
 * toward one settled pose. Both reuse the two scratch poses, overwriting them on every call.
 */
package com.elsavia.tjapp.customui.stackcard;

import ui.swipe.SwipeConfig;

class StackAnimator {
    private final float sizeProfile;
    private final float scaleRatio;
    private final float angleLimit;
    private final float cellOffset;
    private final float alphaStallPoint;

    private final CardPose currentState = new CardPose();
    private final CardPose targetState = new CardPose();

    StackAnimator(SwipeConfig settings, float sizeProfile, float scaleRatio) {
        if (settings == null) {
            settings = SwipeConfig.defaults();
        }
        this.sizeProfile = sizeProfile <= 0 ? 1f : sizeProfile;
        this.scaleRatio = clampUnit(scaleRatio);
        // This configuration value is used as the elevation of the focused card. Neighbours get it
        // minus their distance.
        this.angleLimit = settings.maxSpeed;
        this.cellOffset = Math.max(0f, settings.cellSize);
        // Held strictly inside (0,1) so that both divisions in easeCurve have a non-zero
        // denominator.
        this.alphaStallPoint = Math.max(0.0001f, Math.min(0.9999f, settings.friction));
    }

    /**
     * With an empty stack a neutral pose is written. Otherwise index is clamped into range, and
     * the signed distance delta from that index to cursor selects one of three layouts: the
     * focused card, the two-card mirror, or a layered neighbour.
     */
    void computeState(int stackCount, int index, int cursor, CardPose output) {
        if (stackCount <= 0) {
            output.setValues(0f, 0f, 1f, 0f, 0f, 0f, 0f);
            return;
        }
        int clamped = Math.max(0, Math.min(index, stackCount - 1));
        int delta = cursor - clamped;

        if (delta == 0) {
            float trim = edgeBias(stackCount, clamped);
            output.setValues(scaledOffset(trim), 0f, 1f, 0f, 1f, 1f, angleLimit);
            return;
        }

        int spread = Math.abs(delta);
        float crest = delta < 0 ? -1f : 1f;

        // With exactly two cards, the other card sits at ±20 units with a 3° tilt at 0.95 scale.
        if (stackCount == 2) {
            float mirror = 20f;
            float twist = 3f;
            boolean front = spread == 1;
            output.setValues(scaledOffset(crest * mirror), 0f, 0.95f, crest * twist,
                    front ? 1f : 0f, 0f, front ? angleLimit - 1f : 0f);
            return;
        }

        // Cards more than two away share the level-2 pose. Example with 5 cards, index 0 and
        // cursor 2: delta 2, bias −3, x = −3 + 34 = 31, scale 0.9, rotation 6, visible with
        // elevation angleLimit − 2.
        int level = Math.min(spread, 2);
        boolean topLayer = level == 1;
        float timeOut = edgeBias(stackCount, clamped);
        float beyond = timeOut + 17f * crest * level;
        float blob = topLayer ? 0.95f : 0.9f;
        float thumb = crest * (topLayer ? 3f : 6f);

        int rimLow = 2;
        // A focused card at either end leaves room for two visible neighbours. A middle card shows
        // only the adjacent one on each side.
        if (clamped > 0 && clamped < stackCount - 1) rimLow = 1;
        boolean above = spread <= rimLow;
        float pop = above ? 1f : 0f;
        float stack = above ? angleLimit - spread : 0f;
        output.setValues(scaledOffset(beyond), 0f, blob, thumb, pop, 0f, stack);
    }

    /**
     * Poses are blended linearly, then adjusted by the card's role. The outgoing card (cursor ==
     * from) follows the two-phase easeCurve horizontally and loses depth, the incoming card gains
     * depth, and every other card gets depth 0.
     */
    void applyTransition(int stackCount, int from, int to, int cursor, float progress, CardPose output) {
        float allot = clampUnit(progress);
        computeState(stackCount, from, cursor, currentState);
        computeState(stackCount, to, cursor, targetState);
        blendStates(currentState, targetState, allot, output);
        if (from == to) return;

        if (cursor == from) {
            output.translateX = easeCurve(from, to, allot, currentState.translateX, targetState.translateX);
            output.depth = 1f - allot;
        } else if (cursor == to) {
            output.depth = allot;
        } else {
            output.depth = 0f;
        }
    }

    /**
     * A null fromState snaps straight to the target pose with no blending.
     */
    void applyDrag(CardPose fromState, int stackCount, int targetIndex, int cursor, float progress, CardPose output) {
        computeState(stackCount, targetIndex, cursor, targetState);
        if (fromState == null) {
            output.copyFrom(targetState);
            return;
        }
        float portion = clampUnit(progress);
        blendStates(fromState, targetState, portion, output);
    }

    private void blendStates(CardPose from, CardPose to, float t, CardPose output) {
        float xFrom = from.translateX;
        float xTo = to.translateX;
        float yFrom = from.translateY;
        float yTo = to.translateY;
        float sFrom = from.scale;
        float sTo = to.scale;
        float rFrom = from.rotation;
        float rTo = to.rotation;
        float aFrom = from.alpha;
        float aTo = to.alpha;
        float dFrom = from.depth;
        float dTo = to.depth;
        float eFrom = from.elevation;
        float eTo = to.elevation;
        output.setValues(
                lerp(xFrom, xTo, t),
                lerp(yFrom, yTo, t),
                lerp(sFrom, sTo, t),
                lerp(rFrom, rTo, t),
                lerp(aFrom, aTo, t),
                lerp(dFrom, dTo, t),
                lerp(eFrom, eTo, t)
        );
    }

    private float scaledOffset(float value) {
        return value * sizeProfile * scaleRatio;
    }

    /**
     * Two-phase path. The card first moves to cellOffset on the side opposite the direction of
     * travel, reaching it at alphaStallPoint, then moves on to the end position. Example with
     * stall 0.4 and progress 0.2: halfway from start to the touch point.
     */
    private float easeCurve(int from, int to, float progress, float start, float end) {
        float fashionIn = to > from ? -1f : 1f;
        float touchPoint = scaledOffset(fashionIn * cellOffset);
        if (progress <= alphaStallPoint) {
            float ease = progress / alphaStallPoint;
            return lerp(start, touchPoint, ease);
        }
        float easeEnd = (progress - alphaStallPoint) / (1f - alphaStallPoint);
        return lerp(touchPoint, end, easeEnd);
    }

    private float lerp(float start, float end, float t) {
        return start + (end - start) * t;
    }

    /**
     * Shifts the focused card 3 units toward the inside at the first or last index. Stacks with
     * fewer than three cards get no shift.
     */
    private float edgeBias(int stackCount, int clamped) {
        if (stackCount < 3) return 0f;
        if (clamped <= 0) return -3f;
        if (clamped >= stackCount - 1) return 3f;
        return 0f;
    }

    private float clampUnit(float progress) {
        return Math.max(0f, Math.min(1f, progress));
    }
}
