package a.e.router;

/**
 *
 * This class identifies an edge group that can be uniquely identified by a key.
 *
 * The additional {@link #sourceGroup} and {@link #targetGroup} ids default to {@link #DEFAULT_GROUP}
 * if they are not given.
 */
public class EdgeGroupKey {
  /**
   * Null groups are replaced by this value, so equals and hashCode never dereference a null group.
   */
  private static final Object DEFAULT_GROUP = "DEFAULT_EDGE_GROUP_ID";
  private Object edgeId;
  private boolean fixed;
  private Object sourceGroup;
  private Object targetGroup;

  /**
   * Initializes the edge as un-fixed and an explicit edge group id of {@link #DEFAULT_GROUP}.
   */
  public EdgeGroupKey(Object edgeId) {
    this(edgeId,false,DEFAULT_GROUP, DEFAULT_GROUP);
  }

  public EdgeGroupKey(Object edgeId, Object sourceGroup, Object targetGroup) {
    this(edgeId,false,sourceGroup, targetGroup);
  }

    /**
     * Initializes the edge with the given fixed state and an explicit edge group
     * id of {@link #DEFAULT_GROUP}.
     */
    public EdgeGroupKey(Object edgeId, boolean fixed) {
    this(edgeId, fixed, DEFAULT_GROUP, DEFAULT_GROUP);
  }

  /**
   * Initializes the edge with the given fixed state and an explicit edge group
   * id..
   */
  public EdgeGroupKey(Object edgeId, boolean fixed, Object sourceGroup, Object targetGroup) {
    this.edgeId = edgeId;
    this.fixed = fixed;
    setSourceGroup(sourceGroup);
    setTargetGroup(targetGroup);
  }

  /**
   * edgeId must be non-null here and in hashCode.
   */
  public boolean equals(Object obj) {
    if(this == obj) return true;
    if (obj == null ||getClass() != obj.getClass())
    {
      return false;
    }
    EdgeGroupKey e = (EdgeGroupKey)obj;
    return fixed == e.fixed
      && edgeId.equals(e.edgeId)
      && sourceGroup.equals(e.sourceGroup)
      && targetGroup.equals(e.targetGroup);
  }

  /**
   * Every field that equals compares takes part in the hash. Calling a setter while the key sits
   * in a hash-based collection strands it under its old hash.
   */
  public int hashCode() {
    int result = edgeId.hashCode();
    result = 31*result + (fixed ? 1 : 0);
    result = 31*result + sourceGroup.hashCode();
    result = 31*result + targetGroup.hashCode();
    return result;
  }

  public Object getEdgeId() {
    return edgeId;
  }

  public void setEdgeId(Object edgeId) {
    this.edgeId = edgeId;
  }

  public Object getSourceGroup() {
    return sourceGroup;
  }

  public void setSourceGroup(Object edgeGroupId) {
    if (edgeGroupId == null) {
      this.sourceGroup = DEFAULT_GROUP;
    } else {
      this.sourceGroup = edgeGroupId;
    }
  }

  public Object getTargetGroup() {
    return targetGroup;
  }

  public void setTargetGroup(Object edgeGroupId) {
    if (edgeGroupId == null) {
      this.targetGroup = DEFAULT_GROUP;
    } else {
      this.targetGroup = edgeGroupId;
    }
  }

  public boolean isFixed() {
    return fixed;
  }

  public void setFixed(boolean fixed) {
    this.fixed = fixed;
  }

  public String toString() {
    return "[ID=" + edgeId + " groupIDs=" + sourceGroup +"," + targetGroup + " fixed=" + fixed + "]";
  }

}
