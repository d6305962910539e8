/*
 * Turns a camera frame into a FrameAnalysis. The ImageProxy is converted to an ARGB_8888 bitmap
 * allocated through a buffer owned by the converter. ColorAnalyzer then yields a color and a
 * float, which form the result together with the caller's score. The bitmap overload can be called
 * directly when a bitmap already exists.
 */
package com.ixrevan.sns.internal.features.presentation.prooface.session;

import android.graphics.Bitmap;

import androidx.camera.core.ImageProxy;

import com.ixrevan.sns.internal.core.common.BitmapBuffer;
import com.ixrevan.sns.internal.core.common.ImageProxyUtils;
import com.ixrevan.sns.internal.features.data.model.prooface.FrameAnalysis;
import com.ixrevan.sns.internal.features.presentation.prooface.utils.ColorAnalyzer;

import java.util.Arrays;
import java.util.Locale;

import kotlin.jvm.functions.Function2;

public final class ImageProxyConverter {

    /**
     * Every ImageProxy conversion done by this converter allocates its bitmap through this one
     * buffer.
     */
    public final BitmapBuffer bitmapProvider;

    public ImageProxyConverter() {
        this.bitmapProvider = new BitmapBuffer(Bitmap.Config.ARGB_8888);
    }

    public final FrameAnalysis convert(Bitmap bitmap, float score) {
        // The pair's first value is a color int and its second is a float that becomes
        // FrameAnalysis's second argument.
        kotlin.Pair colorInfo = ColorAnalyzer.INSTANCE.analyze(bitmap);
        // color as an RGB hex string, alpha dropped
        String str = String.format(Locale.ROOT, "#%06X", Arrays.copyOf(new Object[]{Integer.valueOf(((Number) colorInfo.getFirst()).intValue() & 16777215)}, 1));
        // For example, a color of 0xFF0000FF masks to 0x0000FF and, zero-padded to six digits,
        // becomes "#0000FF".
        return new FrameAnalysis(score, ((Number) colorInfo.getSecond()).floatValue(), str);
    }

    public final FrameAnalysis convert(ImageProxy imageProxy, float score) {
        // Local lambda adapting the two-argument allocation callback that convertToBitmap expects,
        // passing width and height to the shared buffer.
        final class BitmapAllocator extends kotlin.jvm.internal.Lambda implements Function2 {
            public BitmapAllocator() {
                super(2);
            }

            public final Bitmap allocate(int width, int height) {
                return ImageProxyConverter.getBitmapProvider(ImageProxyConverter.this).createBitmap(width, height);
            }

            @Override
            public Object invoke(Object width, Object height) {
                return allocate(((Number) width).intValue(), ((Number) height).intValue());
            }
        }
        // convertToBitmap returns a raw kotlin.Result, which is either the Bitmap itself or a
        // Result.Failure wrapper holding the exception.
        Object bitmapResult = ImageProxyUtils.convertToBitmap(imageProxy, new BitmapAllocator());
        Throwable error = bitmapResult instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) bitmapResult).exception : null;
        if (error == null) {
            return convert((Bitmap) bitmapResult, score);
        }
        // A failed conversion is rethrown as IllegalStateException with the original as its cause,
        // so callers get an exception rather than a failure value.
        throw new IllegalStateException("Failed to convert imageProxy to bitmap", error);
    }

    /**
     * Static accessor through which the local allocator lambda reaches the buffer.
     */
    public static final BitmapBuffer getBitmapProvider(ImageProxyConverter converter) {
        return converter.bitmapProvider;
    }
}
