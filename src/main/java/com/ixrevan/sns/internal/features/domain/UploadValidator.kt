package com.ixrevan.sns.internal.features.domain

/** Checks a picked or captured image before it is uploaded. */
class UploadValidator
