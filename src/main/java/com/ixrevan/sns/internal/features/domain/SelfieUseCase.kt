package com.ixrevan.sns.internal.features.domain

import com.ixrevan.sns.internal.core.domain.CoreDependencies

/** The selfie step of the session. */
internal class SelfieUseCase(val dependencies: CoreDependencies)
