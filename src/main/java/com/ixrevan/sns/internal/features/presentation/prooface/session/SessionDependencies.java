/*
 * Per-session factory for the liveness pipeline's parts. It keeps the session's scope, state flow,
 * tracker, identifier and frame validator, and draws the rest from ProofaceSessionFactory.
 * createProcessor wires the image gatherer, which sends face segments through a LivenessUploader
 * keyed by the session key. The other create methods build a new plain object on each call.
 */
package com.ixrevan.sns.internal.features.presentation.prooface.session;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.StateFlow;

import com.ixrevan.sns.internal.core.common.TimeSource;
import com.ixrevan.sns.internal.features.data.model.prooface.LivenessResult;
import com.ixrevan.sns.internal.features.data.network.prooface.LivenessSessionHolder;
import com.ixrevan.sns.internal.features.presentation.prooface.utils.FaceFrameValidator;
import com.ixrevan.sns.internal.features.presentation.prooface.utils.BitmapHelper;

public final class SessionDependencies implements SessionComponents {

    public final CoroutineScope scope;

    public final StateFlow state;

    public final ProofaceSessionFactory factory;

    public final String identifier;

    public final ErrorHandler tracker;

    public final FaceFrameValidator frameValidator;

    public SessionDependencies(CoroutineScope scope, StateFlow state, ProofaceSessionFactory proofaceSessionFactory, String identifier, ErrorHandler tracker, FaceFrameValidator frameValidator) {
        this.scope = scope;
        this.state = state;
        this.factory = proofaceSessionFactory;
        this.identifier = identifier;
        this.tracker = tracker;
        this.frameValidator = frameValidator;
    }

    @Override
    public LivenessImageGatherer createProcessor(SessionParams sessionParams, LivenessResult config) {
        // Each processor gets a new LivenessSessionHolder carrying the session key. The same key
        // is also passed directly to LivenessUploader, so both hold the value from sessionParams.
        LivenessSessionHolder sessionHolder = new LivenessSessionHolder();
        sessionHolder.setSessionKey(sessionParams.getSessionKey());
        // One tracker is shared by the validator, uploader, BitmapHelper and gatherer, so their
        // errors reach a single ErrorHandler. The state flow is the one given to createSession.
        // config and requiredFragments go to FaceSegmentSender.
        return new LivenessImageGatherer(this.scope, this.frameValidator, ProofaceSessionFactory.getFaceDetector(this.factory), new FaceSegmentSender(this.scope, new TimeSource(), ProofaceSessionFactory.getRepository(this.factory), new LivenessUploader(ProofaceSessionFactory.getCoreDependencies(this.factory).getNetworkClient(), sessionHolder, this.identifier, sessionParams.getSessionKey(), this.tracker, new DeviceInfoCollector(ProofaceSessionFactory.getCoreDependencies(this.factory).getFingerprinter(), ProofaceSessionFactory.getCoreDependencies(this.factory).getCommonRepository(), ProofaceSessionFactory.getCoreDependencies(this.factory).getCameraInfo())), config, sessionParams.getRequiredFragments()), new BitmapHelper(this.tracker), this.tracker, this.state);
    }

    @Override
    public LivenessSessionInit createCalibrator() {
        return new LivenessSessionInit();
    }

    @Override
    public SessionLogic createViewModel(SessionParams sessionParams) {
        // Each call makes a new ImageProxyConverter, so every SessionLogic gets its own bitmap
        // buffer.
        return new SessionLogic(this.scope, sessionParams, this.state, new ImageProxyConverter(), new FrameQualityChecker());
    }

    @Override
    public ActiveLivenessSession createLivenessSession() {
        return new ActiveLivenessSession();
    }

    @Override
    public IdleLivenessSession createIdleSession() {
        return new IdleLivenessSession();
    }
}
