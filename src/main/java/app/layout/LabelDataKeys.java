/*
 * Defines the keys under which label data is registered with a graph and looked up again. Each
 * primary key is a string that spells out its own qualified constant name, so the shown primary
 * keys differ from one another. The many further constants are aliases that point at the very same
 * object as one primary key. Data stored under an alias is therefore found under its primary key
 * and the other way round, whether keys are compared by identity or by equals.
 */
package app.layout;

/**
 * Keys of the data providers that hold label data.
 */
public class LabelDataKeys {
  /** Key of the node data that holds the boxes of each node's labels, as LayerList arrays. */
  public static final Object NODE_LABEL_LAYOUT_DPKEY = "app.layout.LabelDataKeys.NODE_LABEL_LAYOUT_DPKEY";

  /** Key of the edge data that holds the boxes of each edge's labels, as LayerList arrays. */
  public static final Object EDGE_LABEL_LAYOUT_DPKEY = "app.layout.LabelDataKeys.EDGE_LABEL_LAYOUT_DPKEY";

  /** Key of the data that marks the labels to leave alone. */
  public static final Object IGNORED_LABELS_KEY = "app.layout.LabelDataKeys.IGNORED_LABELS_KEY";

  /**
   * Key of the edge data that holds the data of each edge's labels, as LayerList arrays with one
   * entry per label.
   */
  public static final Object labelLayoutDataKey = "app.layout.LabelDataKeys.labelLayoutDataKey";

  /** Same as {@link #NODE_LABEL_LAYOUT_DPKEY}. */
  public static final Object NODE_LABELS_KEY = NODE_LABEL_LAYOUT_DPKEY;

  /** Same as {@link #NODE_LABEL_LAYOUT_DPKEY}. */
  public static final Object nodeLabelKey = NODE_LABEL_LAYOUT_DPKEY;

  /** Same as {@link #NODE_LABEL_LAYOUT_DPKEY}. */
  public static final Object nodeLabelsKey = NODE_LABEL_LAYOUT_DPKEY;

  /** Same as {@link #NODE_LABEL_LAYOUT_DPKEY}. */
  public static final Object ROW_SEGMENTS_KEY = NODE_LABEL_LAYOUT_DPKEY;

  /** Same as {@link #EDGE_LABEL_LAYOUT_DPKEY}. */
  public static final Object EDGE_LABELS_KEY = EDGE_LABEL_LAYOUT_DPKEY;

  /** Same as {@link #EDGE_LABEL_LAYOUT_DPKEY}. */
  public static final Object edgeLabelsKey = EDGE_LABEL_LAYOUT_DPKEY;

  /** Same as {@link #EDGE_LABEL_LAYOUT_DPKEY}. */
  public static final Object LABEL_KEY = EDGE_LABEL_LAYOUT_DPKEY;

  /** Same as {@link #IGNORED_LABELS_KEY}. */
  public static final Object IGNORED_LABELS = IGNORED_LABELS_KEY;

  /**
   * A private constructor, so the class holds only constants and cannot be instantiated from
   * outside.
   */
  private LabelDataKeys() {
  }

  /** Key of the edge data that gives the label styles of each edge, as an array. */
  public static final Object STYLES_KEY = "app.layout.LabelDataKeys.STYLES_KEY";
}
