package app.ui.actions;

import app.renderable.Renderable;

// Renderable created with a fixed value of 0; the int argument is ignored.
public class DefaultLambda extends Renderable {

    public DefaultLambda() {
        // The int constructor also passes 0, so both constructors build the same value.
        super(0);
    }

    public DefaultLambda(int ignored) {
        super(0);
    }
}
