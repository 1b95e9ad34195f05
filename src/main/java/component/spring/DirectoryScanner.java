package component.spring;

import java.io.File;
import java.io.FileFilter;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.jmx.export.annotation.ManagedAttribute;
import org.springframework.jmx.export.annotation.ManagedOperation;
import org.springframework.jmx.export.annotation.ManagedResource;

/**
 * This is a quick & dirty example of how to integrate JMX (annotated) Spring components
 * with the JBoss Spring integration adapter.   Note that lifecycle cycle events
 * are not delivered to an MBean version of the component, but rather throug the Controllable
 * interface.
 * 
 * A Spring component.  When annotated with JMX management, Spring will automatically
 * expose the method and attributes marked for management as a managed bean.  Spring
 * will take car of the annoying object-name management.
 * 
 */
@ManagedResource(description = "Directory Scanner Component.", objectName = "demo.integration:name=DirectoryScanner,type=SpringComponent")
public class DirectoryScanner implements Controllable {
	
	/**
	 * Shared by all instances; the messages below carry no instance identity.
	 */
	private static Log log = LogFactory.getLog(DirectoryScanner.class);
			
	private File location;
	
	private boolean started;

	private FileListFilter fileFilter;
	
	@ManagedAttribute(description = "Comma separated list of file extension to scan for.")
	public String getExtensionList() {
		// Null until an extension list has been set.
		return(fileFilter != null ? fileFilter.toString() : null);
	}

	@ManagedAttribute
	public void setExtensionList(String extensionList) {
		// Each call replaces the whole filter rather than adding to it.
		fileFilter = new FileListFilter(extensionList);
	}

	@ManagedAttribute(description = "The directory location to scan.")
	public String getLocation() {
		return(location != null ? location.getPath() : null);
	}

	@ManagedAttribute
	public void setLocation(String path) {
		// A relative path resolves against the process working directory, as java.io.File does.
		location = new File(path);
	}
	
	/**
	 * Perform the actual file scanning.
	 * 
	 * @throws RuntimeException
	 */
	public void scan() throws RuntimeException {
		// Scanning does nothing until start() runs and again after stop(), so calls made while
		// stopped are silently ignored.
		if(started) {
			
			// A missing or non-directory location only logs a warning; no exception reaches the
			// caller.
			if(location != null && location.isDirectory()) {
				
				File[] files = location.listFiles(fileFilter);
				
				log.info("Scanned [" + files.length + "] files with extensions [ " + getExtensionList() + "]" +
						" from [" + location.getAbsolutePath() + "]");
				
			} else {
				log.warn("Unable to scan location [" + (location != null ? location.getAbsolutePath() : null) + "].  Make sure it's valid.");
			}
		}
	}

	@ManagedOperation(description="Lifecycle to start component.")
	public void start() {
		started = true;
		log.info("**** Directory Scanner Compoennt started OK.");		
	}

	@ManagedOperation(description="Lifecycle to stop component.")
	public void stop() {
		started = false;
		log.info("**** Directory Scanner Compoennt stopped OK.");		
	}
	
	/**
	 * Quick & dirty implementation of a file filter.  Accepts every file for "*",
	 * otherwise files whose name ends with one of the comma separated "filters".
	 */
	private class FileListFilter implements FileFilter {

		private String filters;

		public FileListFilter(String filters) {
			this.filters = filters;
		}
		
		@Override
		public String toString() {
			return(filters);
		}
		
		public boolean accept(File file) {
			// "*" accepts regular files only. Any other value is a list of extensions, white space
			// around each one ignored.
			if(filters.equals("*")) {
				return(file.isFile());
			}
			for(String extension : filters.split(",")) {
				if(file.getName().endsWith(extension.trim())) {
					return(true);
				}
			}
			return(false);
		}
	}
}
