/*
 * Translates a Fragment into the analytics Screen value that describes it by testing the fragment
 * against a fixed sequence of fragment classes and returning on the first match. Several classes
 * share one screen, such as the three preview fragments and the four photo camera fragments. A
 * fragment that matches none of the listed classes is reported as Screen.Other.
 */
package com.ixrevan.sns.internal.features.presentation.utils;

import androidx.fragment.app.Fragment;

import com.ixrevan.sns.internal.core.analytics.Screen;
import com.ixrevan.sns.internal.features.presentation.camera.photo.DocTypeSelectorFragment;
import com.ixrevan.sns.internal.features.presentation.camera.photo.document.DocumentCameraFragment;
import com.ixrevan.sns.internal.features.presentation.camera.photo.document.DocumentCaptureFragment;
import com.ixrevan.sns.internal.features.presentation.camera.photo.selfie.SelfieCameraFragment;
import com.ixrevan.sns.internal.features.presentation.camera.photo.selfie.SelfieCaptureFragment;
import com.ixrevan.sns.internal.features.presentation.camera.video.VideoCameraFragment;
import com.ixrevan.sns.internal.features.presentation.consent.AgreementSelectorFragment;
import com.ixrevan.sns.internal.features.presentation.country.picker.CountryPickerDialog;
import com.ixrevan.sns.internal.features.presentation.dialogs.bottomsheet.AgreementFragment;
import com.ixrevan.sns.internal.features.presentation.exitsurvey.ExitSurveyFragment;
import com.ixrevan.sns.internal.features.presentation.intro.InstructionsFragment;
import com.ixrevan.sns.internal.features.presentation.paymentmethod.selector.PaymentMethodSelectorFragment;
import com.ixrevan.sns.internal.features.presentation.paymentmethod.upload.PaymentMethodsBankCardUploadFragment;
import com.ixrevan.sns.internal.features.presentation.preview.applicantdata.ApplicantDataFragment;
import com.ixrevan.sns.internal.features.presentation.preview.photo.common.CommonPreviewFragment;
import com.ixrevan.sns.internal.features.presentation.preview.photo.identity.IdentityPreviewFragment;
import com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd.MrtdReadFragment;
import com.ixrevan.sns.internal.features.presentation.preview.selfie.SelfiePreviewFragment;
import com.ixrevan.sns.internal.features.presentation.prooface.SNSDefaultLiveness3dFaceFragment;
import com.ixrevan.sns.internal.features.presentation.prooface.SNSLiveness3dFaceFragment;
import com.ixrevan.sns.internal.features.presentation.questionnaire.SNSQuestionnaireFragment;
import com.ixrevan.sns.internal.features.presentation.restrictions.RestrictionsFragment;
import com.ixrevan.sns.internal.features.presentation.status.StatusFragment;
import com.ixrevan.sns.internal.features.presentation.support.SupportFragment;
import com.ixrevan.sns.internal.features.presentation.verification.ConfirmationContactFragment;

/**
 * Declared abstract and holding only a static method, so it is used through the class and cannot
 * be instantiated directly.
 */
public abstract class ScreenResolver {

    // Maps a fragment to the analytics screen it represents.
    public static final Screen resolveScreen(Fragment fragment) {
        // The tests run top to bottom and return on the first hit, so a fragment that is an
        // instance of more than one listed class gets the earliest screen; moving a check changes
        // the result for such fragments. A null fragment fails every instanceof test and ends as
        // Screen.Other.
        if (fragment instanceof InstructionsFragment) {
            return Screen.InstructionsScreen;
        }
        if (fragment instanceof StatusFragment) {
            return Screen.StatusScreen;
        }
        if (fragment instanceof AgreementFragment) {
            return Screen.AgreementScreen;
        }
        if (fragment instanceof CountryPickerDialog) {
            return Screen.CountriesScreen;
        }
        // Identity, selfie and common previews are not told apart here: all three report
        // PreviewScreen, while MrtdReadFragment and ApplicantDataFragment between them get screens
        // of their own.
        if (fragment instanceof IdentityPreviewFragment) {
            return Screen.PreviewScreen;
        }
        if (fragment instanceof MrtdReadFragment) {
            return Screen.MrtdScreen;
        }
        if (fragment instanceof SelfiePreviewFragment) {
            return Screen.PreviewScreen;
        }
        if (fragment instanceof ApplicantDataFragment) {
            return Screen.ApplicantDataScreen;
        }
        if (fragment instanceof CommonPreviewFragment) {
            return Screen.PreviewScreen;
        }
        // The conditional is a plain OR: either liveness fragment class yields LivenessScreen.
        if (fragment instanceof SNSDefaultLiveness3dFaceFragment ? true : fragment instanceof SNSLiveness3dFaceFragment) {
            return Screen.LivenessScreen;
        }
        if (fragment instanceof ConfirmationContactFragment) {
            return Screen.ConfirmationContactScreen;
        }
        if (fragment instanceof SNSQuestionnaireFragment) {
            return Screen.QuestionnaireScreen;
        }
        if (fragment instanceof ExitSurveyFragment) {
            return Screen.ExitSurveyScreen;
        }
        if (fragment instanceof SupportFragment) {
            return Screen.SupportScreen;
        }
        if (fragment instanceof DocTypeSelectorFragment) {
            return Screen.DocTypeSelectorScreen;
        }
        // Selfie and document capture and camera fragments, four classes in all, collapse into the
        // single CameraScreen value.
        if (fragment instanceof SelfieCaptureFragment) {
            return Screen.CameraScreen;
        }
        if (fragment instanceof SelfieCameraFragment) {
            return Screen.CameraScreen;
        }
        if (fragment instanceof DocumentCameraFragment) {
            return Screen.CameraScreen;
        }
        if (fragment instanceof DocumentCaptureFragment) {
            return Screen.CameraScreen;
        }
        // Video capture is kept apart from photo capture and reports VideoScreen instead of
        // CameraScreen.
        if (fragment instanceof VideoCameraFragment) {
            return Screen.VideoScreen;
        }
        if (fragment instanceof AgreementSelectorFragment) {
            return Screen.AgreementSelectorScreen;
        }
        if (fragment instanceof RestrictionsFragment) {
            return Screen.RestrictionsScreen;
        }
        // The last two class checks are folded into a nested conditional: a
        // PaymentMethodSelectorFragment gives PaymentMethodsSelectorScreen, a
        // PaymentMethodsBankCardUploadFragment gives PaymentMethodsBankCardUploadScreen, and
        // anything left over, for example a fragment of an unlisted class, gives Screen.Other.
        return fragment instanceof PaymentMethodSelectorFragment ? Screen.PaymentMethodsSelectorScreen : fragment instanceof PaymentMethodsBankCardUploadFragment ? Screen.PaymentMethodsBankCardUploadScreen : Screen.Other;
    }
}
