package component.spring;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextClosedEvent;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.context.event.ContextStartedEvent;
import org.springframework.context.event.ContextStoppedEvent;

/**
 * This listener it put in place to track the events that are being genreated by the
 * spring framework.  It's needed only to demo cool logging capabilities and will
 * not have any bearings on your application otherwise.
 */
public class SpringApplicationEventListner implements ApplicationListener {

	/**
	 * One logger for every listener instance.
	 */
	private static Log log = LogFactory.getLog(SpringApplicationEventListner.class);

	/**
	 * A public no-argument constructor lets Spring create this listener as a plain bean.
	 */
	public SpringApplicationEventListner() {}
	
	/**
	 * This gets called for ALL spring related events, which are mostly flagged as belonging
	 * to one of the Spring Context states: started, stopped, refreshed, closed.  Any other
	 * event is logged as is.
	 */
	@Override
	public void onApplicationEvent(ApplicationEvent event) {
		// The four context event types are separate classes, so the branch order does not matter.
		// Any other event, including custom ones, falls through to the generic toString() branch.
		if (event instanceof ContextStartedEvent) {
			log.info("**** SPRING CYCLE: CONTEXT_STARTED ****");
			
		} else if (event instanceof ContextStoppedEvent) {
			log.info("**** SPRING CYCLE: CONTEXT_STOPPED ****");
			
		} else if (event instanceof ContextRefreshedEvent) {
			log.info("**** SPRING CYCLE: CONTEXT_REFRESHED ****");
			
		} else if (event instanceof ContextClosedEvent) {
			log.info("**** SPRING CYCLE: CONTEXT_CLOSED ****");
			
		} else {
			log.info("**** SPRING EVENT: " + event.toString() + " ****");
		}
	}
}
