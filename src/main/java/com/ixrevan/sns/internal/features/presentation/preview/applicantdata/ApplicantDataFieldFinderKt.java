package com.ixrevan.sns.internal.features.presentation.preview.applicantdata;

import com.ixrevan.sns.internal.features.data.model.common.FieldModel;
import com.ixrevan.sns.internal.features.data.model.common.FieldName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public abstract class ApplicantDataFieldFinderKt {
    public static final FieldModel.InputField getNameField(List<? extends FieldModel> list) {
        return findNameField(list);
    }

    /**
     * Returns the first InputField whose name equals AppDataField. Other model types are
     * skipped. An empty list or no match gives null.
     */
    public static final FieldModel.InputField findNameField(List<? extends FieldModel> list) {
        Object found;
        ArrayList arrayList = new ArrayList();
        for (Object field : list) {
            if (field instanceof FieldModel.InputField) {
                arrayList.add(field);
            }
        }
        Iterator it = arrayList.iterator();
        while (true) {
            if (!it.hasNext()) {
                found = null;
                break;
            }
            found = it.next();
            FieldModel.InputField fieldDefinition = (FieldModel.InputField) found;
            if (Intrinsics.areEqual(fieldDefinition.getFieldName(), FieldName.AppDataField.INSTANCE)) {
                break;
            }
        }
        return (FieldModel.InputField) found;
    }

    public static final boolean isName(FieldModel fieldModel) {
        return isNameField(fieldModel);
    }

    /**
     * Broader than findNameField: this also returns true for any indexed or id field name.
     * Anything that is not an InputField returns false.
     */
    public static final boolean isNameField(FieldModel fieldModel) {
        FieldName name;
        if ((fieldModel instanceof FieldModel.InputField) && (Intrinsics.areEqual(name = ((FieldModel.InputField) fieldModel).getFieldName(), FieldName.AppDataField.INSTANCE) || (name instanceof FieldName.DependentField) || (name instanceof FieldName.CustomField))) {
            return true;
        }
        return false;
    }
}
