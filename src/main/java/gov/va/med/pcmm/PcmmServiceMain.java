package gov.va.med.pcmm;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/** Starts the service from applicationContext.xml and runs until the process is stopped. */
public class PcmmServiceMain {

	public static void main(String[] args) throws InterruptedException {
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("applicationContext.xml");
		// Closes the context and its beans when the JVM shuts down.
		context.registerShutdownHook();
		// Joining its own thread never returns, which keeps the process running.
		Thread.currentThread().join();
	}
}
