package com.ixrevan.sns.internal.features.domain

import com.ixrevan.sns.internal.core.domain.CoreDependencies

/** Upload settings of the session. */
internal class UploadConfig(val dependencies: CoreDependencies)
