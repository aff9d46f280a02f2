/* Stand-in for the Cytoscape 2.x host, which no registry serves: a protein of the root graph. */
package cytoscape;

public class CyNode {

	private final String identifier;
	private final int rootGraphIndex;

	CyNode(String identifier, int rootGraphIndex) {
		this.identifier = identifier;
		this.rootGraphIndex = rootGraphIndex;
	}

	public String getIdentifier() {
		return identifier;
	}

	public int getRootGraphIndex() {
		return rootGraphIndex;
	}

	@Override
	public String toString() {
		return identifier;
	}
}
