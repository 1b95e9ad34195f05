package component.spring;

/**
 * This defines the basic start/stop lifecycle that can be manage by Spring,
 * along with any corresponding bean defined as Controllable.
 * 
 */
public interface Controllable {

	/**
	 * Start/init component.
	 */
	public void start();

	/**
	 * Stop/destroy component.
	 */
	public void stop();
}
