/*
 * Turns field metadata into display text by looking up localized strings for titles, hints and
 * placeholders, and wraps plain strings as remote values. Titles and hints share one helper that
 * strips "custom." from the field id and formats the id into a key pattern, treating an empty
 * lookup as missing. Titles then fall back to the field's label. Several public methods only
 * delegate to another method here.
 */
package com.ixrevan.sns.internal.features.presentation.preview.applicantdata;

import java.util.Arrays;

import com.ixrevan.sns.internal.features.data.model.common.FieldModel;
import com.ixrevan.sns.internal.features.data.model.common.remote.RemoteValue;
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public abstract class ApplicantDataTextKt {
    /**
     * Puts the field id into format and looks up the result as a localized key. The first
     * "custom." in the id is removed first. For example, id "custom.income" with
     * "sns_data_custom_field_%s" looks up "sns_data_custom_field_income". A null id is formatted
     * as "null".
     */
    public static final String localizeCustomFormat(FieldModel.Field field, String format, DynamicRepository.DynamicStrings dynamicStrings) {
        String id = field.getId();
        if (id != null) {
            // Drop the first "custom." occurrence from the field id
            int start = StringsKt.indexOf(id, "custom.", 0, false);
            if (start >= 0) {
                // 7 is the length of "custom.", so end points just past the matched text.
                int end = 7 + start;
                if (end < start) {
                    throw new IndexOutOfBoundsException("End index (" + end + ") is less than start index (" + start + ").");
                }
                // Keeps the text before and after the match, so "a.custom.b" becomes "a.b".
                id = new StringBuilder().append(id, 0, start).append("").append(id, end, id.length())
                        .toString();
            }
        } else {
            id = null;
        }
        // The id is wrapped in a one-element array so that it fills the single %s as one argument.
        String localized = dynamicStrings.getString(String.format(format, Arrays.copyOf(new Object[]{id}, 1)));
        // An empty string counts as missing, so resolveTitle falls back to the label instead of
        // showing blank text.
        if (localized != null && localized.length() > 0) {
            return localized;
        }
        return null;
    }

    public static final RemoteValue toRemote(String str) {
        // A null string stays null instead of becoming a Text value.
        return str != null ? new RemoteValue.Text(str) : null;
    }

    public static final String getTitle(FieldModel.Field field, DynamicRepository.DynamicStrings dynamicStrings) {
        return resolveTitle(field, dynamicStrings);
    }

    public static final String getCustomHint(FieldModel.Field field, DynamicRepository.DynamicStrings dynamicStrings) {
        // Returns null when no non-empty custom hint string exists, and unlike titles there is no
        // fallback.
        return localizeCustomFormat(field, "sns_data_custom_hint_%s", dynamicStrings);
    }

    public static final String getDefaultPlaceholder(FieldModel.Field field, DynamicRepository.DynamicStrings dynamicStrings) {
        // isRequired is compared with Boolean.TRUE, so a null value picks the optional key, the
        // same as false.
        return dynamicStrings.getString(Intrinsics.areEqual(field.isRequired(), Boolean.TRUE) ? "sns_data_placeholder_required" : "sns_data_placeholder_optional");
    }

    public static final String resolveTitle(FieldModel.Field field, DynamicRepository.DynamicStrings dynamicStrings) {
        String customTitle = localizeCustomFormat(field, "sns_data_custom_field_%s", dynamicStrings);
        // No non-empty localized custom title exists, so the field's own label is used.
        if (customTitle == null) {
            return field.getLabel();
        }
        return customTitle;
    }

    public static final String getPlaceholder(FieldModel.Field field, DynamicRepository.DynamicStrings dynamicStrings) {
        return getDefaultPlaceholder(field, dynamicStrings);
    }

    public static final RemoteValue toRemoteValue(String str) {
        return toRemote(str);
    }

    public static final String getHint(FieldModel.Field field, DynamicRepository.DynamicStrings dynamicStrings) {
        return getCustomHint(field, dynamicStrings);
    }
}
