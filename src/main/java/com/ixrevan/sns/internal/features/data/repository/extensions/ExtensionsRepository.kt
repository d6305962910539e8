package com.ixrevan.sns.internal.features.data.repository.extensions

import com.ixrevan.sns.internal.features.data.repository.common.SdkApi

/** Extra, integration-defined data of documents. */
class ExtensionsRepository(private val api: SdkApi)
