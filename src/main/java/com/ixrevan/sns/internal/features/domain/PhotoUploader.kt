package com.ixrevan.sns.internal.features.domain

import com.ixrevan.sns.internal.ml.core.MlModel

/** Uploads document photos, first checking each with the bad-photos [model]. */
class PhotoUploader(val model: MlModel, val stateStore: UploadStateStore)
