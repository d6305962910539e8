/*
 * Validates a list of field models against a map of entered values keyed by field key, and returns
 * FieldError entries whose messages come from DynamicStrings. validateFields tries a fixed
 * sequence of checks on each field: local tax-id match, the fieldIds exemption, dependent-field
 * match, the required rules for place of birth and tax residency, and finally FieldErrorResolver.
 * The first check that fires sets the field's single error. Each helper predicate returns false
 * for models that are not InputField. When no field fails, the result is null rather than an empty
 * list.
 */
package com.ixrevan.sns.internal.features.presentation.utils;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.ixrevan.sns.internal.core.common.FieldValueMatcher;
import com.ixrevan.sns.internal.features.data.model.common.ConfigModel;
import com.ixrevan.sns.internal.features.data.model.common.FieldModel;
import com.ixrevan.sns.internal.features.data.model.common.FieldName;
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository;
import com.ixrevan.sns.internal.features.domain.appdata.AppDataHolder;
import com.ixrevan.sns.internal.features.domain.appdata.FieldError;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class FieldValidations {
    /**
     * Mask bit 8 resets enable to false, bit 16 resets maxLengthSizeLimitIsEnable to null, and bit
     * 64 replaces fieldIds with the empty set. The other arguments are always passed through unchanged.
     */
    public static List validateFieldsWithDefaults(List list, DynamicRepository.DynamicStrings dynamicStrings, FieldValueMatcher fieldValueMatcher, AppDataHolder appDataHolder, boolean enable, Boolean maxLengthSizeLimitIsEnable, Map values, Set fieldIds, int mask, Object unused) {
        return validateFields(list, dynamicStrings, fieldValueMatcher, appDataHolder, (mask & 8) != 0 ? false : enable, (mask & 16) != 0 ? null : maxLengthSizeLimitIsEnable, values, (mask & 64) != 0 ? java.util.Collections.emptySet() : fieldIds);
    }

    /**
     * Errors keep the order of fields, and each field contributes at most one.
     */
    public static final List validateFields(List fields, DynamicRepository.DynamicStrings dynamicStrings, FieldValueMatcher fieldValueMatcher, AppDataHolder appDataHolder, boolean enable, Boolean maxLengthSizeLimitIsEnable, Map values, Set fieldIds) {
        List errors = new ArrayList();
        Iterator it = fields.iterator();
        while (it.hasNext()) {
            FieldModel field = (FieldModel) it.next();
            FieldError error = null;
            // The tax-id check runs before the fieldIds exemption. isFieldInSet never matches a
            // TaxId name anyway, since it only recognises custom and dependent fields.
            if (isInvalidLocalTin(field, fieldValueMatcher, values)) {
                error = new FieldError(field, dynamicStrings.getString("sns_data_error_fieldIsMalformed"));
            } else if (!isFieldInSet(field, fieldIds)) {
                // Fields listed in fieldIds are not validated.
                if (isInvalidDependentField(field, fieldValueMatcher, values)) {
                    error = new FieldError(field, dynamicStrings.getString("sns_data_error_fieldIsMalformed"));
                } else if (isMissingRequiredDependency(field, fields, enable, appDataHolder, values) || isMissingRequiredWhenEmpty(field, fields, enable, appDataHolder, values)) {
                    error = new FieldError(field, dynamicStrings.getString("sns_data_error_fieldIsRequired"));
                } else if (!isAppDataField(field)) {
                    // A missing value is passed to the resolver as an empty string, so the
                    // resolver is never given null.
                    String str = (String) values.get(field.getKey());
                    // A null message from the resolver means the field passed, and no error is
                    // added.
                    String message = FieldErrorResolver.resolve(field, str == null ? "" : str, dynamicStrings, maxLengthSizeLimitIsEnable);
                    if (message != null) {
                        error = new FieldError(field, message);
                    }
                }
            }
            if (error != null) {
                errors.add(error);
            }
        }
        // An empty list is turned into null, so callers must test for null instead of emptiness.
        List result = CollectionsKt.toList(errors);
        if (!result.isEmpty()) {
            return result;
        }
        return null;
    }

    /**
     * App-data fields skip FieldErrorResolver in validateFields. The dependent-field and required
     * rules still apply to them.
     */
    public static final boolean isAppDataField(FieldModel field) {
        return (field instanceof FieldModel.InputField) && (((FieldModel.InputField) field).getFieldName() instanceof FieldName.AppDataField);
    }

    /**
     * Returns true when a dependent field's value, paired with its base field's value, makes the
     * matcher return ValidationResult.ValidResult.INSTANCE.
     */
    public static final boolean isInvalidDependentField(FieldModel field, FieldValueMatcher fieldValueMatcher, Map values) {
        if (!(field instanceof FieldModel.InputField)) {
            return false;
        }
        FieldModel.InputField input = (FieldModel.InputField) field;
        if (!(input.getFieldName() instanceof FieldName.DependentField)) {
            return false;
        }
        // The value is checked against the value of the field it depends on.
        String baseValue = (String) values.get(FieldName.DependentField.BASE.baseFieldOf((FieldName.DependentField) input.getFieldName()).getKey());
        // If no base value has been entered, the result is false whatever this field holds.
        if (baseValue == null) {
            return false;
        }
        String str = (String) values.get(((FieldName.DependentField) input.getFieldName()).getKey());
        String value = str == null ? "" : str;
        // An optional field left empty gives false without any matching. For example, isRequired
        // false and value "" short-circuits before match is called. A required field with value ""
        // is still matched.
        return (input.isRequired() || value.length() > 0) && Intrinsics.areEqual(fieldValueMatcher.match(value, baseValue), FieldValueMatcher.ValidationResult.ValidResult.INSTANCE);
    }

    /**
     * Applies only to the TaxId input field. The matcher's second argument is the country stored
     * under "msdk_local_tin_validation_country" in the values map, and the result is false when
     * that entry is absent.
     */
    public static final boolean isInvalidLocalTin(FieldModel field, FieldValueMatcher fieldValueMatcher, Map values) {
        if (!(field instanceof FieldModel.InputField)) {
            return false;
        }
        FieldModel.InputField input = (FieldModel.InputField) field;
        FieldName taxId = FieldName.TaxId.INSTANCE;
        if (!Intrinsics.areEqual(input.getFieldName(), taxId)) {
            return false;
        }
        String country = (String) values.get("msdk_local_tin_validation_country");
        if (country == null) {
            return false;
        }
        String str = (String) values.get(taxId.getKey());
        String value = str == null ? "" : str;
        // Like the dependent check, an empty optional tax id is never matched, and the result is
        // true when match returns ValidResult.INSTANCE.
        return (input.isRequired() || value.length() > 0) && Intrinsics.areEqual(fieldValueMatcher.match(value, country), FieldValueMatcher.ValidationResult.ValidResult.INSTANCE);
    }

    /**
     * Custom fields are looked up by id and dependent fields by index. The int is boxed for
     * contains, so set should hold Integer values. Every other name returns false.
     */
    public static final boolean isFieldInSet(FieldModel field, Set set) {
        int index;
        if (!(field instanceof FieldModel.InputField)) {
            return false;
        }
        FieldName fieldName = ((FieldModel.InputField) field).getFieldName();
        if (fieldName instanceof FieldName.CustomField) {
            index = ((FieldName.CustomField) fieldName).getId();
        } else if (fieldName instanceof FieldName.DependentField) {
            index = ((FieldName.DependentField) fieldName).getIndex();
        } else {
            return false;
        }
        return set.contains(index);
    }

    /**
     * Reports a missing place of birth when the rules below make it required.
     */
    public static final boolean isMissingRequiredWhenEmpty(FieldModel field, List list, boolean enable, AppDataHolder appDataHolder, Map map) {
        boolean required;
        ConfigModel config;
        Map dependencies;
        Map countryDependencies;
        if (!(field instanceof FieldModel.InputField)) {
            return false;
        }
        FieldModel.InputField input = (FieldModel.InputField) field;
        FieldName placeOfBirth = FieldName.PlaceOfBirth.INSTANCE;
        if (!Intrinsics.areEqual(input.getFieldName(), placeOfBirth)) {
            return false;
        }
        FieldName nationality = FieldName.Nationality.INSTANCE;
        FieldModel.InputField findFieldDefinition = findFieldDefinition(list, nationality);
        String str = (String) map.get(nationality.getKey());
        // The field counts as required if it is marked required itself, or if
        // FieldErrorResolver.isEmpty reports the nationality value as empty.
        if (input.isRequired() || FieldErrorResolver.isEmpty(str)) {
            required = true;
        } else if (findFieldDefinition != null && findFieldDefinition.isRequired() && enable) {
            // Required only when the config has dependencies for the selected nationality.
            required = appDataHolder != null && (config = appDataHolder.getConfig()) != null
                    && (dependencies = config.getDependencies()) != null
                    && (countryDependencies = (Map) dependencies.get(str)) != null
                    && !countryDependencies.isEmpty();
        } else {
            required = false;
        }
        String value = (String) map.get(placeOfBirth.getKey());
        // Both null and "" count as missing. Whitespace does not.
        return required && (value == null || value.length() == 0);
    }

    /**
     * Mirrors isMissingRequiredWhenEmpty, with tax residency as the checked field and citizenship
     * country as the controlling field.
     */
    public static final boolean isMissingRequiredDependency(FieldModel field, List list, boolean enable, AppDataHolder appDataHolder, Map map) {
        boolean required;
        ConfigModel config;
        Map dependencies;
        Map countryDependencies;
        if (!(field instanceof FieldModel.InputField)) {
            return false;
        }
        FieldModel.InputField input = (FieldModel.InputField) field;
        FieldName taxResidency = FieldName.TaxResidency.INSTANCE;
        if (!Intrinsics.areEqual(input.getFieldName(), taxResidency)) {
            return false;
        }
        FieldName citizenshipCountry = FieldName.CitizenshipCountry.INSTANCE;
        FieldModel.InputField findFieldDefinition = findFieldDefinition(list, citizenshipCountry);
        String str = (String) map.get(citizenshipCountry.getKey());
        if (input.isRequired() || FieldErrorResolver.isEmpty(str)) {
            required = true;
        } else if (findFieldDefinition != null && findFieldDefinition.isRequired() && enable) {
            // Required only when the config has dependencies for the selected citizenship country.
            required = appDataHolder != null && (config = appDataHolder.getConfig()) != null
                    && (dependencies = config.getDependencies()) != null
                    && (countryDependencies = (Map) dependencies.get(str)) != null
                    && !countryDependencies.isEmpty();
        } else {
            required = false;
        }
        String value = (String) map.get(taxResidency.getKey());
        return required && (value == null || value.length() == 0);
    }

    /**
     * Returns the first InputField in list whose name equals fieldName, or null. Non-input models
     * are skipped even if they come earlier.
     */
    public static final FieldModel.InputField findFieldDefinition(List list, FieldName fieldName) {
        Object found;
        Iterator it = list.iterator();
        while (true) {
            if (!it.hasNext()) {
                found = null;
                break;
            }
            found = it.next();
            FieldModel candidate = (FieldModel) found;
            if ((candidate instanceof FieldModel.InputField) && Intrinsics.areEqual(((FieldModel.InputField) candidate).getFieldName(), fieldName)) {
                break;
            }
        }
        // When the loop runs out, found is null, so this instanceof test also turns the no-match
        // case into a null return.
        if (!(found instanceof FieldModel.InputField)) {
            return null;
        }
        return (FieldModel.InputField) found;
    }
}
