package com.ixrevan.sns.internal.features.data.model.prooface

/** The backend's verdict on a liveness session; a red answer only rejects when liveness is forced. */
internal data class LivenessAnswer(val answer: String, val forcedLiveness: Boolean)
