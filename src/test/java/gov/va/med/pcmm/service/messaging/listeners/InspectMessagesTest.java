/*
 * Checks the common-events JMS service's JMX inspectMessages report. The listener is stopped so
 * that two sent events stay queued. The test then reads them back, first all at once and then
 * filtered by a messy comma-separated id list. Restarting the listener in finally lets the queue
 * drain even when an assertion fails.
 */
package gov.va.med.pcmm.service.messaging.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gov.va.med.pcmm.AbstractContextTest;
import gov.va.med.pcmm.service.messaging.events.TVCRoleRemovedEvent;

import java.lang.management.ManagementFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.management.ObjectName;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.Lifecycle;

public class InspectMessagesTest extends AbstractContextTest {

	private static final String EMPTY = "No messages in queue: pcmm.commonEvents";

	@Autowired
	private CommonEventsJMSService service;

	@Autowired
	@Qualifier("commonEventsListener")
	private Lifecycle listener;

	/**
	 * Invokes the operation on the platform MBean server; the signature array names the single
	 * String parameter so that the invoke call can match the operation.
	 */
	private static String inspect(String messageIds) throws Exception {
		return (String) ManagementFactory.getPlatformMBeanServer().invoke(
				new ObjectName("gov.va.med.pcmm.service.messaging.listeners:name=commonEventsJMSService,type=CommonEventsJMSService"),
				"inspectMessages", new Object[] { messageIds }, new String[] { String.class.getName() });
	}

	/**
	 * The lambda cannot throw checked JMX exceptions, so they are rethrown unchecked and end the
	 * wait instead of being polled past.
	 */
	private static void waitForEmptyQueue() throws InterruptedException {
		waitFor(() -> {
			try {
				return EMPTY.equals(inspect(""));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
	}

	@Test
	public void listsWaitingMessagesOverJmx() throws Exception {
		waitForEmptyQueue();
		// With the listener stopped, nothing consumes the queue, so both messages below stay
		// visible to inspection.
		listener.stop();
		try {
			service.requestProcessTVCRoleRemoved(new TVCRoleRemovedEvent(null, "inspected"), "606");
			service.flagForCprsHeaderUpdate(-7L);
			String all = inspect("");
			assertTrue(all, all.contains("eventType : processTVCRoleRemovedEvent\n\rstationNumber : 606\n\revent : "));
			assertTrue(all, all.contains("overrideMessage=inspected"));
			assertTrue(all, all.contains("eventType : markForCprsHeaderUpdateEvent\n\revent : "));
			assertTrue(all, all.contains("teamId=-7"));

			Matcher ids = Pattern.compile("messageId : (\\S+)").matcher(all);
			assertTrue(ids.find());
			String first = ids.group(1);
			assertTrue(ids.find());
			// The spaces and the empty entry around the first id expect blanks to be ignored; the
			// result must hold only that message, not the second id found or the header-update
			// event.
			String one = inspect(" , " + first + " ,, ");
			assertTrue(one, one.contains(first));
			assertFalse(one, one.contains(ids.group(1)));
			assertFalse(one, one.contains("markForCprsHeaderUpdateEvent"));
		} finally {
			listener.start();
		}
		waitForEmptyQueue();
		// A blank argument is expected to give the same empty-queue report as an empty string.
		assertEquals(EMPTY, inspect(" "));
	}
}
