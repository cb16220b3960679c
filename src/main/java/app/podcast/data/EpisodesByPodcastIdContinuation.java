/*
 * Suspension state for ArticleRepository.getEpisodesByPodcastId. It keeps the repository, the
 * podcast id, the resume label and the last result, so the suspended call can continue from where
 * it stopped.
 */
package app.podcast.data;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class EpisodesByPodcastIdContinuation extends ContinuationImpl {
    public Object result;
    public int resultFlags;
    public final ArticleRepository repository;
    public int resumeLabel;
    public int podcastId;

    public EpisodesByPodcastIdContinuation(ArticleRepository articleRepository, Continuation continuation) {
        super(continuation);
        this.repository = articleRepository;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // Sign bit marks the call as a resumption of this continuation
        this.resultFlags |= Integer.MIN_VALUE;
        // Re-enters the repository method with this object as its continuation; result and
        // resultFlags are set first so they are in place when it runs.
        return this.repository.getEpisodesByPodcastId(0, this);
    }
}
