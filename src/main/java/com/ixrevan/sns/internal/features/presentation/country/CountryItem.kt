package com.ixrevan.sns.internal.features.presentation.country

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One row of the country picker: the country code and its display name.
 */
@Parcelize
internal data class CountryItem(
    val id: String,
    val name: String,
) : Parcelable
