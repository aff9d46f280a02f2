package fr.alvitec.gramofone.pb;

import org.sat4j.core.VecInt;
import org.sat4j.pb.IPBSolver;
import org.sat4j.pb.PseudoOptDecorator;
import org.sat4j.specs.ContradictionException;
import org.sat4j.specs.IVecInt;

/**
 * <h1> Manage several solutions getting of the Pseudoboolean formulation.</h1>
 */
public class PseudoAllSolutionDecorator extends PseudoOptDecorator {

	public PseudoAllSolutionDecorator(IPBSolver solver) {
		super(solver);
	}

	/** Adds a clause that blocks the current model so it cannot be found again.
	 * @throws ContradictionException
	 */
	public void discardCurrentSolution() throws ContradictionException {
		// Blocks the entire model, every variable, rather than a prefix of it.
		int[] last = super.model();
		IVecInt vi = new VecInt(last.length);
		for (int lit: last){
			vi.push(-lit);
		}
		addClause(vi);
	}
}
