/*
 * Writes a pattern FASTA file and a network FASTA file, points Parameters at them and checks the
 * scores Homologies gives. A pair scores Double.MIN_VALUE when it is not taken as homologous, for
 * instance below the threshold. The score is the same in both directions. A missing file or a
 * wrong BLAST path does not throw but sets the interrupted flag.
 */
package fr.alvitec.gramofone.proteins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.alvitec.gramofone.TestHelper;
import fr.alvitec.gramofone.commons.Parameters;

import org.junit.Before;
import org.junit.Test;

/**
 * Runs the real BLAST+ (makeblastdb and blastp on the PATH).
 */
public class HomologiesTest {

	/**
	 * The tests expect CLOSE_COPY to score at least 10 against PROTEIN and UNRELATED to score
	 * Double.MIN_VALUE against it.
	 */
	private static final String PROTEIN = "MFPCDVENWCTHCDQQDIDVQCWEIWCWWPCICVFLQFVEWLVGEWWHNEVDWCYHSVQMRWRNLIGIDWLTSMRLYDETQGMFSQCDVWMMNYSWRDDK";
	private static final String CLOSE_COPY = "MFPCDVEANCTHCDQQDIDVQCWEIWCWWPCICVFLQFVNWLVGEWWHNEVDWCYHSVQMRWRNLIGIDWLTSYRLYDETQGGFSPCEVLMMNRSWRDDK";
	private static final String UNRELATED = "SCHLFIPPSDGRPVKFQVKQNPIFDGFIIASWGKLAFQVNYWMFTYCRVPPPPESPCHDHRGEMYCEAWFVENYADHYPFKNYNSEESRSSLDFEMKSGT";

	private String networkFasta;

	@Before
	public void setUp() throws Exception {
		final Parameters parameters = Parameters.getInstance();
		parameters.setDefault();
		parameters.interrupt(false);
		parameters.setChoosePatternFastaFile(true);
		// The whole header after '>', spaces included, is the name later passed to h.
		parameters.setPatternFastaFile(TestHelper.write(".fasta", ">P1 a pattern protein", PROTEIN));
		networkFasta = TestHelper.write(".fasta", ">N1", CLOSE_COPY, ">N2", UNRELATED);
		parameters.setChooseNetworkFastaFile(true);
		parameters.setNetworkFastaFile(networkFasta);
	}

	@Test
	public void closePairCountsAndUnrelatedDoesNot() {
		final Homologies homologies = new Homologies();
		assertFalse(Parameters.getInstance().isInterrupted());
		// Names are full header texts: "N1" from the network file and "P1 a pattern protein" from
		// the pattern file.
		assertTrue(homologies.h("N1", "P1 a pattern protein") >= 10);
		assertEquals(homologies.h("N1", "P1 a pattern protein"), homologies.h("P1 a pattern protein", "N1"), 0);
		assertEquals(Double.MIN_VALUE, homologies.h("N2", "P1 a pattern protein"), 0);
		// A sequence compared with itself still scores above Double.MIN_VALUE.
		assertTrue(homologies.h("N2", "N2") != Double.MIN_VALUE);
	}

	@Test
	public void thresholdDecides() {
		final double score = new Homologies().h("N1", "P1 a pattern protein");
		// A threshold one above the observed score turns the same pair into Double.MIN_VALUE.
		Parameters.getInstance().setHomologieThreshold(score + 1);
		assertEquals(Double.MIN_VALUE, new Homologies().h("N1", "P1 a pattern protein"), 0);
	}

	@Test
	public void missingFileOrWrongBlastPathInterrupts() {
		// Only the interrupted flag reports the failure; no exception is expected.
		Parameters.getInstance().setNetworkFastaFile("/no/such/network.fasta");
		new Homologies();
		assertTrue(Parameters.getInstance().isInterrupted());

		// The flag is cleared first, so the second check cannot pass on the first failure.
		Parameters.getInstance().interrupt(false);
		Parameters.getInstance().setNetworkFastaFile(networkFasta);
		Parameters.getInstance().setPathBlast("/no/such/blast/");
		new Homologies();
		assertTrue(Parameters.getInstance().isInterrupted());
	}
}
