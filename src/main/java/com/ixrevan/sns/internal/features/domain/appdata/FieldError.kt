package com.ixrevan.sns.internal.features.domain.appdata

import com.ixrevan.sns.internal.features.data.model.common.FieldModel

/** A validation message for one form field. */
data class FieldError(val field: FieldModel, val message: String?)
