/*
 * Keyed calculator that returns the calculator map given at construction, whatever graph it is
 * asked about.
 */
package layout.force;

import app.graph.DataMap;
import app.layout.LayoutGraph;

class FixedCalculator extends KeyedCalculator {
  private DataMap calculatorMap;

  FixedCalculator(DataMap map) {
    this.calculatorMap = map;
  }

  protected DataMap getCalculatorMap(LayoutGraph graph) {
    return this.calculatorMap;
  }
}
