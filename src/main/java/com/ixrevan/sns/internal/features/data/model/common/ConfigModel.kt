package com.ixrevan.sns.internal.features.data.model.common

/** The flow configuration of the SDK integration. */
data class ConfigModel(
    /** Country code -> fields that become required for applicants of that country. */
    val dependencies: Map<String, Map<String, Any?>>? = null,
    val documents: Map<DocumentType, DocumentConfig> = emptyMap(),
) {
    operator fun get(type: DocumentType): DocumentConfig? = documents[type]

    data class DocumentConfig(val paymentMethods: List<Map<String, Any?>>? = null)
}
