/*
 * Builds RetryPlaybackAttemptEmitter instances from a context scope, a media state and an event
 * source. Each get call pulls all three from their providers and casts them. The static create and
 * createComponent methods let callers build either the factory or an emitter directly. The private
 * constructor makes create the only factory entry point.
 */
package com.bitmovin.player.core.retry;

import com.bitmovin.player.core.events.EventSource;
import com.bitmovin.player.core.playback.MediaState;
import com.bitmovin.player.core.scope.ContextScope;

import tf.c_2;
import tf.f_2;

public final class ResolverComponentFactory implements c_2 {
   private final f_2 contextScopeProvider;
   private final f_2 eventSourceProvider;
   private final f_2 mediaStateProvider;

   /**
    * The constructor, create and createComponent all take the scope, then the media state, then
    * the event source, which is not the field declaration order.
    */
   private ResolverComponentFactory(f_2 contextScopeProvider, f_2 mediaStateProvider, f_2 eventSourceProvider) {
      this.contextScopeProvider = contextScopeProvider;
      this.mediaStateProvider = mediaStateProvider;
      this.eventSourceProvider = eventSourceProvider;
   }

   @Override
   public RetryPlaybackAttemptEmitter get() {
      return createComponent((ContextScope) this.contextScopeProvider.get(), (MediaState) this.mediaStateProvider.get(), (EventSource) this.eventSourceProvider.get());
   }

   public static ResolverComponentFactory create(f_2 contextScopeProvider, f_2 mediaStateProvider, f_2 eventSourceProvider) {
      return new ResolverComponentFactory(contextScopeProvider, mediaStateProvider, eventSourceProvider);
   }

   public static RetryPlaybackAttemptEmitter createComponent(ContextScope contextScope, MediaState mediaState, EventSource eventSource) {
      return new RetryPlaybackAttemptEmitter(contextScope, mediaState, eventSource);
   }
}
