package com.ixrevan.sns.internal.features.data.model.common

/** How many photos (sides) a document upload takes. */
enum class PhotosAmount { ONE, TWO }
