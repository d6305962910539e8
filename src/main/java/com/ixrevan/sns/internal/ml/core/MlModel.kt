package com.ixrevan.sns.internal.ml.core

import android.graphics.Bitmap

/** A model that judges a photo. */
fun interface MlModel {
    /** True when the photo is unfit for review. */
    fun isBad(bitmap: Bitmap): Boolean
}
