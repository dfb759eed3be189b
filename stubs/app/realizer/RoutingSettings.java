/*
 * Stand-in for a routing setting of the viewer's generic edge realizer: one handler per handler
 * type.
 */
package app.realizer;

/**
 * A named set of handlers for generic edge realizers.
 */
class RoutingSettings {
    lw lwHandler;
    eY eYHandler;
    d1 d1Handler;
    fd fdHandler;
    eQ eQHandler;
    hF pathCalculator;
    lv lvHandler;
    dl dlHandler;
    c2 c2Handler;
    kH kHHandler;
    S bendHandler;
    L lHandler;
    dP dPHandler;
    V vHandler;
    k3 k3Handler;
    gF gFHandler;

    RoutingSettings(String name) {
    }
}
