/*
 * Checks DirectoryScanner's filtering through the counts it logs: a temporary folder gets four
 * files and one subfolder, and each scan after a setting change must log the expected count.
 */
package component.spring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DirectoryScannerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private LogLines log = new LogLines(DirectoryScanner.class);

	@After
	public void close() {
		log.close();
	}

	@Test
	public void scanRules() throws Exception {
		folder.newFile("a.xml");
		folder.newFile("b.txt");
		folder.newFile("c.log");
		folder.newFile("d.xml.bak");
		folder.newFolder("sub");
		DirectoryScanner scanner = new DirectoryScanner();
		scanner.setLocation(folder.getRoot().getPath());
		scanner.start();

		// With no extension list set, the count is 5, so the subfolder counts along with the four
		// files.
		scanner.scan();
		assertTrue(log.has("Scanned [5] files"));

		scanner.setExtensionList("*");
		scanner.scan();
		assertTrue(log.has("Scanned [4] files"));

		scanner.setExtensionList("xml, txt");
		scanner.scan();
		// d.xml.bak must not count as an xml file.
		assertTrue(log.has("Scanned [2] files"));

		scanner.setLocation(folder.getRoot().getPath() + "/a.xml");
		scanner.scan();
		assertTrue(log.has("Unable to scan location"));

		scanner.stop();
		int logged = log.lines.size();
		// After stop, scan must log nothing, so the line count stays unchanged.
		scanner.scan();
		assertEquals(logged, log.lines.size());
	}
}
