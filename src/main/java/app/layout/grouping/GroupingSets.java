/*
 * Bundles four separately created change lists for groups, ports, edges and nodes.
 */
package app.layout.grouping;

import app.graph.ChangeList;

class GroupingSets {
    ChangeList groups = new ChangeList();
    ChangeList ports = new ChangeList();
    ChangeList edges = new ChangeList();
    ChangeList nodes = new ChangeList();
}
