/*
 * Narrows the return type of Glide RequestOptions methods to AppRequestOptions, so chained option
 * calls stay in the app's type. Each override calls the superclass method and casts the result,
 * adding no behaviour. AppRequestManager wraps plain options in this type before storing them. The
 * class is final, so no further subclass can change these return types.
 */
package com.elsavia.tjapp.config;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import d3.m_2;

public final class AppRequestOptions extends RequestOptions implements Cloneable {
    @Override
    public AppRequestOptions k(d3.b_2 transformation) {
        // Forwards the argument unchanged and casts the returned options.
        return (AppRequestOptions) super.k(transformation);
    }

    @Override
    public AppRequestOptions P() {
        return (AppRequestOptions) super.P();
    }

    @Override
    public AppRequestOptions Q() {
        return (AppRequestOptions) super.Q();
    }

    @Override
    public AppRequestOptions R() {
        return (AppRequestOptions) super.R();
    }

    @Override
    public AppRequestOptions S() {
        return (AppRequestOptions) super.S();
    }

    @Override
    public AppRequestOptions override(int width, int height) {
        return (AppRequestOptions) super.override(width, height);
    }

    @Override
    public AppRequestOptions W(int resId) {
        return (AppRequestOptions) super.W(resId);
    }

    @Override
    public AppRequestOptions priority(Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    @Override
    public <Y> AppRequestOptions c0(d3.h_2<Y> option, Y value) {
        return (AppRequestOptions) super.c0(option, value);
    }

    @Override
    public AppRequestOptions d0(d3.f_2 key) {
        return (AppRequestOptions) super.d0(key);
    }

    @Override
    public AppRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public AppRequestOptions f0(boolean skipMemoryCache) {
        return (AppRequestOptions) super.f0(skipMemoryCache);
    }

    @Override
    public AppRequestOptions theme(Resources.Theme theme) {
        return (AppRequestOptions) super.theme(theme);
    }

    @Override
    public AppRequestOptions i0(m_2<Bitmap> transformation) {
        return (AppRequestOptions) super.i0(transformation);
    }

    @Override
    public AppRequestOptions l0(boolean isTransformationRequired) {
        return (AppRequestOptions) super.l0(isTransformationRequired);
    }

    @Override
    public AppRequestOptions apply(BaseRequestOptions<?> o) {
        // Merges another set of options into this one. AppRequestManager uses this to convert
        // plain RequestOptions into this type.
        return (AppRequestOptions) super.apply(o);
    }

    @Override
    public AppRequestOptions c() {
        return (AppRequestOptions) super.c();
    }

    @Override
    public AppRequestOptions clone() {
        // The clone has the same runtime class, so the cast to AppRequestOptions succeeds and
        // later changes to the copy leave the original unchanged.
        return (AppRequestOptions) super.clone();
    }

    @Override
    public AppRequestOptions decode(Class<?> clazz) {
        return (AppRequestOptions) super.decode(clazz);
    }

    @Override
    public AppRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public AppRequestOptions g() {
        return (AppRequestOptions) super.g();
    }

    @Override
    public AppRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return (AppRequestOptions) super.downsample(downsampleStrategy);
    }

    @Override
    public AppRequestOptions i(int errorId) {
        // Takes a resource id and forwards it untouched.
        return (AppRequestOptions) super.i(errorId);
    }

    @Override
    public AppRequestOptions j(int placeholderId) {
        return (AppRequestOptions) super.j(placeholderId);
    }
}
