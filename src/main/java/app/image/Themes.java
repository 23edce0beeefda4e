/*
 * Holds two shared composable lambdas, each built once from a fixed key and a placeholder content
 * body.
 */
package app.image;

import app.home.ComposableLambda;

public abstract class Themes {

    public static final ComposableLambda lightTheme =
            new ComposableLambda(false, -1639241524, PlaceholderContent.emptyContent);
    public static final ComposableLambda darkTheme =
            new ComposableLambda(false, -645609502, PlaceholderContent.spacerContent);
}
