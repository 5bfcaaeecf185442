/*
 * Base for tests that run in the full Spring context, where every persist or reload goes through
 * inTransaction, which commits before it returns. Committed rows are what queue listeners and
 * later reads see, and tests rely on this when they poll with waitFor. The factory helpers build
 * the patient, institution, team, assignment and VistaPatient rows the subclasses combine. message
 * builds the map form of a common events message.
 */
package gov.va.med.pcmm;

import static org.junit.Assert.assertTrue;

import gov.va.med.pcmm.model.lookup.CareType;
import gov.va.med.pcmm.model.lookup.sds.Institution;
import gov.va.med.pcmm.model.patient.Patient;
import gov.va.med.pcmm.model.patient.VistaPatient;
import gov.va.med.pcmm.model.patientAssignment.PatientAssignment;
import gov.va.med.pcmm.model.team.Team;
import gov.va.med.pcmm.persistence.AbstractPCMMPersistentWithVersion;
import gov.va.med.pcmm.service.messaging.listeners.CommonEventsJMSService.CommonEventsType;
import gov.va.med.pcmm.util.SerializationUtil;

import java.io.IOException;
import java.io.Serializable;

import java.time.ZonedDateTime;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/** Runs tests in the program's own context, with helpers that store rows each in a transaction of its own. */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public abstract class AbstractContextTest {

	/**
	 * Spring injects a transaction-bound EntityManager here, so em is used inside inTransaction
	 * for persist and find.
	 */
	@PersistenceContext
	protected EntityManager em;

	@Autowired
	private PlatformTransactionManager transactionManager;

	/**
	 * Builds a new TransactionTemplate on each call; it commits when work returns, and an
	 * unchecked exception from work rolls back and propagates to the test.
	 */
	protected <T> T inTransaction(Supplier<T> work) {
		return new TransactionTemplate(transactionManager).execute(status -> work.get());
	}

	/**
	 * Returns the passed entity itself, so callers read getId from it after the commit.
	 */
	protected <T> T persist(T entity) {
		return inTransaction(() -> {
			em.persist(entity);
			return entity;
		});
	}

	@SuppressWarnings("unchecked")
	protected <T extends AbstractPCMMPersistentWithVersion<T>> T reload(T entity) {
		// Finds by the entity's class and id in a fresh transaction, so the result shows committed
		// state rather than the caller's own copy. Polling tests call it repeatedly to see changes
		// made by listeners.
		return inTransaction(() -> (T) em.find(entity.getClass(), entity.getId()));
	}

	/** A common events message as the queue hands it to handleMessage. */
	protected static Map<String, Object> message(CommonEventsType type, Serializable event) throws IOException {
		Map<String, Object> message = new HashMap<>();
		// The type goes in as its code and the event as serialized bytes, captured at this call,
		// so later changes to the event object do not alter a message already built.
		message.put("commonEventsType", type.getCode());
		message.put("event", SerializationUtil.serializeObject(event));
		return message;
	}

	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls every 50 ms for up to 15 seconds. The condition is checked first, so one that
		// already holds returns at once, and the assertion fails the test only after the deadline
		// passes with the condition still false.
		long deadline = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting", System.currentTimeMillis() < deadline);
			Thread.sleep(50);
		}
	}

	protected Patient patient(String displayName) {
		Patient patient = new Patient();
		patient.setDisplayName(displayName);
		return persist(patient);
	}

	protected Institution institution(String sta3n) {
		Institution institution = new Institution();
		institution.setSta3n(sta3n);
		// The display name is built from the station number; the alert test expects it inside an
		// alert message.
		institution.setDisplayName("VAMC " + sta3n);
		return persist(institution);
	}

	protected Team team(Institution institution, String careTypeCode) {
		// Each call persists a new CareType with the given code, so two teams with one code get
		// separate CareType rows; it is persisted before the team so the team refers to a stored
		// row.
		CareType careType = new CareType();
		careType.setCode(careTypeCode);
		Team team = new Team();
		team.setInstitution(institution);
		team.setCareType(persist(careType));
		return persist(team);
	}

	protected PatientAssignment assignment(Patient patient, Team team, ZonedDateTime start, ZonedDateTime end) {
		PatientAssignment assignment = new PatientAssignment();
		assignment.setPatient(patient);
		assignment.setTeam(team);
		assignment.setStartDate(start);
		assignment.setEndDate(end);
		return persist(assignment);
	}

	protected VistaPatient vistaPatient(Patient patient, String stationNumber, String dfn) {
		VistaPatient vistaPatient = new VistaPatient();
		vistaPatient.setPatient(patient);
		vistaPatient.setStationNumber(stationNumber);
		vistaPatient.setDfn(dfn);
		return persist(vistaPatient);
	}
}
