/*
 * Narrows the return type of Glide RequestBuilder methods to AppRequestBuilder, so a chain of
 * option calls keeps the app's builder type. Each override calls the superclass method and casts
 * its result, adding no behaviour of its own. The cast holds because the superclass hands back
 * this builder or a copy of it, and a copy keeps the runtime class. Instances come from
 * AppRequestManager.as, which builds one for each resource class it is asked for.
 */
package com.elsavia.tjapp.config;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import d3.m_2;

import java.io.File;

public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    @Override
    public AppRequestBuilder<TranscodeType> m0(RequestListener<TranscodeType> requestListener) {
        // Passes the listener through unchanged; the cast only keeps the chain typed.
        return (AppRequestBuilder<TranscodeType>) super.m0(requestListener);
    }

    @Override
    public AppRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> o) {
        // Merges the given options into this builder's options, then returns it as an
        // AppRequestBuilder.
        return (AppRequestBuilder<TranscodeType>) super.apply(o);
    }

    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        // The clone keeps the runtime class, so the copy is an AppRequestBuilder and the cast
        // succeeds.
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public AppRequestBuilder<TranscodeType> decode(Class<?> clazz) {
        return (AppRequestBuilder<TranscodeType>) super.decode(clazz);
    }

    @Override
    public AppRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> downsample(DownsampleStrategy downsampleStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.downsample(downsampleStrategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> i(int errorId) {
        // Takes a resource id and forwards it untouched.
        return (AppRequestBuilder<TranscodeType>) super.i(errorId);
    }

    @Override
    public AppRequestBuilder<TranscodeType> j(int placeholderId) {
        return (AppRequestBuilder<TranscodeType>) super.j(placeholderId);
    }

    @Override
    public AppRequestBuilder<TranscodeType> A0(RequestListener<TranscodeType> targetListener) {
        return (AppRequestBuilder<TranscodeType>) super.A0(targetListener);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Bitmap bitmap) {
        // The load overloads only set the model being loaded; the request starts later, when the
        // builder is applied to a target.
        return (AppRequestBuilder<TranscodeType>) super.load(bitmap);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Uri string) {
        return (AppRequestBuilder<TranscodeType>) super.load(string);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(File file) {
        return (AppRequestBuilder<TranscodeType>) super.load(file);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Integer resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Object model) {
        // Java picks this overload only when the argument's static type matches none of the typed
        // load overloads here.
        return (AppRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(String string) {
        return (AppRequestBuilder<TranscodeType>) super.load(string);
    }

    @Override
    public AppRequestBuilder<TranscodeType> P() {
        return (AppRequestBuilder<TranscodeType>) super.P();
    }

    @Override
    public AppRequestBuilder<TranscodeType> Q() {
        return (AppRequestBuilder<TranscodeType>) super.Q();
    }

    @Override
    public AppRequestBuilder<TranscodeType> R() {
        return (AppRequestBuilder<TranscodeType>) super.R();
    }

    @Override
    public AppRequestBuilder<TranscodeType> S() {
        return (AppRequestBuilder<TranscodeType>) super.S();
    }

    @Override
    public AppRequestBuilder<TranscodeType> override(int width, int height) {
        // Requested size in pixels for the load, forwarded as given.
        return (AppRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @Override
    public AppRequestBuilder<TranscodeType> W(int resId) {
        return (AppRequestBuilder<TranscodeType>) super.W(resId);
    }

    @Override
    public AppRequestBuilder<TranscodeType> priority(Priority priority) {
        return (AppRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @Override
    public <Y> AppRequestBuilder<TranscodeType> c0(d3.h_2<Y> option, Y value) {
        return (AppRequestBuilder<TranscodeType>) super.c0(option, value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> d0(d3.f_2 key) {
        return (AppRequestBuilder<TranscodeType>) super.d0(key);
    }

    @Override
    public AppRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        // Glide treats this as a fraction of the target size, so values belong between 0 and 1.
        return (AppRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public AppRequestBuilder<TranscodeType> f0(boolean skipMemoryCache) {
        return (AppRequestBuilder<TranscodeType>) super.f0(skipMemoryCache);
    }

    @Override
    public AppRequestBuilder<TranscodeType> theme(Resources.Theme theme) {
        return (AppRequestBuilder<TranscodeType>) super.theme(theme);
    }

    @Override
    public AppRequestBuilder<TranscodeType> i0(m_2<Bitmap> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.i0(transformation);
    }

    @Override
    public AppRequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        // The transition type must accept TranscodeType, so a builder for Bitmap cannot take a
        // transition meant only for some other resource type.
        return (AppRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }

    @Override
    public AppRequestBuilder<TranscodeType> l0(boolean isTransformationRequired) {
        return (AppRequestBuilder<TranscodeType>) super.l0(isTransformationRequired);
    }


    /**
     * Package-private, so builders are created by code in this package, such as
     * AppRequestManager.as.
     */
    AppRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass,
                      Context context) {
        super(glide, requestManager, transcodeClass, context);
    }
}
