/*
 * Reads one applicant value from ApplicantData for a given FieldName. Most names map to a getter
 * on ApplicantInfo. Country and DocumentType are read from ApplicantData directly. A group of
 * seven names is read from the first extra-fields map, keyed by the field key. Any other name
 * yields null, and so does a missing ApplicantInfo, extra-field list or map.
 */
package com.ixrevan.sns.internal.features.presentation.utils;

import com.ixrevan.sns.internal.features.data.model.common.ApplicantData;
import com.ixrevan.sns.internal.features.data.model.common.FieldName;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Map;

public abstract class FieldValueResolver {
    /**
     * Names are compared with Intrinsics.areEqual, which is null-tolerant equals, and the first
     * matching branch wins. A null fieldName falls through to the final branch and returns null.
     */
    public static final String getFieldValue(ApplicantData applicantData, FieldName fieldName) {
        String str = null;
        if (Intrinsics.areEqual(fieldName, FieldName.FirstName.INSTANCE)) {
            // A null ApplicantInfo leaves str null instead of throwing. The same guard is repeated
            // in every info-based branch.
            ApplicantData.ApplicantInfo info = applicantData.getApplicantInfo();
            if (info != null) {
                str = info.getFirstName();
            }
        } else if (Intrinsics.areEqual(fieldName, FieldName.LastName.INSTANCE)) {
            ApplicantData.ApplicantInfo info = applicantData.getApplicantInfo();
            if (info != null) {
                str = info.getLastName();
            }
        } else if (Intrinsics.areEqual(fieldName, FieldName.DateOfBirth.INSTANCE)) {
            ApplicantData.ApplicantInfo info = applicantData.getApplicantInfo();
            if (info != null) {
                str = info.getDateOfBirth();
            }
        } else if (Intrinsics.areEqual(fieldName, FieldName.TaxId.INSTANCE)) {
            ApplicantData.ApplicantInfo info = applicantData.getApplicantInfo();
            if (info != null) {
                str = info.getTaxId();
            }
        } else if (Intrinsics.areEqual(fieldName, FieldName.Country.INSTANCE)) {
            // Country needs no ApplicantInfo, so it can be non-null even when info is null.
            str = applicantData.getCountry();
        } else if (Intrinsics.areEqual(fieldName, FieldName.Nationality.INSTANCE)) {
            ApplicantData.ApplicantInfo info = applicantData.getApplicantInfo();
            if (info != null) {
                str = info.getNationality();
            }
        } else if (Intrinsics.areEqual(fieldName, FieldName.PlaceOfBirth.INSTANCE)) {
            ApplicantData.ApplicantInfo info = applicantData.getApplicantInfo();
            if (info != null) {
                str = info.getPlaceOfBirth();
            }
        } else if (Intrinsics.areEqual(fieldName, FieldName.Address.INSTANCE)) {
            ApplicantData.ApplicantInfo info = applicantData.getApplicantInfo();
            if (info != null) {
                str = info.getAddress();
            }
        } else if (Intrinsics.areEqual(fieldName, FieldName.PostCode.INSTANCE)) {
            ApplicantData.ApplicantInfo info = applicantData.getApplicantInfo();
            if (info != null) {
                str = info.getPostCode();
            }
        } else if (Intrinsics.areEqual(fieldName, FieldName.Phone.INSTANCE)) {
            ApplicantData.ApplicantInfo info = applicantData.getApplicantInfo();
            if (info != null) {
                str = info.getPhone();
            }
        } else if (Intrinsics.areEqual(fieldName, FieldName.Gender.INSTANCE)) {
            ApplicantData.ApplicantInfo info = applicantData.getApplicantInfo();
            if (info != null) {
                str = info.getGender();
            }
        } else if (Intrinsics.areEqual(fieldName, FieldName.Email.INSTANCE)) {
            ApplicantData.ApplicantInfo info = applicantData.getApplicantInfo();
            if (info != null) {
                str = info.getEmail();
            }
        } else if (Intrinsics.areEqual(fieldName, FieldName.DocumentType.INSTANCE)) {
            // Like Country, DocumentType is read from ApplicantData itself.
            str = applicantData.getDocumentType();
        } else {
            // The seven names Occupation, Income, Salary, TaxResidency, SourceOfFunds, Purpose and
            // Industry continue to the extra-fields lookup. Any other name returns null right
            // away.
            if (!((((((Intrinsics.areEqual(fieldName, FieldName.Occupation.INSTANCE) ? true : Intrinsics.areEqual(fieldName, FieldName.Income.INSTANCE)) ? true : Intrinsics.areEqual(fieldName, FieldName.Salary.INSTANCE)) ? true : Intrinsics.areEqual(fieldName, FieldName.TaxResidency.INSTANCE)) ? true : Intrinsics.areEqual(fieldName, FieldName.SourceOfFunds.INSTANCE)) ? true : Intrinsics.areEqual(fieldName, FieldName.Purpose.INSTANCE)) ? true : Intrinsics.areEqual(fieldName, FieldName.Industry.INSTANCE))) {
                return null;
            }
            // These fields are read from the first map of extra fields.
            ApplicantData.ApplicantInfo info = applicantData.getApplicantInfo();
            if (info != null) {
                List extraFields = info.getExtraFields();
                if (extraFields != null) {
                    // Only the first map in the list is consulted, and any later maps are ignored.
                    // An empty list gives null through firstOrNull.
                    Map extras = (Map) CollectionsKt.firstOrNull(extraFields);
                    if (extras != null) {
                        // The map is indexed by fieldName.getKey(). An absent key leaves the
                        // result null, and a non-String value would fail the cast.
                        str = (String) extras.get(fieldName.getKey());
                    }
                }
            }
        }
        // str is null whenever the matched source had no value.
        return str;
    }
}
