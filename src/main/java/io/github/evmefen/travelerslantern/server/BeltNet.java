/*
 * A final class whose only member is a private constructor, so it can't be instantiated and holds
 * nothing.
 */
package io.github.evmefen.travelerslantern.server;

public final class BeltNet {
    private BeltNet() {}
}
