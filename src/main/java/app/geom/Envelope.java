/*
 * Keeps a piecewise linear line as a sorted list of segments and combines lines through one
 * cut-and-merge routine. cuts gathers every segment end of both lines plus the positions where
 * their values cross. merge then rebuilds the segment list over each interval between cuts, taking
 * the larger or smaller value where both lines are defined. addSegment, the extend and insert
 * methods, and mergeMax and mergeMin all go through merge, while valueAt and distanceTo scan the
 * segments linearly.
 */
package app.geom;

import java.util.ArrayList;
import java.util.List;

/**
 * A border line along one axis: segments over position ranges, each with a value that changes
 * linearly from its start to its end. Used as the outline of a node side; positions run along the
 * side and values across it.
 */
public class Envelope {
  /** Segments as {start, end, startValue, endValue}, sorted by start, not overlapping. */
  private final List segments = new ArrayList();

  /**
   * Starts empty; used for temporary lines and for copies whose segments are filled in directly.
   */
  private Envelope() {
  }

  /** Creates a flat line at the value from start to end. */
  public Envelope(double start, double end, double value) {
    this(start, end, value, value);
  }

  /** Creates a straight line from (start, startValue) to (end, endValue). */
  public Envelope(double start, double end, double startValue, double endValue) {
    addSegment(start, end, startValue, endValue);
  }

  /** Adds a straight segment; where it overlaps the line, the larger value wins. */
  public void addSegment(double start, double end, double startValue, double endValue) {
    Envelope other = new Envelope();
    // Wrapping the single segment in a temporary line lets the general merge handle overlaps with
    // existing segments.
    other.segments.add(segment(start, end, startValue, endValue));
    merge(other, true);
  }

  private static double[] segment(double start, double end, double v0, double v1) {
    // Reversed input is normalised so that start ≤ end, swapping the values with the ends:
    // segment(5, 1, 7, 3) gives {1, 5, 3, 7}.
    return start <= end ? new double[]{start, end, v0, v1} : new double[]{end, start, v1, v0};
  }

  /** Returns the value at the position, or NaN where the line has no segment. */
  public double valueAt(double position) {
    for (int i = 0; i < segments.size(); i++) {
      double[] s = (double[]) segments.get(i);
      // At a position shared by two adjacent segments, the earlier segment answers.
      if (position >= s[0] && position <= s[1]) {
        return at(s, position);
      }
    }
    return Double.NaN;
  }

  private static double at(double[] s, double p) {
    // A zero-length segment reports the larger of its two values; otherwise the value is
    // interpolated. Example: {0, 10, 2, 6} at 5 gives 2 + 4·5/10 = 4.
    return s[1] == s[0] ? Math.max(s[2], s[3]) : s[2] + (s[3] - s[2]) * (p - s[0]) / (s[1] - s[0]);
  }

  /** Returns the first position of the line. */
  public double getStart() {
    return segments.isEmpty() ? Double.NaN : ((double[]) segments.get(0))[0];
  }

  /** Returns the last position of the line. */
  public double getEnd() {
    return segments.isEmpty() ? Double.NaN : ((double[]) segments.get(segments.size() - 1))[1];
  }

  /** Returns the smallest value of the line. */
  public double getMinValue() {
    // An empty line gives Double.MAX_VALUE here and -Double.MAX_VALUE from getMaxValue.
    double min = Double.MAX_VALUE;
    for (int i = 0; i < segments.size(); i++) {
      double[] s = (double[]) segments.get(i);
      min = Math.min(min, Math.min(s[2], s[3]));
    }
    return min;
  }

  /** Returns the largest value of the line. */
  public double getMaxValue() {
    double max = -Double.MAX_VALUE;
    for (int i = 0; i < segments.size(); i++) {
      double[] s = (double[]) segments.get(i);
      max = Math.max(max, Math.max(s[2], s[3]));
    }
    return max;
  }

  /**
   * Returns an independent copy, with positions and values negated as asked: a mirrored copy of
   * a side seen from the other side.
   */
  public Envelope copy(boolean mirrorPositions, boolean mirrorValues) {
    Envelope e = new Envelope();
    for (int i = 0; i < segments.size(); i++) {
      double[] s = (double[]) segments.get(i);
      // Mirroring positions maps [s0, s1] to [-s1, -s0] and swaps the values so each value stays
      // at its mirrored position; the list is then reversed so it stays sorted by start. Example:
      // {1, 3, 5, 9} becomes {-3, -1, 9, 5}.
      double p0 = mirrorPositions ? -s[1] : s[0];
      double p1 = mirrorPositions ? -s[0] : s[1];
      double v0 = mirrorPositions ? s[3] : s[2];
      double v1 = mirrorPositions ? s[2] : s[3];
      e.segments.add(new double[]{p0, p1, mirrorValues ? -v0 : v0, mirrorValues ? -v1 : v1});
    }
    if (mirrorPositions) {
      java.util.Collections.reverse(e.segments);
    }
    return e;
  }

  /** Same as {@link #extendMin(double, double, double)}. */
  public void insertMin(double start, double end, double value) {
    extendMin(start, end, value);
  }

  /** Same as {@link #extendMax(double, double, double)}. */
  public void insertMax(double start, double end, double value) {
    extendMax(start, end, value);
  }

  /** Moves the line along its positions. */
  public void shiftPosition(double delta) {
    for (int i = 0; i < segments.size(); i++) {
      double[] s = (double[]) segments.get(i);
      // The segment arrays are changed in place.
      s[0] += delta;
      s[1] += delta;
    }
  }

  /** Moves the line across, adding delta to every value. */
  public void shiftValue(double delta) {
    for (int i = 0; i < segments.size(); i++) {
      double[] s = (double[]) segments.get(i);
      s[2] += delta;
      s[3] += delta;
    }
  }

  /**
   * Returns the smallest difference other minus this over the positions both lines cover, or
   * Double.MAX_VALUE if they share no position.
   */
  public double distanceTo(Envelope other) {
    double min = Double.MAX_VALUE;
    // Between consecutive cuts both lines are linear, so their difference is smallest at a cut and
    // checking only the cuts is enough; cuts where either line has no value are skipped.
    List cuts = cuts(this, other);
    for (int i = 0; i < cuts.size(); i++) {
      double p = ((Double) cuts.get(i)).doubleValue();
      double a = valueAt(p);
      double b = other.valueAt(p);
      if (!Double.isNaN(a) && !Double.isNaN(b)) {
        min = Math.min(min, b - a);
      }
    }
    return min;
  }

  /** Merges the other line into this one; where both have values, the larger one wins. */
  public void mergeMax(Envelope other) {
    merge(other, true);
  }

  /** Merges the other line into this one; where both have values, the smaller one wins. */
  public void mergeMin(Envelope other) {
    merge(other, false);
  }

  /** Same as {@link #mergeMax(Envelope)}. */
  public void merge(Envelope other) {
    mergeMax(other);
  }

  /** Merges a flat segment from start to end at the value; the smaller value wins. */
  public void extendMin(double start, double end, double value) {
    mergeMin(new Envelope(start, end, value));
  }

  /** Merges a flat segment from start to end at the value; the larger value wins. */
  public void extendMax(double start, double end, double value) {
    mergeMax(new Envelope(start, end, value));
  }

  /** All segment ends of both lines, plus the positions where their values cross, sorted. */
  private static List cuts(Envelope a, Envelope b) {
    // A TreeSet sorts the positions and drops duplicates.
    java.util.TreeSet set = new java.util.TreeSet();
    Envelope[] both = {a, b};
    for (int k = 0; k < 2; k++) {
      for (int i = 0; i < both[k].segments.size(); i++) {
        double[] s = (double[]) both[k].segments.get(i);
        set.add(Double.valueOf(s[0]));
        set.add(Double.valueOf(s[1]));
      }
    }
    List base = new ArrayList(set);
    // The loop walks the copied list, so crossings added to the set are not tested again.
    for (int i = 0; i + 1 < base.size(); i++) {
      double p = ((Double) base.get(i)).doubleValue();
      double q = ((Double) base.get(i + 1)).doubleValue();
      double m = (p + q) / 2;
      double da = a.valueAt(m) - b.valueAt(m);
      // The differences are sampled a tiny step inside the interval, so a neighbouring segment's
      // value at a shared end is never read.
      double dp = a.valueAt(p + (q - p) * 1e-9) - b.valueAt(p + (q - p) * 1e-9);
      double dq = a.valueAt(q - (q - p) * 1e-9) - b.valueAt(q - (q - p) * 1e-9);
      // A sign change means the lines cross inside the interval, and the crossing is found by
      // linear interpolation. Example: dp = 2 and dq = -2 put it at the middle of p and q.
      if (!Double.isNaN(da) && !Double.isNaN(dp) && !Double.isNaN(dq) && dp * dq < 0) {
        set.add(Double.valueOf(p + (q - p) * dp / (dp - dq)));
      }
    }
    return new ArrayList(set);
  }

  private void merge(Envelope other, boolean max) {
    List cuts = cuts(this, other);
    List result = new ArrayList();
    for (int i = 0; i + 1 < cuts.size(); i++) {
      double p = ((Double) cuts.get(i)).doubleValue();
      double q = ((Double) cuts.get(i + 1)).doubleValue();
      double m = (p + q) / 2;
      // The midpoint shows whether a line covers the whole interval, because coverage can change
      // only at cuts.
      boolean inA = !Double.isNaN(valueAt(m));
      boolean inB = !Double.isNaN(other.valueAt(m));
      if (!inA && !inB) {
        // Intervals that neither line covers are dropped, which leaves a gap in the result.
        continue;
      }
      double vp;
      double vq;
      if (inA && inB) {
        // Crossings are cuts, so the winner is the same line throughout the interval and picking
        // it at each end gives one straight segment.
        vp = pick(max, side(this, p, q, true), side(other, p, q, true));
        vq = pick(max, side(this, p, q, false), side(other, p, q, false));
      } else {
        Envelope e = inA ? this : other;
        vp = side(e, p, q, true);
        vq = side(e, p, q, false);
      }
      result.add(new double[]{p, q, vp, vq});
    }
    // When no interval of positive length is covered, only a point segment at the first cut is
    // kept, carrying the winning value there.
    if (cuts.size() == 1 || result.isEmpty() && !cuts.isEmpty()) {
      // a single point: keep the point segments
      double p = ((Double) cuts.get(0)).doubleValue();
      double a = valueAt(p);
      double b = other.valueAt(p);
      double v = Double.isNaN(a) ? b : Double.isNaN(b) ? a : pick(max, a, b);
      result.add(new double[]{p, p, v, v});
    }
    // The new list is sorted because the cuts are. Segments are split at every cut of both lines,
    // so the segment count can grow with each merge.
    segments.clear();
    segments.addAll(result);
  }

  /** The value of the line within (p, q) taken at p or at q. */
  private static double side(Envelope e, double p, double q, boolean atStart) {
    double eps = (q - p) * 1e-9;
    double v = e.valueAt(atStart ? p + eps : q - eps);
    double[] s = null;
    for (int i = 0; i < e.segments.size() && s == null; i++) {
      double[] t = (double[]) e.segments.get(i);
      // The segment holding the interval's midpoint spans the whole interval, so its formula is
      // evaluated exactly at p or q. The nudged valueAt result is used when no such segment is
      // found.
      if (t[0] <= (p + q) / 2 && (p + q) / 2 <= t[1]) {
        s = t;
      }
    }
    return s == null ? v : at(s, atStart ? p : q);
  }

  private static double pick(boolean max, double a, double b) {
    return max ? Math.max(a, b) : Math.min(a, b);
  }
}
