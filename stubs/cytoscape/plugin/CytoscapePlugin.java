/* Stand-in for the Cytoscape 2.x host, which no registry serves: the base class of the plug-in
 * class that the host creates at start-up. */
package cytoscape.plugin;

public abstract class CytoscapePlugin {
}
