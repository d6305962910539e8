package com.ixrevan.sns.internal.features.presentation.utils;

import com.ixrevan.sns.internal.features.data.model.common.ApplicantData;
import com.ixrevan.sns.internal.features.data.model.common.FieldName;

import java.util.List;
import java.util.Map;

/**
 * Maps a FieldName to the matching value stored in ApplicantData.
 */
public abstract class FieldValueResolver {
    /**
     * Returns null for names not listed here, when applicant info is absent, or when the stored
     * value is null. Country and DocumentType are read from ApplicantData directly, so they do not
     * depend on applicant info.
     */
    public static final String getFieldValue(ApplicantData applicantData, FieldName fieldName) {
        String str = null;
        if (p8.k_2.a(fieldName, FieldName.FirstName.INSTANCE)) {
            ApplicantData.ApplicantInfo info = applicantData.getApplicantInfo();
            if (info != null) {
                str = info.getFirstName();
            }
        } else if (p8.k_2.a(fieldName, FieldName.LastName.INSTANCE)) {
            ApplicantData.ApplicantInfo info = applicantData.getApplicantInfo();
            if (info != null) {
                str = info.getLastName();
            }
        } else if (p8.k_2.a(fieldName, FieldName.DateOfBirth.INSTANCE)) {
            ApplicantData.ApplicantInfo info = applicantData.getApplicantInfo();
            if (info != null) {
                str = info.getDateOfBirth();
            }
        } else if (p8.k_2.a(fieldName, FieldName.TaxId.INSTANCE)) {
            ApplicantData.ApplicantInfo info = applicantData.getApplicantInfo();
            if (info != null) {
                str = info.getTaxId();
            }
        } else if (p8.k_2.a(fieldName, FieldName.Country.INSTANCE)) {
            str = applicantData.getCountry();
        } else if (p8.k_2.a(fieldName, FieldName.Nationality.INSTANCE)) {
            ApplicantData.ApplicantInfo info = applicantData.getApplicantInfo();
            if (info != null) {
                str = info.getNationality();
            }
        } else if (p8.k_2.a(fieldName, FieldName.PlaceOfBirth.INSTANCE)) {
            ApplicantData.ApplicantInfo info = applicantData.getApplicantInfo();
            if (info != null) {
                str = info.getPlaceOfBirth();
            }
        } else if (p8.k_2.a(fieldName, FieldName.Address.INSTANCE)) {
            ApplicantData.ApplicantInfo info = applicantData.getApplicantInfo();
            if (info != null) {
                str = info.getAddress();
            }
        } else if (p8.k_2.a(fieldName, FieldName.PostCode.INSTANCE)) {
            ApplicantData.ApplicantInfo info = applicantData.getApplicantInfo();
            if (info != null) {
                str = info.getPostCode();
            }
        } else if (p8.k_2.a(fieldName, FieldName.Phone.INSTANCE)) {
            ApplicantData.ApplicantInfo info = applicantData.getApplicantInfo();
            if (info != null) {
                str = info.getPhone();
            }
        } else if (p8.k_2.a(fieldName, FieldName.Gender.INSTANCE)) {
            ApplicantData.ApplicantInfo info = applicantData.getApplicantInfo();
            if (info != null) {
                str = info.getGender();
            }
        } else if (p8.k_2.a(fieldName, FieldName.Email.INSTANCE)) {
            ApplicantData.ApplicantInfo info = applicantData.getApplicantInfo();
            if (info != null) {
                str = info.getEmail();
            }
        } else if (p8.k_2.a(fieldName, FieldName.DocumentType.INSTANCE)) {
            str = applicantData.getDocumentType();
        } else {
            // Any name outside this extra-field group returns null immediately.
            if (!((((((p8.k_2.a(fieldName, FieldName.Occupation.INSTANCE) ? true : p8.k_2.a(fieldName, FieldName.Income.INSTANCE)) ? true : p8.k_2.a(fieldName, FieldName.Salary.INSTANCE)) ? true : p8.k_2.a(fieldName, FieldName.TaxResidency.INSTANCE)) ? true : p8.k_2.a(fieldName, FieldName.SourceOfFunds.INSTANCE)) ? true : p8.k_2.a(fieldName, FieldName.Purpose.INSTANCE)) ? true : p8.k_2.a(fieldName, FieldName.Industry.INSTANCE))) {
                return null;
            }
            // These fields are read from the first map of extra fields.
            ApplicantData.ApplicantInfo info = applicantData.getApplicantInfo();
            // Missing applicant info, a null extraFields list, or a null first map all leave the
            // result null.
            if (info != null) {
                List extraFields = info.getExtraFields();
                if (extraFields != null) {
                    Map extras = (Map) c8.k_2.U0(extraFields);
                    if (extras != null) {
                        // Entries are looked up by fieldName.getKey(). An absent key also gives
                        // null.
                        str = (String) extras.get(fieldName.getKey());
                    }
                }
            }
        }
        return str;
    }
}
