/*
 * Has no instances; only its type is used, to pick a constructor.
 */
package app.layout.genealogy;

/**
 * The marker type of the package constructor of FamilyTreeStage; it has no instances.
 */
final class AccessMarker {
  private AccessMarker() {
  }
}
