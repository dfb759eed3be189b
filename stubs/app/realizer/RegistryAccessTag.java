/*
 * Stand-in for the access tag type of the package constructor of RoutingRegistry.
 */
package app.realizer;

/**
 * Parameter type of the package constructor of RoutingRegistry.
 */
class RegistryAccessTag {
}
