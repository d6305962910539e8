package com.ixrevan.sns.internal.features.presentation.preview.applicantdata;

import com.ixrevan.sns.internal.features.data.model.common.FieldModel;
import com.ixrevan.sns.internal.features.data.model.common.FieldName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import equality.Equality;

public abstract class ApplicantDataFieldFinderKt {
    public static final FieldModel.FieldDefinition getNameField(List<? extends FieldModel> list) {
        return findNameField(list);
    }

    /**
     * Returns the first FieldDefinition whose name equals APP_DATA_FIELD. Other model types are
     * skipped. An empty list or no match gives null.
     */
    public static final FieldModel.FieldDefinition findNameField(List<? extends FieldModel> list) {
        Object obj;
        ArrayList arrayList = new ArrayList();
        for (Object obj2 : list) {
            if (obj2 instanceof FieldModel.FieldDefinition) {
                arrayList.add(obj2);
            }
        }
        Iterator it = arrayList.iterator();
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
            FieldModel.FieldDefinition fieldDefinition = (FieldModel.FieldDefinition) obj;
            if (Equality.areEqual(fieldDefinition.getName(), FieldName.AppDataFieldName.APP_DATA_FIELD)) {
                break;
            }
        }
        return (FieldModel.FieldDefinition) obj;
    }

    public static final boolean isName(FieldModel fieldModel) {
        return isNameField(fieldModel);
    }

    /**
     * Broader than findNameField: this also returns true for any indexed or id field name.
     * Anything that is not a FieldDefinition returns false.
     */
    public static final boolean isNameField(FieldModel fieldModel) {
        FieldName name;
        if ((fieldModel instanceof FieldModel.FieldDefinition) && (Equality.areEqual(name = ((FieldModel.FieldDefinition) fieldModel).getName(), FieldName.AppDataFieldName.APP_DATA_FIELD) || (name instanceof FieldName.IndexedFieldName) || (name instanceof FieldName.IdFieldName))) {
            return true;
        }
        return false;
    }
}
