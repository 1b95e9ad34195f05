package integration.jboss;

/**
 * MBean interface in support of both standard and Spring Lifecylce calls.
 * This information interface will do for now.
 */
public interface JBossSpringAdapterMBean {

	/**
	 * Under the standard MBean naming rule, this interface exposes JBossSpringAdapter's operations
	 * and attributes over JMX.
	 */
	public void create();

	public void destroy();

	public void start() throws Exception;

	public void stop();

	public boolean isStarted();
	
	public void setSpringConfigPath(String springConfigPath);
	
	public String getSpringConfigPath();
	
	public long getErrorCount();

	public boolean isSpringLoaded();

	public String[] getSpringComponents();

	public long getSpringComponentCount();
}
