/*
 * Resolves one string to another. DEFAULT holds a singleton factory whose create returns a new
 * DefaultUrlEncoder on every call.
 */
package com.bitmovin.player.core.macros;

public interface MacroResolver {

    MacroResolverFactory DEFAULT = MacroResolverFactory.INSTANCE;

    String resolve(String str);

    final class MacroResolverFactory {

        static final MacroResolverFactory INSTANCE = new MacroResolverFactory();

        private MacroResolverFactory() {}

        public final MacroResolver create() {
            return new DefaultUrlEncoder();
        }
    }
}
