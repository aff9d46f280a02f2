/*
 * Builds a pseudo-boolean optimization problem for each connected component of a graph, parses it
 * with the sat4j OPB reader, and turns solver models into SubGraphResult entries gathered in one
 * shared results list. perform collects every model the solver yields for each component, blocking
 * each found model with a clause so the next solve must return a different one.
 * performOnlyFirstSolution stops at the first component that yields a model. A result's score is
 * the component's maximum score minus the solver objective; results is not cleared between calls
 * on the same instance.
 */
package fr.alvitec.gramofone.pb;

import fr.alvitec.gramofone.commons.Parameters;
import fr.alvitec.gramofone.graphs.MyGraph;
import fr.alvitec.gramofone.graphs.SubGraphResult;
import fr.alvitec.gramofone.ui.GMTask;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.sat4j.core.VecInt;
import org.sat4j.pb.IPBSolver;
import org.sat4j.pb.PseudoOptDecorator;
import org.sat4j.pb.SolverFactory;
import org.sat4j.pb.reader.OPBReader2007;
import org.sat4j.reader.ParseFormatException;
import org.sat4j.reader.Reader;
import org.sat4j.specs.ContradictionException;
import org.sat4j.specs.IOptimizationProblem;
import org.sat4j.specs.IVecInt;
import org.sat4j.specs.TimeoutException;

/**
 * <h1> Formulate and solve our problem with sat4j PseudoBoolean Solver.</h1>
 * 
 */
public class LaunchPseudoBoolean {
	private final ArrayList<SubGraphResult> results = new ArrayList<SubGraphResult>();
	/**
	 * Models seen for the current component only; perform clears it before each component so
	 * addModel compares against that component's models alone.
	 */
	private final ArrayList<int[]> componentModels = new ArrayList<int[]>();

	/** Init the problem solving.
	 * @param g The graph for which to find matches.
	 * @param task The progress bar to be managed. 
	 * @return The result.
	 */
	public ArrayList<SubGraphResult> perform(MyGraph g, GMTask task){
		for(MyGraph connectedComponent : g.getConnectedComponent()){
			componentModels.clear();
			resolveTheBetter(connectedComponent, task);
		}
		// Sorting uses SubGraphResult's own ordering and is skipped when the list is empty or its
		// first entry is null.
		if(results.size() > 0 && results.get(0) != null){
			Collections.sort(results);
		}
		return results;
	}

	/** Init the problem solving. Stop only when the first solution found.
	 * @param g The graph for which to find matches.
	 * @param task The progress bar to be managed.
	 * @return The result.
	 * @throws TimeoutException
	 */
	public ArrayList<SubGraphResult> performOnlyFirstSolution(MyGraph g, GMTask task) throws TimeoutException{
		for(MyGraph connectedComponent : g.getConnectedComponent()){
			// Components before the first one that yields a model add nothing to results.
			if(resolveOne(connectedComponent, task))
				break;
		}
		return results;
	}

	/**
	 * A repeated model would mean the blocking clause did not exclude it; the thrown exception is
	 * not caught in resolveTheBetter and leaves perform.
	 */
	private void addModel(int[] newModel, @SuppressWarnings("unused") int size){
		for(int[] model : componentModels){
			if(Arrays.equals(model, newModel)){
				System.err.println("ALREADY EXISTS !!!!!");
				throw new IllegalArgumentException("seen a solution already seen !");
			}
		}
		componentModels.add(newModel);
	}


	/**
	 * Example: 10 edges, 2 deletions at penalty 3 and 1 insertion at penalty 5 give 10+6+5=21, so
	 * an objective of 4 yields a result score of 17.
	 */
	private Number computeScoreMax(MyGraph g){
		int scoreMax = 0;
		scoreMax += g.getEdges().size();
		scoreMax += g.getNdel() * Parameters.getInstance().getDelPenalty();
		scoreMax += g.getNins() * Parameters.getInstance().getInsPenalty();
		return scoreMax;
	}

	/** Resolve the problem by finding the maximum solutions for the formulated one.
	 * @param g The graph for which to find matches.
	 * @param task The progress bar to be managed. 
	 */
	private void resolveTheBetter(MyGraph g, GMTask task){
		Number scoreMax = computeScoreMax(g);
		IPBSolver solver = new PseudoAllSolutionDecorator(SolverFactory.newDefault());
		solver.setTimeout(Parameters.getInstance().getTimeOut());
		Reader reader = new OPBReader2007(solver);
		System.out.println("Launch PseudoBoolean Solver...");
		if (task != null)
			task.updateStatusText("Launch PseudoBoolean Solver...");
		try {
			final Constraints constraints = new Constraints();
			IOptimizationProblem optproblem =  (IOptimizationProblem)
					reader.parseInstance(constraints.getConstraints(g));
			boolean isSatisfiable = false;
			try{
				// Runs until the solver finds no further model, the interrupt flag is set, or an
				// exception ends it; each solve must avoid all models blocked so far.
				while (optproblem.admitABetterSolution()&& !Parameters.getInstance().isInterrupted()) {
					if (!isSatisfiable) {
						if(optproblem.nonOptimalMeansSatisfiable()	){
							if (optproblem.hasNoObjectiveFunction()) {
								System.out.println("has no obj");
								return;
							}
							System.out.println("Program is satisfiable");
						}
						isSatisfiable = true;
						System.out.println("Optimizing...");
					}
					// Checked before conversion so that a duplicate stops enumeration instead of
					// adding a repeated result.
					addModel(optproblem.model(), g.getSize());
					results.add(g.model2SubGraph(optproblem.model(), scoreMax.floatValue() -optproblem.calculateObjective().floatValue(), constraints ));
					if (task != null) 
						task.updateStatus(results.size());
					discardThisProteinSolution(solver, g.getSize(), optproblem.model());
				}
				if (isSatisfiable) {
					System.out.println("Optimum solution found");
				} else {
					System.out.println("Unsatisfiable problem");
				}
			}
			catch(ContradictionException ex){
				assert (isSatisfiable);
				System.out.println("Optimum solution found..");
			}
		} catch (FileNotFoundException e) {
			System.out.println("File not found");
			e.printStackTrace();
		} catch (ParseFormatException e) {
			System.out.println("Parse error");
			e.printStackTrace();
		} catch (IOException e) {
			System.out.println("i/o ex");
			e.printStackTrace();
		} catch (ContradictionException e) {
			System.out.println("Unsatisfiable (trivial)!");
			e.printStackTrace();
		} catch (TimeoutException e) {
			System.out.println("Timeout, sorry!");
			e.printStackTrace();
		} 
	}

	/**
	 * Only the first size literals are negated, so the model must hold at least size entries; an
	 * assignment differing only beyond them stays blocked.
	 */
	private void discardThisProteinSolution(IPBSolver solver, int size, int[] model)
			throws ContradictionException {
		IVecInt vi = new VecInt(size);
		for(int i = 0; i < size; i++){
			// Example: model [1, -2, 3] with size 3 gives the clause (-1 or 2 or -3), which rules
			// out exactly that assignment.
			vi.push(-model[i]);
		}
		solver.addClause(vi);
	}


	/** Resolve the problem by finding only the first solution for the formulated one.
	 * @param g The graph for which to find matches.
	 * @param task The progress bar to be managed. 
	 */
	private boolean resolveOne(MyGraph g, GMTask task) throws TimeoutException {
		IPBSolver solver = new PseudoOptDecorator(SolverFactory.newDefault());
		solver.setTimeout(Parameters.getInstance().getTimeOut());
		Number scoreMax = computeScoreMax(g);
		Reader reader = new OPBReader2007(solver);
		System.out.println("Launch PseudoBoolean Solver...");
		if (task != null)
			task.updateStatusText("Launch PseudoBoolean Solver...");
		try {
			final Constraints constraints = new Constraints();
			IOptimizationProblem optproblem = (IOptimizationProblem) reader.parseInstance(constraints.getConstraints(g));
			boolean isSatisfiable = false;
			try {
				// A single call rather than a loop, so the first model found is taken whether or
				// not it is optimal.
				if (optproblem.admitABetterSolution()) {
					if (!isSatisfiable) {
						if(optproblem.nonOptimalMeansSatisfiable()){
							if (optproblem.hasNoObjectiveFunction()) {
								System.out.println("has no obj");
								return false;
							}
							System.out.println("SATISFIABLE");
						}
						isSatisfiable = true;
						System.out.println("OPTIMIZING...");
					}
					System.out.println("got one !");
					results.add(g.model2SubGraph(optproblem.model(), scoreMax.floatValue() -optproblem.calculateObjective().floatValue(), constraints ));
					// Nothing is solved afterwards in this method, so the discard has no effect on
					// its result.
					optproblem.discard();
				}
				if (isSatisfiable) {
					System.out.println("opt found");
					return true;
				} else{
					System.out.println("unsatif");
					return false;
				}

			}
			catch(ContradictionException ex){
				assert (isSatisfiable);
				System.out.println("opt found 2");
				return true;
			}
		} catch (FileNotFoundException e) {
			System.out.println("file not found");
			e.printStackTrace();
		} catch (ParseFormatException e) {
			System.out.println("parse error");
			e.printStackTrace();
		} catch (IOException e) {
			System.out.println("io ex");
			e.printStackTrace();
		} catch (ContradictionException e) {
			System.out.println("Unsatisfiable (trivial)!");
			e.printStackTrace();
		}
		// Reached only after a parse, I/O or contradiction failure was caught; a TimeoutException
		// is not caught here and goes to the caller.
		return false;
	}
}
