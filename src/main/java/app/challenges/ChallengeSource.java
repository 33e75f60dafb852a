package app.challenges;

/**
 * The launcher's remote-data service (GameFlowManager.billingManager); at run time a
 * {@link ChallengeRepository}, which RemoteConfig and ChallengeStore query.
 */
public interface ChallengeSource {
}
