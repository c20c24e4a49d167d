/*
 * Plugs animated image decoding into Glide's ResourceDecoder interface for both InputStream and
 * ByteBuffer sources. The two factories wrap one shared core. handles asks the header parsers for
 * the image type and accepts only animated WebP, or animated AVIF on API 31 and later. decode
 * turns the source into a platform ImageDecoder source and requires an AnimatedImageDrawable back.
 * The resulting resource reports an estimated size and stops the animation when recycled.
 */
package drawable;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

public final class AnimatedImageDecoder {
  private final List<ImageHeaderParser> parsers;
  private final ArrayPool arrayPool;

  private AnimatedImageDecoder(List<ImageHeaderParser> parsers, ArrayPool arrayPool) {
    this.parsers = parsers;
    this.arrayPool = arrayPool;
  }

  public static ResourceDecoder<InputStream, Drawable> inputStreamDecoder(
      List<ImageHeaderParser> parsers,
      ArrayPool arrayPool
  ) {
    return new InputStreamDecoder(new AnimatedImageDecoder(parsers, arrayPool));
  }

  public static ResourceDecoder<ByteBuffer, Drawable> byteBufferDecoder(
      List<ImageHeaderParser> parsers,
      ArrayPool arrayPool
  ) {
    return new ByteBufferDecoder(new AnimatedImageDecoder(parsers, arrayPool));
  }

  /**
   * Glide's header listener applies the requested width, height and options during decoding. A
   * still image, or any drawable that is not an AnimatedImageDrawable, fails with IOException
   * rather than being returned.
   */
  Resource<Drawable> decode(ImageDecoder.Source source, int width, int height, Options options)
      throws IOException {
    Drawable drawable =
        ImageDecoder.decodeDrawable(
            source,
            new com.bumptech.glide.load.resource.DefaultOnHeaderDecodedListener(
                width, height, options));
    if (drawable instanceof AnimatedImageDrawable) {
      return new AnimatedDrawableResource((AnimatedImageDrawable) drawable);
    }
    throw new IOException(
        "Received unexpected drawable type for animated image, failing: " + drawable);
  }

  boolean isAnimatedStream(InputStream stream) throws IOException {
    ImageHeaderParser.ImageType type =
        com.bumptech.glide.load.ImageHeaderParserUtils.getType(parsers, stream, arrayPool);
    return isAnimatedType(type);
  }

  boolean isAnimatedBuffer(ByteBuffer buffer) throws IOException {
    ImageHeaderParser.ImageType type =
        com.bumptech.glide.load.ImageHeaderParserUtils.getType(parsers, buffer);
    return isAnimatedType(type);
  }

  private static final class InputStreamDecoder implements ResourceDecoder<InputStream, Drawable> {
    private final AnimatedImageDecoder decoder;

    InputStreamDecoder(AnimatedImageDecoder decoder) {
      this.decoder = decoder;
    }

    @Override
    public Resource<Drawable> decode(InputStream stream, int width, int height, Options options)
        throws IOException {
      // The whole stream is read into a ByteBuffer first, and the platform decoder is given that
      // buffer as its source.
      ImageDecoder.Source source = ImageDecoder.createSource(com.bumptech.glide.util.ByteBufferUtil.fromStream(stream));
      return decoder.decode(source, width, height, options);
    }

    @Override
    public boolean handles(InputStream stream, Options options) throws IOException {
      return decoder.isAnimatedStream(stream);
    }
  }

  private static final class ByteBufferDecoder implements ResourceDecoder<ByteBuffer, Drawable> {
    private final AnimatedImageDecoder decoder;

    ByteBufferDecoder(AnimatedImageDecoder decoder) {
      this.decoder = decoder;
    }

    @Override
    public Resource<Drawable> decode(ByteBuffer buffer, int width, int height, Options options)
        throws IOException {
      // The buffer is handed to the platform as is; the platform reads it from its current
      // position to its limit.
      ImageDecoder.Source source = ImageDecoder.createSource(buffer);
      return decoder.decode(source, width, height, options);
    }

    @Override
    public boolean handles(ByteBuffer buffer, Options options) throws IOException {
      return decoder.isAnimatedBuffer(buffer);
    }
  }

  private static final class AnimatedDrawableResource implements Resource<Drawable> {
    private final AnimatedImageDrawable drawable;

    AnimatedDrawableResource(AnimatedImageDrawable drawable) {
      this.drawable = drawable;
    }

    @Override
    public Class<Drawable> getResourceClass() {
      return Drawable.class;
    }

    @Override
    public AnimatedImageDrawable get() {
      return drawable;
    }

    /**
     * Estimates two ARGB_8888 frames at the intrinsic size: for example, 100 x 100 pixels gives
     * 100 * 100 * 4 * 2 = 80000 bytes.
     */
    @Override
    public int getSize() {
      return drawable.getIntrinsicWidth()
          * drawable.getIntrinsicHeight()
          * com.bumptech.glide.util.Util.getBytesPerPixel(Bitmap.Config.ARGB_8888)
          * 2;
    }

    /**
     * Stops playback and removes the animation callbacks registered on the drawable.
     */
    @Override
    public void recycle() {
      drawable.stop();
      drawable.clearAnimationCallbacks();
    }
  }

  /**
   * Any other type, including unknown or a static image, is rejected, and ANIMATED_AVIF is
   * rejected below API 31.
   */
  private boolean isAnimatedType(ImageHeaderParser.ImageType type) {
    return type == ImageHeaderParser.ImageType.ANIMATED_WEBP
        || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            && type == ImageHeaderParser.ImageType.ANIMATED_AVIF);
  }
}
