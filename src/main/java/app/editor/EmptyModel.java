package app.editor;

/**
 * 占位 JavaBean
 */
public class EmptyModel {
    /**
     * Holds no fields, so every instance is interchangeable.
     */
    public EmptyModel() {
    }
}
