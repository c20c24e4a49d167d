package com.elsavia.tjapp.audio.ai.minutes;

/**
 * Generic tree walker — traverses all nodes and applies a visitor callback.
 * No Android dependencies.
 */
final class ViewTreeWalker {

    interface ChildProvider<T> {
        int childCount(T view);
        T childAt(T view, int index);
    }

    interface Visitor<T> {
        void visit(T view);
    }

    /**
     * Walk root subtree depth-first, calling visitor.visit(view) on every node.
     *
     * @param root          the subtree root
     * @param childProvider how to get child views
     * @param visitor       callback for each visited node
     */
    static <T> void walk(T root, ChildProvider<T> childProvider, Visitor<T> visitor) {
        // A null root, provider or visitor makes the walk do nothing.
        if (root == null || childProvider == null || visitor == null) {
            return;
        }
        // Pre-order: a node is visited before its children. Recursion depth equals tree depth.
        visitor.visit(root);
        // The count is read after the root's visit, so children the visitor adds to the root are
        // walked too.
        int count = childProvider.childCount(root);
        for (int i = 0; i < count; i++) {
            T child = childProvider.childAt(root, i);
            // Null children are skipped.
            if (child != null) {
                walk(child, childProvider, visitor);
            }
        }
    }
}
