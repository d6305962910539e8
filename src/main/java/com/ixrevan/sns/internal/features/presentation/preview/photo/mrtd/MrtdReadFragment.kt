/*
 * Hosts the NFC reading screen for a travel document passed in the fragment arguments. newInstance
 * stores the document as a parcelable, and the lazy document property reads it back. The NFC,
 * status and layout helpers are built along with the fragment, but they reach the view model only
 * through lambdas, so the view model is first touched when they call back, not during
 * construction. The document decides the analytics payload, the document-set type and the
 * animation used by the layout.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.RawRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.ixrevan.sns.core.presentation.base.BaseFragment
import com.ixrevan.sns.databinding.FragmentMrtdBinding
import com.ixrevan.sns.internal.core.common.ArgumentsUtils
import com.ixrevan.sns.internal.core.presentation.nfc.NfcHandler
import com.ixrevan.sns.internal.features.data.model.common.BasicMrtdDocument
import com.ixrevan.sns.internal.features.data.model.common.KinegramMrtdDocument
import com.ixrevan.sns.internal.features.data.model.common.MRTDInstructionType
import com.ixrevan.sns.internal.features.data.model.common.MrtdDocument
import com.ixrevan.sns.nfc.R
import java.util.Collections

internal class MrtdReadFragment : BaseFragment<FragmentMrtdBinding, MrtdViewModel.State, MrtdViewModel>() {

    companion object {

        /**
         * The key written here is the one the document property reads back, so the two must change
         * together.
         */
        fun newInstance(document: MrtdDocument): Fragment {
            return MrtdReadFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("ARGS_MRTD_DOCUMENT", document)
                }
            }
        }
    }

    /**
     * Resolved once on first use; a fragment without the bundle or the entry fails with a
     * NullPointerException from the non-null assertion.
     */
    private val document by lazy {
        arguments?.let {
            ArgumentsUtils.getParcelableCompat(it, "ARGS_MRTD_DOCUMENT", MrtdDocument::class.java, null)
        }!!
    }

    /**
     * An NFC retry from the handler reaches the view model as a NfcRetry action.
     */
    private val nfcHandler = NfcHandler(
        fragment = this,
        nfcControllerProvider = { viewModel.nfcController() },
        nfcCallback = { viewModel.dispatch(MrtdViewModel.Action.NfcRetry) }
    )
    /**
     * Closing from the status view asks the view model for an exit confirmation instead of leaving
     * directly.
     */
    private val statusHandler = StatusHandler(
        this,
        closeCallback = { viewModel.exitConfirmation() }
    )
    /**
     * The config lambda reads the document and picks the animation each time it is called, not
     * when the handler is built.
     */
    private val layoutHandler = MrtdLayoutHandler(
        fragment = this,
        presenterFactory = { viewModel.presenter() },
        configProvider = { MrtdLayoutHandler.Config(getAnimationRes(), document.idDocType, document.country) }
    )

    override val logTag: String
        get() = "SNSMRTDReadFragment"

    override fun getOpenPayload(): Map<String, String>? {
            // With no else branch, any new MrtdDocument subtype has to be added here before this
            // compiles.
            val reader = when (document) {
                is BasicMrtdDocument -> "basic"
                is KinegramMrtdDocument -> "kinegram"
            }
            return Collections.singletonMap("reader", reader)
        }

    override val idDocSetType: String get() {
        return document.idDocSet.type.apiName
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentMrtdBinding {
        return FragmentMrtdBinding.inflate(inflater, container, false)
    }

    /**
     * The factory receives the whole argument bundle, the same one that holds the document under
     * its key.
     */
    override val viewModel: MrtdViewModel by viewModels {
        MrtdViewModelFactory(
            owner = this,
            serviceLocator = serviceLocator,
            args = arguments
        )
    }

    @RawRes
    private fun getAnimationRes(): Int {
        // Only ECard takes its animation from the core resource package; an outside front-cover
        // passport gets the first passport animation, and every other instruction type falls to
        // the second.
        return when (document.instructionType) {
            MRTDInstructionType.ECard -> com.ixrevan.sns.R.raw.sns_animation_nfc_id_card
            MRTDInstructionType.EPassportFrontCoverOutside -> R.raw.sns_animation_nfc_passport_1
            else -> R.raw.sns_animation_nfc_passport_2
        }
    }

}
