/*
 * Decodes an SVG stream into a Bitmap for Glide. b reads the first bytes, looks for an XML or svg
 * tag, then rewinds the stream. a parses the SVG, picks a bitmap size, renders it onto a
 * transparent ARGB_8888 canvas and wraps the result in a BitmapResource tied to the constructor's
 * pool. Parse failures reach the caller as IOException.
 */
package com.elsavia.tjapp.config;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import d3.k_2;

import java.io.IOException;
import java.io.InputStream;

public class SvgDecoder implements k_2<InputStream, Bitmap> {
    private final f3.d_2 bitmapPool;

    public SvgDecoder(f3.d_2 bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    /**
     * Returns 0 when g() is null, and sanitizeSize treats 0 as no size.
     */
    private float viewBoxHeight(SVG svg) {
        return svg.g() == null ? 0f : svg.g().height();
    }

    private float viewBoxWidth(SVG svg) {
        return svg.g() == null ? 0f : svg.g().width();
    }

    /**
     * Requests strictly between 256 and Integer.MAX_VALUE / 2 are kept. Otherwise the first
     * positive SVG size is used, raised to at least 256. Example: requested 100, intrinsic 0 and
     * viewBox 300.7 give 300.
     */
    private int sanitizeSize(int requested, float svgIntrinsic, float svgViewBox) {
        if (requested > 256 && requested < Integer.MAX_VALUE / 2) {
            return requested;
        }

        // Prefer the SVG's own document size, then its viewBox size, else a default.
        if (svgIntrinsic > 0f) return Math.max((int) svgIntrinsic, 256);
        if (svgViewBox > 0f) return Math.max((int) svgViewBox, 256);
        return 512;
    }

    @Override
    public Resource<Bitmap> a(InputStream source, int width, int height, d3.i_2 options)
            throws IOException {
        try {
            SVG svg = SVG.getFromInputStream(source);

            int safeWidth = sanitizeSize(width, svg.h(), viewBoxWidth(svg));
            int safeHeight = sanitizeSize(height, svg.f(), viewBoxHeight(svg));

            svg.y(safeWidth);
            svg.x(safeHeight);

            Bitmap bitmap = Bitmap.createBitmap(safeWidth, safeHeight, Bitmap.Config.ARGB_8888);
            // Clearing to fully transparent keeps any area the SVG leaves unpainted see-through.
            bitmap.eraseColor(0);
            Canvas canvas = new Canvas(bitmap);
            svg.renderToCanvas(canvas);

            return BitmapResource.obtain(bitmap, bitmapPool);
        } catch (SVGParseException e) {
            throw new IOException("Failed to parse SVG", e);
        }
    }

    @Override
    public boolean b(InputStream source, d3.i_2 options) throws IOException {
        // If stream does not support reset/mark, skip SVG decoding
        if (!source.markSupported()) {
            return false;
        }

        // Mark and read beginning of the stream to sniff the header
        source.mark(256);
        byte[] buffer = new byte[256];
        int n = source.read(buffer);
        source.reset();

        if (n <= 0) return false;

        String start = new String(buffer, 0, n, "UTF-8").trim();
        return start.startsWith("<?xml") || start.startsWith("<svg");
    }
}
