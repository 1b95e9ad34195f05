package component.spring;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Collects the lines one class logs; with nothing else on the class path, spring-jcl hands
 * them to java.util.logging.
 */
public class LogLines extends Handler {

	public final List<String> lines = new CopyOnWriteArrayList<String>();

	private final Logger logger;

	public LogLines(Class<?> source) {
		logger = Logger.getLogger(source.getName());
		logger.addHandler(this);
	}

	/**
	 * Waits at most five seconds for a line that holds the text.
	 */
	public boolean has(String text) throws InterruptedException {
		for(long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			for(String line : lines) {
				if(line.contains(text)) {
					return(true);
				}
			}
		}
		return(false);
	}

	@Override
	public void publish(LogRecord record) {
		lines.add(record.getMessage());
	}

	@Override
	public void flush() {}

	@Override
	public void close() {
		logger.removeHandler(this);
	}
}
