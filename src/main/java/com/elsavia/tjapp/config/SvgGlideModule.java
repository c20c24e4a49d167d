/*
 * Plugs an SVG decoder into Glide so that InputStream data can be decoded to Bitmap resources.
 */
package com.elsavia.tjapp.config;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

import java.io.InputStream;

public class SvgGlideModule extends o3.a_2 {
    @Override
    public void a(Context context, Glide glide, Registry registry) {
        // Registers SvgDecoder for the InputStream-to-Bitmap path, passing it glide.f().
        registry.c(InputStream.class, Bitmap.class, new SvgDecoder(glide.f()));
    }

    @Override
    public boolean c() {
        return false;
    }
}
