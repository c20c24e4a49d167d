/*
 * An image preview listener that overrides nothing; attached to every paragraph image list.
 */
package app.editor;

public final class EmptyImageListener implements ImagePreviewAdapter.ImageListener
{
}
