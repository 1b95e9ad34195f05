/*
 * Drives JBossSpringAdapter through its MBean lifecycle on the platform MBeanServer and checks its
 * attributes, the Spring components it lists and the log lines of the scanner and the event
 * listener. Each test calls host, which registers the adapter, sets its config path and invokes
 * create. close then destroys and unregisters it, so the next test can register the same
 * ObjectName, and removes both log handlers.
 */
package integration.jboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.management.ManagementFactory;
import java.util.Arrays;

import javax.management.Attribute;
import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.junit.After;
import org.junit.Test;

import component.spring.DirectoryScanner;
import component.spring.LogLines;
import component.spring.SpringApplicationEventListner;

/**
 * Hosts the adapter on the platform MBeanServer as the server does, with the shipped
 * applicationContext.xml.
 */
public class JBossSpringAdapterTest {

	/**
	 * The platform server is shared by the whole JVM, so a name left registered here would make
	 * the next registerMBean of the same name fail.
	 */
	private MBeanServer server = ManagementFactory.getPlatformMBeanServer();

	private ObjectName adapter;

	private ObjectName scanner;

	private LogLines scannerLog = new LogLines(DirectoryScanner.class);

	private LogLines listenerLog = new LogLines(SpringApplicationEventListner.class);

	private void host(String springConfigPath) throws Exception {
		adapter = new ObjectName("integration.jboss:service=JBossSpringAdapter");
		// The directoryScanner bean's MBean is registered only while the context is loaded, as
		// lifecycle asserts.
		scanner = new ObjectName("demo.integration:name=DirectoryScanner,type=SpringComponent");
		server.registerMBean(new JBossSpringAdapter(), adapter);
		// The path must be set before create, because create already loads it;
		// missingConfiguration shows a bad path counts an error at create.
		server.setAttribute(adapter, new Attribute("SpringConfigPath", springConfigPath));
		call("create");
	}

	private void call(String operation) throws Exception {
		// Null params and signature select the no-argument operation.
		server.invoke(adapter, operation, null, null);
	}

	private Object get(ObjectName name, String attribute) throws Exception {
		return(server.getAttribute(name, attribute));
	}

	private void assertUnloaded() throws Exception {
		assertEquals(false, get(adapter, "SpringLoaded"));
		assertNull(get(adapter, "SpringComponents"));
		// An unloaded adapter reports a null component list but a count of zero.
		assertEquals(0L, get(adapter, "SpringComponentCount"));
	}

	@After
	public void close() throws Exception {
		// destroy runs from whatever state the test left, including an adapter that never started
		// in missingConfiguration.
		call("destroy");
		server.unregisterMBean(adapter);
		scannerLog.close();
		listenerLog.close();
	}

	@Test
	public void deploy() throws Exception {
		host("applicationContext.xml");
		call("start");
		assertEquals(true, get(adapter, "Started"));
		assertEquals(true, get(adapter, "SpringLoaded"));
		assertEquals(0L, get(adapter, "ErrorCount"));
		String[] components = (String[]) get(adapter, "SpringComponents");
		assertTrue(Arrays.asList(components).contains("directoryScanner"));
		assertEquals((long) components.length, get(adapter, "SpringComponentCount"));

		// has polls for up to five seconds, so the scan's line need not be logged yet when start
		// returns.
		assertTrue(scannerLog.has("Scanned ["));
		assertEquals(".", get(scanner, "Location"));
		assertEquals("*", get(scanner, "ExtensionList"));
		// Values written through the MBeanServer must read back unchanged.
		server.setAttribute(scanner, new Attribute("Location", "target"));
		server.setAttribute(scanner, new Attribute("ExtensionList", "xml"));
		assertEquals("target", get(scanner, "Location"));
		assertEquals("xml", get(scanner, "ExtensionList"));
	}

	@Test
	public void lifecycle() throws Exception {
		host("applicationContext.xml");
		call("start");
		call("stop");
		assertUnloaded();
		assertFalse(server.isRegistered(scanner));
		assertTrue(scannerLog.has("stopped OK"));

		call("start");
		assertEquals(true, get(adapter, "SpringLoaded"));
		assertTrue(server.isRegistered(scanner));

		// A full stop, destroy, create and start cycle must load the context again and register
		// the scanner MBean again.
		call("stop");
		call("destroy");
		assertUnloaded();
		call("create");
		call("start");
		assertEquals(true, get(adapter, "SpringLoaded"));
		assertTrue(server.isRegistered(scanner));
	}

	@Test
	public void missingConfiguration() throws Exception {
		host("missing.xml");
		assertEquals(false, get(adapter, "SpringLoaded"));
		// The missing file is one error at create, and start adds a second instead of starting.
		assertEquals(1L, get(adapter, "ErrorCount"));
		call("start");
		assertEquals(2L, get(adapter, "ErrorCount"));
		assertEquals(false, get(adapter, "Started"));
	}

	@Test
	public void listenerLogsEvents() throws Exception {
		host("applicationContext.xml");
		call("start");
		call("stop");
		call("start");
		assertTrue(listenerLog.has("CONTEXT_REFRESHED"));
		assertTrue(listenerLog.has("CONTEXT_CLOSED"));
		assertTrue(listenerLog.has("CONTEXT_STARTED"));
	}
}
