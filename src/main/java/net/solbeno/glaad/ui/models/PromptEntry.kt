/*
 * Parcelable prompt entry whose Parcel code @Parcelize generates; only id and category must be
 * given, and the rest default to empty text, null, zero or false.
 */
package net.solbeno.glaad.ui.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import prompts.PromptCategory

@Parcelize
data class PromptEntry(
        val id: String,
        val text: String = "",
        val suggestionId: String? = null,
        val weight: Int = 0,
        val category: PromptCategory,
        val isCategorySwitchChip: Boolean = false,
) : Parcelable
