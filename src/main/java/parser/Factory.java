/*
 * Parses an XML string into a b_2; Companion gives the default factory.
 */
package parser;

import O8.b_2;

public interface Factory {

    DefaultFactory Companion = DefaultFactory.INSTANCE;

    b_2 parse(String xml);
}
