package com.ixrevan.sns.internal.features.domain.documents

import com.ixrevan.sns.internal.features.data.repository.extensions.ExtensionsRepository

/** The integration-defined extra fields of documents. */
class DocumentFieldsSource(val extensionsRepository: ExtensionsRepository)
