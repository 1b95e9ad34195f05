package integration.jboss;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * JMX Adapter to forward calls to JMX MBEANS to the Spring component lifecycles.
 * This neat trick allows us to expose and use all annotation bean configuration
 * available today in the Spring ecosystem.  It also hides some runtime startup
 * details of the Spring Framework itself.
 */
public class JBossSpringAdapter implements JBossSpringAdapterMBean {

	private static Log log = LogFactory.getLog(JBossSpringAdapter.class);
	
	private boolean created;
	
	private boolean started;

	private String springConfigPath;
	
	private long errorCount;

	private ClassPathXmlApplicationContext spring;

	@Override
	public boolean isStarted() {
		return started;
	}
	
	@Override
	public void setSpringConfigPath(String springConfigPath) {
		this.springConfigPath = springConfigPath;
	}
	
	@Override
	public String getSpringConfigPath() {
		return(springConfigPath);
	}
	
	@Override
	public long getErrorCount() {
		return(errorCount);
	}

	/**
	 * Spring life checker.
	 * 
	 * @return boolean value indicating the state of the Spring context.
	 */
	@Override
	public boolean isSpringLoaded() {
		// False before create() succeeds and after destroy() clears the reference; otherwise it
		// reflects the live context.
		return(spring != null ? spring.isActive() : false);
	}

	/**
	 * Spring bean information access.
	 * 
	 * @return array of compnent names registered/active in Spring.
	 */
	@Override
	public String[] getSpringComponents() {
		return(isSpringLoaded() ? spring.getBeanDefinitionNames() : null);
	}

	/**
	 * Spring bean counter.
	 * 
	 * @return number of components registered/active in Spring.
	 */
	@Override
	public long getSpringComponentCount() {
		return(isSpringLoaded() ? spring.getBeanDefinitionCount() : 0);
	}

	/**
	 * Non-Spring Lifecycle source.  Here we call the Spring ClassPathXmlApplicationContext
	 * constructor with the defined path inside the deployment.
	 */
	@Override
	public void create() {
		log.info("**** CYCLE: CREATE ****");
		
		if(!created) {
			try {
				// The path constructor refreshes the context at once, so it is already active when
				// start() runs. start() refreshes only after stop() has closed it.
				spring = new ClassPathXmlApplicationContext(springConfigPath);
				// Closes the context on JVM shutdown even if destroy() is never called.
				spring.registerShutdownHook();

				created = true;
				
			} catch(Exception e) {
				errorCount++;
				// created stays false on failure, so a later create() tries again; each failure
				// adds one to errorCount.
				created = false;
				
				log.error("Unable to start Spring Context", e);
			}
		}
	}

	/**
	 * Non-Spring Lifecycle source.  We call the Spring ClassPathXmlApplicationContext
	 * destroy method which takes care of all of the Java heap cleanup for us.
	 */
	@Override
	public void destroy() {
		log.info("**** CYCLE: DESTROY ****");
		
		if(created) {
			try {
				// Stopping first clears started, so a later start() is not skipped.
				this.stop();
				
				// The context is closed here unless stop() already closed it; the reference is
				// cleared either way.
				if(spring.isActive()) {
					spring.close();
					spring.destroy();
				}
				spring = null;
				
				created = false;
				
			} catch(Throwable e) {
				log.error(" Failed to destroy component. ", e);
			}
		}
	}
	
	/**
	 * Non-Spring Lifecycle source.  This is where we make a call to the Spring
	 * refresh() method which effective loads the full Spring definition context.
	 */
	@Override
	public void start() throws Exception {
		log.info("**** CYCLE: START ****");
		
		if(!started) {
			try {
				// refresh() followed by start() rebuilds a context that stop() closed earlier.
				if(!spring.isActive()) {
					spring.refresh();
					spring.start();
				}

				started = true;
				
				log.info("**** Spring context started OK.****");
				
			} catch(Throwable e) {
				errorCount++;
				started = false;
				
				log.error("**** Failed to start Spring context:", e);
			}
		}
	}
	
	/**
	 * Non-Spring Lifecycle source.  Call the ClassPathXmlApplicationContext close()
	 * method in response to the JMX STOP API which in effect takes steps to shutdown
	 * Spring as cleanly, but quickly, as possible.
	 */
	@Override
	public void stop() {
		log.info("**** CYCLE: STOP ****");
		
		if(started) {
			try {
				// close() shuts the context down rather than pausing it; the next start() must
				// refresh it again.
				spring.close();

				started = false;
				
				log.info("**** Spring context stopped OK.****");
				
			} catch(Throwable e) {
				errorCount++;
				// started is cleared even on failure, so a later start() will try again.
				started = false;
				
				log.error("**** Failed to stop Spring context:", e);
			}
		}
	}
}
