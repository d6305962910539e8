package com.ixrevan.sns.internal.features.presentation.utils;

import com.ixrevan.sns.internal.features.data.model.common.FieldModel;
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository;

/**
 * The text checks of one form field value.
 */
public abstract class FieldErrorResolver {
    /** The longest value accepted while the size limit is on. */
    public static final int MAX_LENGTH = 256;

    /**
     * A required input field may not be empty, and with the size limit on no value may be longer
     * than MAX_LENGTH. Returns the localized message, or null when the value passes.
     */
    public static String resolve(FieldModel field, String value, DynamicRepository.DynamicStrings dynamicStrings, Boolean maxLengthSizeLimitIsEnable) {
        if (field instanceof FieldModel.InputField && ((FieldModel.InputField) field).isRequired() && isEmpty(value)) {
            return dynamicStrings.getString("sns_data_error_fieldIsRequired");
        }
        if (Boolean.TRUE.equals(maxLengthSizeLimitIsEnable) && value.length() > MAX_LENGTH) {
            return dynamicStrings.getString("sns_data_error_fieldIsTooLong");
        }
        return null;
    }

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
