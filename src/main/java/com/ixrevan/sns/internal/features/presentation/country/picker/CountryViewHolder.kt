package com.ixrevan.sns.internal.features.presentation.country.picker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.ixrevan.sns.R
import com.ixrevan.sns.internal.features.presentation.country.CountryItem

/**
 * One country row: its name, and a checkbox in multi-select mode. A click reports the item.
 */
internal class CountryViewHolder private constructor(
    view: View,
    private val onClick: (CountryItem) -> Unit,
    private val isMultiSelect: Boolean,
) : RecyclerView.ViewHolder(view) {

    private val nameView: TextView = ViewCompat.requireViewById<TextView>(view, R.id.sns_country_name)
    private val checkBox: CheckBox = ViewCompat.requireViewById<CheckBox>(view, R.id.sns_country_check)

    fun bind(item: CountryItem, isSelected: Boolean) {
        nameView.text = item.name
        checkBox.isVisible = isMultiSelect
        checkBox.isChecked = isSelected
        itemView.setOnClickListener {
            // The adapter does not rebind after a click, so the row shows the new state itself.
            checkBox.isChecked = !checkBox.isChecked
            onClick(item)
        }
    }

    companion object {
        fun create(parent: ViewGroup, onClick: (CountryItem) -> Unit, isMultiSelect: Boolean): CountryViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.sns_country_item, parent, false)
            return CountryViewHolder(view, onClick, isMultiSelect)
        }
    }
}
