/*
 * Singleton whose create returns a new a_2 parser on every call.
 */
package parser;

import G8.a_2;

public final class DefaultFactory {

    public static final DefaultFactory INSTANCE = new DefaultFactory();

    public Factory create() {
        return new a_2(0);
    }
}
