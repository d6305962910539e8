/*
 * Holds the liveness repository, face detector, core dependencies and detector config once, and
 * builds a new DefaultProofaceSession on each createSession call. The static accessors let
 * SessionDependencies reach these fields later, when it builds each session's collaborators.
 */
package com.ixrevan.sns.internal.features.presentation.prooface.session;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.StateFlow;

import com.ixrevan.sns.internal.core.domain.CoreDependencies;
import com.ixrevan.sns.internal.core.domain.facedetector.FaceDetector;
import com.ixrevan.sns.internal.core.domain.facedetector.FaceDetectorSettings;
import com.ixrevan.sns.internal.features.data.network.prooface.Liveness3dFaceRepository;
import com.ixrevan.sns.internal.features.presentation.prooface.utils.FaceFrameValidator;

public final class ProofaceSessionFactory {

    public final Liveness3dFaceRepository repository;

    public final FaceDetector faceDetector;

    public final CoreDependencies coreDependencies;

    public final FaceDetectorSettings.Config faceDetectorConfig;

    public ProofaceSessionFactory(Liveness3dFaceRepository liveness3dFaceRepository, FaceDetector faceDetector, CoreDependencies coreDependencies, FaceDetectorSettings.Config faceDetectorConfig) {
        this.repository = liveness3dFaceRepository;
        this.faceDetector = faceDetector;
        this.coreDependencies = coreDependencies;
        this.faceDetectorConfig = faceDetectorConfig;
    }

    /**
     * Read by SessionDependencies when it builds the FaceSegmentSender.
     */
    public static final Liveness3dFaceRepository getRepository(ProofaceSessionFactory factory) {
        return factory.repository;
    }

    /**
     * Read by SessionDependencies for the network client, fingerprinter, common repository and
     * camera info.
     */
    public static final CoreDependencies getCoreDependencies(ProofaceSessionFactory factory) {
        return factory.coreDependencies;
    }

    /**
     * Each session gets its own FaceFrameValidator built from the shared config and the caller's
     * tracker, while the repository and detector instances are shared across all sessions from
     * this factory. The same scope goes to both the session and its SessionDependencies.
     */
    public final ProofaceSession createSession(CoroutineScope scope, String identifier, StateFlow state, ErrorHandler tracker) {
        return new DefaultProofaceSession(scope, this.repository, this.faceDetector, new SessionDependencies(scope, state, this, identifier, tracker, new FaceFrameValidator(this.faceDetectorConfig, tracker)));
    }

    public static final FaceDetector getFaceDetector(ProofaceSessionFactory factory) {
        return factory.faceDetector;
    }
}
