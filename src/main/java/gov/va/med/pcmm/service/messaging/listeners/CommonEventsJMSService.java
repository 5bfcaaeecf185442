/*
 * Sends and consumes asynchronous work items over a single JMS queue reached through the
 * commonEvents JmsTemplate. Each send method serializes an event object to bytes and wraps it in a
 * MapMessage. The MapMessage's "commonEventsType" entry carries a CommonEventsType code, its
 * "event" entry carries the bytes, and some types also get a station number and a job execution
 * result id. handleMessage takes a map with the same keys, turns the code back into a
 * CommonEventsType and switches on it: each case deserializes its event, returns quietly when that
 * yields null, and then saves job items, processes a patient event under a per-station task slot,
 * raises alerts or flags teams. Failures are mostly logged and rethrown so the message can be
 * retried, while inspectMessages lets an operator browse the queue over JMX without consuming
 * anything.
 */
package gov.va.med.pcmm.service.messaging.listeners;

import gov.va.med.ciss.model.rpc.PcmmPatientEvent;
import gov.va.med.ciss.model.security.CISSUser;
import gov.va.med.ciss.persistent.SecurityDAO;
import gov.va.med.fw.security.LoginManager;
import gov.va.med.fw.security.UserPrincipal;
import gov.va.med.fw.service.jms.MessageProducerException;
import gov.va.med.pcmm.model.VistaStationData;
import gov.va.med.pcmm.model.alert.template.AlertTemplate;
import gov.va.med.pcmm.model.jobExecution.JobExecutionResult;
import gov.va.med.pcmm.model.jobExecution.JobExecutionResultItem;
import gov.va.med.pcmm.model.lookup.CareType;
import gov.va.med.pcmm.model.lookup.LookupType;
import gov.va.med.pcmm.model.lookup.sds.Institution;
import gov.va.med.pcmm.model.multiPCP.MultiPCP;
import gov.va.med.pcmm.model.patient.Patient;
import gov.va.med.pcmm.model.position.Position;
import gov.va.med.pcmm.model.team.Team;
import gov.va.med.pcmm.persistence.criteria.DateCriteria;
import gov.va.med.pcmm.persistence.criteria.LookupCriteria;
import gov.va.med.pcmm.persistence.dao.PatientAssignmentDAO;
import gov.va.med.pcmm.persistence.dao.VistaStationDataDAO;
import gov.va.med.pcmm.persistence.dao.jobExecution.JobExecutionResultDAO;
import gov.va.med.pcmm.persistence.dao.jobExecution.JobExecutionResultItemDAO;
import gov.va.med.pcmm.persistence.dao.lookup.sds.InstitutionDAO;
import gov.va.med.pcmm.persistence.dao.multiPCP.MultiPCPDAO;
import gov.va.med.pcmm.persistence.dao.patient.PatientDAO;
import gov.va.med.pcmm.persistence.dao.patient.VistaPatientDAO;
import gov.va.med.pcmm.persistence.dao.position.PositionDAO;
import gov.va.med.pcmm.persistence.dao.team.TeamDAO;
import gov.va.med.pcmm.persistence.queryCustomization.QueryCustomization;
import gov.va.med.pcmm.persistence.queryCustomization.fieldTypes.PatientAssignmentAssociationFieldType;
import gov.va.med.pcmm.service.PatientAutoInactivationService;
import gov.va.med.pcmm.service.alert.AlertService;
import gov.va.med.pcmm.service.batch.JobExecutionResultItemService;
import gov.va.med.pcmm.service.messaging.events.CreateJobItemEvent;
import gov.va.med.pcmm.service.messaging.events.MarkForCprsHeaderUpdateEvent;
import gov.va.med.pcmm.service.messaging.events.MarkTeamForValidationEvent;
import gov.va.med.pcmm.service.messaging.events.MultiPCPEvent;
import gov.va.med.pcmm.service.messaging.events.PatientAssignmentEncountersUpdateEvent;
import gov.va.med.pcmm.service.messaging.events.TVCRoleRemovedEvent;
import gov.va.med.pcmm.service.messaging.events.TeamReconciliationEvent;
import gov.va.med.pcmm.service.messaging.events.UpdateBatchJobItemEvent;
import gov.va.med.pcmm.service.validation.ServiceValidationException;
import gov.va.med.pcmm.service.vistaUpdate.RetryRequestedException;
import gov.va.med.pcmm.service.vistaUpdate.StationTaskLimiter;
import gov.va.med.pcmm.util.LookupUtil;
import gov.va.med.pcmm.util.SecurityUtil;
import gov.va.med.pcmm.util.SerializationUtil;

import java.io.IOException;
import java.io.Serializable;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.Queue;
import javax.jms.QueueBrowser;
import javax.jms.Session;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.MessageSource;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.jms.core.MessageCreator;
import org.springframework.jmx.export.annotation.ManagedOperation;
import org.springframework.jmx.export.annotation.ManagedResource;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
@ManagedResource
public class CommonEventsJMSService {

	private static final Logger log = LoggerFactory.getLogger(CommonEventsJMSService.class);

	/**
	 * The keys below are shared by every send method and by handleMessage and inspectMessages; a
	 * sender and the reader must agree on each name, so renaming one leaves messages already on
	 * the queue unreadable by the new code.
	 */
	private static final String PARAM_COMMON_EVENTS_TYPE = "commonEventsType";
	private static final String PARAM_JOB_EXECUTION_RESULT_ID = "jobExecutionResultId";
	private static final String PARAM_EVENT = "event";
	/**
	 * Written by requestProcessVistaEvent and requestProcessTVCRoleRemoved, and as null by
	 * requestProcessPatientAssignmentEncounterUpdate; only the PROCESS_PATIENT_EVENT case reads
	 * it, to pick the station for the task limiter and the station data.
	 */
	private static final String PARAM_STATION_NUMBER = "stationNumber";
	
	private static final String BATCH_JOB_ITEM_ID = "batchJobItemId";
	private static final String BATCH_JOB_ITEM_END = "batchJobItemEnd";
	
	/**
	 * Every send method uses send(MessageCreator), which targets this template's default
	 * destination, and inspectMessages browses the queue named by that same default destination,
	 * so both sides work on one queue.
	 */
	@Resource(name="jmsTemplate.commonEvents")
	private JmsTemplate commonEventsJmsTemplate;
	
	/**
	 * Used only by the encounter update case, which logs in anonymously before it looks up the
	 * current user.
	 */
	@Autowired
	protected LoginManager loginManager;
	
	@Autowired
	private PatientAutoInactivationService patientAutoInactivationService;
	
	/**
	 * Loads a job execution result by id for the job item and patient event cases.
	 */
	@Autowired
	private JobExecutionResultDAO jobExecutionResultDAO;
	
	@Autowired
	protected JobExecutionResultItemDAO jobExecutionResultItemDAO;
	
	@Autowired
	private JobExecutionResultItemService jobExecutionResultItemService;
	
	@Autowired
	private VistaStationDataDAO vistaStationDataDAO;
	
	/**
	 * Limits how many patient events run at once per station; startTask returns null when no slot
	 * is free, and each slot taken is handed back through taskCompleted.
	 */
	@Autowired
	private StationTaskLimiter stationTaskLimiter;
	
	@Autowired
	protected SecurityDAO securityDAO;
	
	@Autowired
	protected AlertService alertService;
	
	@Autowired
	protected TeamDAO teamDAO;
	
	@Autowired
	protected PositionDAO positionDAO;
	
	@Autowired
	protected PatientDAO patientDAO;
	
	@Autowired
	MultiPCPDAO multiPCPDAO;
	
	@Autowired
	private PatientAssignmentDAO patientAssignmentDAO;

	@Autowired
	InstitutionDAO institutionDAO;
	
	@Autowired
	private MessageSource messageSource;
	
	@Autowired
	VistaPatientDAO vistaPatientDAO;
	
	/**
	 * When this property is false, sendCreateJobItemEvent and sendUpdateBatchJobItemEvent return
	 * at once and send nothing; the other send methods ignore it.
	 */
	@Value("${retryJobItemOperations}")
	private boolean retryJobItemOperations;

	/**
	 * Builds a text report of the messages now on the queue for a JMX caller; a QueueBrowser only
	 * reads, so every message stays in place. For each MapMessage it prints the id, the raw type
	 * code, the station number when present and the deserialized event by reflection; any other
	 * message type is printed through toString. Each printed line ends in "\n\r", and JMS errors
	 * come back as the returned text instead of being thrown.
	 */
	@ManagedOperation
	public String inspectMessages(String commaSeparatedMessageIds) {

		// Turns the argument into an id filter: blank input gives null, otherwise entries are
		// trimmed and empty ones dropped, so " a, ,b " becomes [a, b]. Input made only of commas,
		// such as ",,", gives an empty list, which the loop treats like null and so shows every
		// message.
		List<String> messageIds =
			StringUtils.isEmpty(commaSeparatedMessageIds.trim()) ?
				null :
				Arrays.asList(commaSeparatedMessageIds.split(","))
					.stream()
					.map(id -> id.trim())
					.filter(id -> !StringUtils.isEmpty(id))
					.collect(Collectors.toList());

		ConnectionFactory connectionFactory = commonEventsJmsTemplate.getConnectionFactory();
		// Without a factory nothing can be browsed, so a short notice is returned instead of a
		// report.
		if (connectionFactory == null) {
			return "No ConnectionFactory configured for common queue";
		}

		Connection connection = null;
		try {
			
			// The report is built up here and only returned once the loop has read the whole
			// browser enumeration.
			StringBuffer sb = new StringBuffer();
			
			connection = connectionFactory.createConnection();
			connection.start();
			// Non-transacted with auto acknowledge; since only a browser is created on this
			// session, no message is received or acknowledged through it.
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			
			// Browsing the template's default destination name means the report covers the same
			// queue the send methods write to.
			String queueName = commonEventsJmsTemplate.getDefaultDestinationName();
			Queue queue = session.createQueue(queueName);
			QueueBrowser browser = session.createBrowser(queue);
			Enumeration<?> messages = browser.getEnumeration();
					
			// An empty queue closes the connection right away, ignoring any close error, and
			// returns a notice naming the queue.
			if (!messages.hasMoreElements()) { 
				try {
					connection.close();
				} catch (Throwable t) {
				}
				return "No messages in queue: " + queueName;
			} else {
				
		        while (messages.hasMoreElements()) { 
		        	
		            Message message = (Message)messages.nextElement();
		            
		            String messageId = message.getJMSMessageID();

		            // screen out messages which we aren't interested in
		            if ((messageIds != null) && !messageIds.isEmpty() && !messageIds.contains(messageId)) {
		            	// With a filter of [a], a message whose id is b is skipped here and never
		            	// decoded.
		            	continue;
		            }

		            if (message instanceof MapMessage) {
		            
			            MapMessage mapMessage = (MapMessage)message;
		            	
			            // Senders put the event under this key as a byte array, so the cast
			            // matches what the send methods wrote.
			            byte [] eventBytes = (byte []) mapMessage.getObject(PARAM_EVENT);
			            Object eventObject = SerializationUtil.deserializeObjectSafe(eventBytes);
			            
		            	// The type code is printed as stored, not looked up, so a code with no
		            	// matching CommonEventsType still shows up in the report.
		            	String eventType = mapMessage.getString(PARAM_COMMON_EVENTS_TYPE);
		            	String stationNumber = mapMessage.getString(PARAM_STATION_NUMBER);

		            	// Msg format 
		            	sb.append("messageId : ").append(messageId).append("\n\r");
		            	sb.append("eventType : ").append(eventType).append("\n\r");
		            	// Only the types whose sender sets a station number carry a non-null value
		            	// here.
		            	if (stationNumber != null) {
		            		sb.append("stationNumber : ").append(stationNumber).append("\n\r");
		            	}
		            	
		            	// Output the contained object (event)
		            	sb.append("event : ").append(ToStringBuilder.reflectionToString(eventObject)).append("\n\r");
		            			            	
		            } else {

		            	// Non-map messages
		            	sb.append(message.toString()).append("\n\r");
		            }
		        } 		        
			}

			// Browser and session are closed first with errors ignored; the connection close that
			// follows sits outside that guard, so a JMSException from it is handled by the catch
			// below.
			try {
				browser.close();
				session.close();
			} catch (Throwable t) {
			}
			connection.close();
			return sb.toString();
			
		} catch (JMSException e) {
			// A JMS error is returned as the text result; closing the connection also closes its
			// session and browser.
			if (connection != null) {
				try {
					connection.close();
				} catch (Throwable t) {
				}
			}
			return e.getMessage();
		}		
	}	
	
	/**
	 * Resolves the user record for the principal that SecurityUtil reports as current, by that
	 * principal's name. In the encounter case it runs after loginAnonymous, so it reads whatever
	 * principal that login leaves current.
	 */
	private CISSUser queryCISSUser() {
		UserPrincipal<?> userPrincipal = SecurityUtil.getCurrentUser();
		return securityDAO.getUserByName(userPrincipal.getName());
	}
	
	
	/**
	 * Queues the creation of a job execution result item instead of writing it here. Only ids
	 * travel in the event, not entities; the CREATE_JOB_ITEM case loads each one again by primary
	 * key, and a null id becomes a null reference. The exception is serialized along with the rest
	 * of the event.
	 */
	@Transactional(propagation=Propagation.REQUIRED, readOnly=false)
	public void sendCreateJobItemEvent(
			Long executionResultId,
			ZonedDateTime start,
			ZonedDateTime end,
			boolean itemSuccessful,			
			Long referencePatientId,
			Long referenceTeamId,
			Long referencePositionId,
			String msg,
			Exception ex) {
		
		if (!retryJobItemOperations) {
			return;
		}
		
		final CreateJobItemEvent event = new CreateJobItemEvent(
				executionResultId,
				start,
				end,
				itemSuccessful,
				referencePatientId,
				referenceTeamId,
				referencePositionId,
				msg,
				ex);
		
		byte [] serializedEvent = null;
		try {
			// A serialization failure is logged and the method returns without sending, so the
			// caller gets no exception and no message is queued; every send method below follows
			// the same pattern.
			serializedEvent = SerializationUtil.serializeObject(event);
		} catch (IOException e) {
			log.error(e.getMessage(), e);
			return;
		}
		
		// The anonymous MessageCreator may only capture final or effectively final locals, and
		// serializedEvent is assigned twice, so the bytes are copied into this final variable
		// first.
		final byte [] se = serializedEvent;

		// The template calls createMessage with its own session when it sends; only the type code
		// and the event bytes go into this message.
		commonEventsJmsTemplate.send(new MessageCreator() {
			public Message createMessage(Session session) throws JMSException {
				MapMessage message = session.createMapMessage();
				message.setString(PARAM_COMMON_EVENTS_TYPE, CommonEventsType.CREATE_JOB_ITEM.getCode());
				message.setObject(PARAM_EVENT, se);
				return message;
			}
		});
	}
	
	/**
	 * Queues the update of an existing item's end time and outcome by item id; handleMessage
	 * passes these four values on to updateEndTimeOfItemResultInNewTransaction with a fixed
	 * trailing false.
	 */
	@Transactional(propagation=Propagation.REQUIRED, readOnly=false)
	public void sendUpdateBatchJobItemEvent(
			Long itemId,
			ZonedDateTime endDateTime,
			Boolean success,
			Exception exception) {
		
		if (!retryJobItemOperations) {
			return;
		}
		
		final UpdateBatchJobItemEvent event = new UpdateBatchJobItemEvent();
		event.setItemId(itemId);
		event.setEndDateTime(endDateTime);
		event.setSuccess(success);
		event.setException(exception);
		
		byte [] serializedEvent = null;
		try {
			serializedEvent = SerializationUtil.serializeObject(event);
		} catch (IOException e) {
			log.error(e.getMessage(), e);
			return;
		}
		
		final byte [] se = serializedEvent;

		commonEventsJmsTemplate.send(new MessageCreator() {
			public Message createMessage(Session session) throws JMSException {
				MapMessage message = session.createMapMessage();
				message.setString(PARAM_COMMON_EVENTS_TYPE, CommonEventsType.UPDATE_BATCH_JOB_ITEM.getCode());
				message.setObject(PARAM_EVENT, se);
				return message;
			}
		});		
	}

	/**
	 * Queues one patient event; REQUIRES_NEW runs this in its own transaction, with any caller
	 * transaction suspended. The job execution result id and station number travel as separate map
	 * entries that the consumer reads before it deserializes the event: the station number picks
	 * the task slot and station data, and the id picks the job result a failure is recorded
	 * against.
	 */
	@Transactional(propagation=Propagation.REQUIRES_NEW, readOnly=false)
	public void requestProcessVistaEvent(final long jobExecutionResultId, final PcmmPatientEvent event,
			final String stationNumber) {

		byte [] serializedEvent = null;
		try {
			serializedEvent = SerializationUtil.serializeObject(event);
		} catch (IOException e) {
			log.error(e.getMessage(), e);
			return;
		}
		
		final byte [] se = serializedEvent;

		commonEventsJmsTemplate.send(new MessageCreator() {
			public Message createMessage(Session session) throws JMSException {
				MapMessage message = session.createMapMessage();
				message.setString(PARAM_COMMON_EVENTS_TYPE, CommonEventsType.PROCESS_PATIENT_EVENT.getCode());
				message.setLong(PARAM_JOB_EXECUTION_RESULT_ID, jobExecutionResultId);
				message.setString(PARAM_STATION_NUMBER, stationNumber);
				message.setObject(PARAM_EVENT, se);
				return message;
			}
		});		
	}

	/**
	 * Queues an encounter date update for one patient assignment. The job result id of -1 and the
	 * null station number only fill the entries; the matching case reads neither and takes the job
	 * result and item ids from the event itself.
	 */
	@Transactional(propagation=Propagation.REQUIRES_NEW, readOnly=false)
	public void requestProcessPatientAssignmentEncounterUpdate(final PatientAssignmentEncountersUpdateEvent event) {
		
		byte [] serializedEvent = null;
		try {
			serializedEvent = SerializationUtil.serializeObject(event);
		} catch (IOException e) {
			log.error(e.getMessage(), e);
			return;
		}
		
		final byte [] se = serializedEvent;

		commonEventsJmsTemplate.send(new MessageCreator() {
			public Message createMessage(Session session) throws JMSException {
				MapMessage message = session.createMapMessage();
				message.setString(PARAM_COMMON_EVENTS_TYPE, CommonEventsType.PROCESS_PATIENT_ASSIGNMENT_UPDATE_ENCOUNTERS_EVENT.getCode());
				message.setLong(PARAM_JOB_EXECUTION_RESULT_ID, -1L);
				message.setString(PARAM_STATION_NUMBER, null);
				message.setObject(PARAM_EVENT, se);
				return message;
			}
		});		
	}

	/**
	 * Queues a request to flag a team for a CPRS header sync; the consumer does nothing when the
	 * team id is null.
	 */
	@Transactional(propagation=Propagation.REQUIRED, readOnly=false)
	public void flagForCprsHeaderUpdate(final Long teamId) {

		MarkForCprsHeaderUpdateEvent event = new MarkForCprsHeaderUpdateEvent();
		event.setTeamId(teamId);
		
		byte [] serializedEvent = null;
		try {
			serializedEvent = SerializationUtil.serializeObject(event);
		} catch (IOException e) {
			log.error(e.getMessage(), e);
			return;
		}
		
		final byte [] se = serializedEvent;

		commonEventsJmsTemplate.send(new MessageCreator() {
			public Message createMessage(Session session) throws JMSException {
				MapMessage message = session.createMapMessage();
				message.setString(PARAM_COMMON_EVENTS_TYPE, CommonEventsType.MARK_FOR_CPRS_HEADER_UPDATE_EVENT.getCode());
				message.setObject(PARAM_EVENT, se);
				return message;
			}
		});	
	}
	
	/**
	 * Queues alert creation after a role removal. The station number is written, but the
	 * PROCESS_TVC_ROLE_REMOVED_EVENT case reads only the event's institution id and override
	 * message.
	 */
	@Transactional(propagation=Propagation.REQUIRED, readOnly=false)
	public void requestProcessTVCRoleRemoved(final TVCRoleRemovedEvent event, final String stationNumber) {

		byte [] serializedEvent = null;
		try {
			serializedEvent = SerializationUtil.serializeObject(event);
		} catch (IOException e) {
			log.error(e.getMessage(), e);
			return;
		}
		
		final byte [] se = serializedEvent;

		commonEventsJmsTemplate.send(new MessageCreator() {
			public Message createMessage(Session session) throws JMSException {
				MapMessage message = session.createMapMessage();
				message.setString(PARAM_COMMON_EVENTS_TYPE, CommonEventsType.PROCESS_TVC_ROLE_REMOVED_EVENT.getCode());
				message.setString(PARAM_STATION_NUMBER, stationNumber);
				message.setObject(PARAM_EVENT, se);
				return message;
			}
		});		
	}
	
	/**
	 * Queues alert creation for a reconciled team, addressed by the team's institution id and team
	 * id.
	 */
	@Transactional(propagation=Propagation.REQUIRED, readOnly=false)
	public void requestProcessTeamReconciled(final TeamReconciliationEvent event) {

		byte [] serializedEvent = null;
		try {
			serializedEvent = SerializationUtil.serializeObject(event);
		} catch (IOException e) {
			log.error(e.getMessage(), e);
			return;
		}
		
		final byte [] se = serializedEvent;

		commonEventsJmsTemplate.send(new MessageCreator() {
			public Message createMessage(Session session) throws JMSException {
				MapMessage message = session.createMapMessage();
				message.setString(PARAM_COMMON_EVENTS_TYPE, CommonEventsType.PROCESS_TEAM_RECONCILIATION_EVENT.getCode());
				message.setObject(PARAM_EVENT, se);
				return message;
			}
		});		
	}	
	
	/**
	 * Queues a team flag; the consumer loads the team by id, calls its
	 * flagForValidationAndVistaUpdate with the update flag and token, and saves it. The token is
	 * serialized inside the event, which is why its type is Serializable.
	 */
	@Transactional(propagation=Propagation.REQUIRED, readOnly=false)
	public void flagForValidationAndVistaUpdate(final Long teamId, final boolean updateVistaAfterValidation,
			final Serializable vistaAuthToken) {
		
		final MarkTeamForValidationEvent event = new MarkTeamForValidationEvent();
		event.setTeamId(teamId);
		event.setUpdateVistaAfterValidation(updateVistaAfterValidation);
		event.setVistaAuthToken(vistaAuthToken);
		
		byte [] serializedEvent = null;
		try {
			serializedEvent = SerializationUtil.serializeObject(event);
		} catch (IOException e) {
			log.error(e.getMessage(), e);
			return;
		}
		
		final byte [] se = serializedEvent;

		commonEventsJmsTemplate.send(new MessageCreator() {
			public Message createMessage(Session session) throws JMSException {
				MapMessage message = session.createMapMessage();
				message.setString(PARAM_COMMON_EVENTS_TYPE, CommonEventsType.MARK_TEAM_FOR_VALIDATION_EVENT.getCode());
				message.setObject(PARAM_EVENT, se);
				return message;
			}
		});		
	}

	/**
	 * Builds the event from the two ids and sends it as MULTIPACT_REQUEST_CHANGE_EVENT; the
	 * consumer loads the patient and the MultiPCP and builds the alert text from their display
	 * names.
	 */
	@Transactional(propagation=Propagation.REQUIRED, readOnly=false)
	public void sendMultiPACTCreationInformationalAlert(final Long multiPcpId, final Long patientId) {
		
		final MultiPCPEvent event = new MultiPCPEvent();
		event.setMultiPcpId(multiPcpId);
		event.setPatientId(patientId);

		byte [] serializedEvent = null;
		try {
			serializedEvent = SerializationUtil.serializeObject(event);
		} catch (IOException e) {
			log.error(e.getMessage(), e);
			return;
		}
		
		final byte [] se = serializedEvent;

		commonEventsJmsTemplate.send(new MessageCreator() {
			public Message createMessage(Session session) throws JMSException {
				MapMessage message = session.createMapMessage();
				message.setString(PARAM_COMMON_EVENTS_TYPE, CommonEventsType.MULTIPACT_REQUEST_CHANGE_EVENT.getCode());
				message.setObject(PARAM_EVENT, se);
				return message;
			}
		});			
	}

	/**
	 * Queues alerts for an approved request; the consumer picks the overall approval template or
	 * the plain approval one from the event's flag.
	 */
	@Transactional(propagation=Propagation.REQUIRED, readOnly=false)
	public void requestProcessMultiPCPApproved(final MultiPCPEvent event) {

		byte [] serializedEvent = null;
		try {
			serializedEvent = SerializationUtil.serializeObject(event);
		} catch (IOException e) {
			log.error(e.getMessage(), e);
			return;
		}
		
		final byte [] se = serializedEvent;

		commonEventsJmsTemplate.send(new MessageCreator() {
			public Message createMessage(Session session) throws JMSException {
				MapMessage message = session.createMapMessage();
				message.setString(PARAM_COMMON_EVENTS_TYPE, CommonEventsType.PROCESS_MULTI_PCP_REQUEST_APPROVED_EVENT.getCode());
				message.setObject(PARAM_EVENT, se);
				return message;
			}
		});		
	}	

	/**
	 * Queues alerts for a denied request, sent to the event's approving institution.
	 */
	@Transactional(propagation=Propagation.REQUIRED, readOnly=false)
	public void requestProcessMultiPCPDenied(final MultiPCPEvent event) throws MessageProducerException, IOException {
		
		byte [] serializedEvent = null;
		try {
			serializedEvent = SerializationUtil.serializeObject(event);
		} catch (IOException e) {
			log.error(e.getMessage(), e);
			return;
		}
		
		final byte [] se = serializedEvent;

		commonEventsJmsTemplate.send(new MessageCreator() {
			public Message createMessage(Session session) throws JMSException {
				MapMessage message = session.createMapMessage();
				message.setString(PARAM_COMMON_EVENTS_TYPE, CommonEventsType.PROCESS_MULTI_PCP_REQUEST_DENIED_EVENT.getCode());
				message.setObject(PARAM_EVENT, se);
				return message;
			}
		});				
	}

	/**
	 * Queues an action needed alert for the event's approving institution.
	 */
	@Transactional(propagation=Propagation.REQUIRED, readOnly=false)
	public void requestCreateApprovalActionNeededActionableAlert(final MultiPCPEvent event) throws MessageProducerException, IOException {

		byte [] serializedEvent = null;
		try {
			serializedEvent = SerializationUtil.serializeObject(event);
		} catch (IOException e) {
			log.error(e.getMessage(), e);
			return;
		}
		
		final byte [] se = serializedEvent;

		commonEventsJmsTemplate.send(new MessageCreator() {
			public Message createMessage(Session session) throws JMSException {
				MapMessage message = session.createMapMessage();
				message.setString(PARAM_COMMON_EVENTS_TYPE, CommonEventsType.CREATE_APPROVAL_ACTION_NEEDED_ACTIONABLE_ALERT_EVENT.getCode());
				message.setObject(PARAM_EVENT, se);
				return message;
			}
		});		
	}

	/**
	 * Queues a relocation completed actionable alert; the consumer raises it only when a primary
	 * care assignment check passes.
	 */
	@Transactional(propagation=Propagation.REQUIRED, readOnly=false)
	public void requestCreateRelocationCompleteActionableAlert(final MultiPCPEvent event) throws MessageProducerException, IOException {
		
		byte [] serializedEvent = null;
		try {
			serializedEvent = SerializationUtil.serializeObject(event);
		} catch (IOException e) {
			log.error(e.getMessage(), e);
			return;
		}
		
		final byte [] se = serializedEvent;

		commonEventsJmsTemplate.send(new MessageCreator() {
			public Message createMessage(Session session) throws JMSException {
				MapMessage message = session.createMapMessage();
				message.setString(PARAM_COMMON_EVENTS_TYPE, CommonEventsType.CREATE_RELOCATION_COMPLETED_ACTIONABLE_ALERT_EVENT.getCode());
				message.setObject(PARAM_EVENT, se);
				return message;
			}
		});		
	}	

	/**
	 * Same flow and assignment check as the actionable variant above, with the informational
	 * template.
	 */
	@Transactional(propagation=Propagation.REQUIRED, readOnly=false)
	public void requestCreateRelocationCompleteInformationalAlert(final MultiPCPEvent event) throws MessageProducerException, IOException {

		byte [] serializedEvent = null;
		try {
			serializedEvent = SerializationUtil.serializeObject(event);
		} catch (IOException e) {
			log.error(e.getMessage(), e);
			return;
		}
		
		final byte [] se = serializedEvent;

		commonEventsJmsTemplate.send(new MessageCreator() {
			public Message createMessage(Session session) throws JMSException {
				MapMessage message = session.createMapMessage();
				message.setString(PARAM_COMMON_EVENTS_TYPE, CommonEventsType.CREATE_RELOCATION_COMPLETED_INFORMATIONAL_ALERT_EVENT.getCode());
				message.setObject(PARAM_EVENT, se);
				return message;
			}
		});		
	}	
	
	/**
	 * Runs the work for one queued message. The type code is looked up through LookupUtil and
	 * drives the switch; if that lookup gives null, the switch itself throws NullPointerException.
	 * In each case a null result from deserializeObjectSafe ends the call normally, so that
	 * message is consumed without any work, while most cases log and rethrow other failures.
	 */
	@Transactional(propagation=Propagation.REQUIRED, readOnly=false)
	public void handleMessage(Map<String, Object> messageData) throws Exception {

		final CommonEventsType type = 
				LookupUtil.getByCode(CommonEventsType.class, (String)messageData.get(PARAM_COMMON_EVENTS_TYPE));
		
		// One variable serves every case because each case fills it from the same event key.
		byte [] eventBytes = null;

		switch (type) {
		
			case CREATE_JOB_ITEM:
				
				eventBytes = (byte []) messageData.get(PARAM_EVENT);
				CreateJobItemEvent event = 
					(CreateJobItemEvent)SerializationUtil.deserializeObjectSafe(eventBytes);
				if (event == null) {
					return;
				}

				// Each id may be null; a null id skips its lookup and passes a null reference, so
				// an item can be saved with no job result, patient, team or position.
				JobExecutionResult jobExecutionResult = event.getExecutionResultId() == null ?
						null : jobExecutionResultDAO.findByPrimaryKey(event.getExecutionResultId());
				
				Patient referencePatient = event.getReferencePatientId() == null ?
						null : patientDAO.findByPrimaryKey(event.getReferencePatientId());
						
				Team referenceTeam = event.getReferenceTeamId() == null ?
						null : teamDAO.findByPrimaryKey(event.getReferenceTeamId());
						
				Position referencePosition = event.getReferencePositionId() == null ?
						null : positionDAO.findByPrimaryKey(event.getReferencePositionId());
				
				jobExecutionResultItemService.saveItemResultInNewTransaction(
						jobExecutionResult,
						event.getStart(),
						event.getEnd(),
						event.isItemSuccessful(),
						referencePatient,
						referenceTeam,
						referencePosition,
						event.getMsg(),
						event.getEx());

				break;
				
			case UPDATE_BATCH_JOB_ITEM:
				
				// The update is passed on exactly as read from the event; no entity is loaded in
				// this case.
				eventBytes = (byte []) messageData.get(PARAM_EVENT);
				
				UpdateBatchJobItemEvent updateEvent =
					(UpdateBatchJobItemEvent)SerializationUtil.deserializeObjectSafe(eventBytes);
				if (updateEvent == null) {
					return;
				}

				jobExecutionResultItemService.updateEndTimeOfItemResultInNewTransaction(
						updateEvent.getItemId(), updateEvent.getEndDateTime(), updateEvent.getSuccess(), updateEvent.getException(),
						false);
				break;
				
			case PROCESS_PATIENT_EVENT:
				
				// Station number and job result are read before the event is deserialized; the job
				// result can be null, and the failure path below checks for that.
				String stationNumber = (String)messageData.get(PARAM_STATION_NUMBER);
				JobExecutionResult jobExecutionResult2 = jobExecutionResultDAO.findByPrimaryKey(
						(Long)messageData.get(PARAM_JOB_EXECUTION_RESULT_ID));
				
				eventBytes = (byte []) messageData.get(PARAM_EVENT);
				PcmmPatientEvent event3 = 
					(PcmmPatientEvent)SerializationUtil.deserializeObjectSafe(eventBytes);
				if (event3 == null) {
					return;
				}

				// Taken before a slot is requested, so a failed item's start time also covers any
				// wait inside startTask.
				ZonedDateTime start = ZonedDateTime.now();
				
				StationTaskLimiter.StationTask task = null;
				try {
					// A RetryRequestedException thrown inside this try is caught by the first
					// catch clause and rethrown untouched, so it skips the logging and failed item
					// of the general catch; that clause must stay first.
					task = stationTaskLimiter.startTask(stationNumber, null, StationTaskLimiter.LimitedTaskType.PROCESS_VISTA_PATIENT_EVENT);
					if (task == null) {
						// no task slot available for this station - request that the message be retried later
						throw new RetryRequestedException();
					}
					VistaStationData vsd = vistaStationDataDAO.findByStationNumber(stationNumber);
					
					patientAutoInactivationService.processPatientEventFlaggedByVista(event3, jobExecutionResult2, vsd);
					
				} catch (final RetryRequestedException e) {
	
					// pass this exception up to the MQ handler - let it retry the call
					throw e;			
					
				} catch (final Exception e) {
					
					// Text used for both the log and the failed item; a NullPointerException, for
					// example, gives "Encountered a NullPointerException when processing the
					// PcmmPatientEvent=" followed by the event's toString.
					String msg = "Encountered a " + e.getClass().getSimpleName() + 
							" when processing the " + PcmmPatientEvent.class.getSimpleName() + "=" +
							event3.toString();

					// The sanitized summary goes to the error log and the full trace only at debug
					// level, while printStackTrace also writes it to standard error.
					log.error(gov.va.med.fw.util.StringUtils.sanitizeLogMessage(msg + " (set log to DEBUG to see full stack trace - continuing with other events...)", true));
					log.debug("Full error: ", e);
					e.printStackTrace();
					
					// A failed item is saved only when the job result was found; since the
					// exception is then rethrown, every failing attempt at the same message saves
					// another failed item.
					if (jobExecutionResult2 != null) {

						jobExecutionResultItemService.saveItemResultInNewTransaction(
								jobExecutionResult2, 
								start, 
								ZonedDateTime.now(), 
								false, 
								null, null, null, msg, e);
					}
					
					throw e;
					
				} finally {
					// The slot is handed back on every path once taken, failures included; when
					// startTask returned null there is nothing to hand back.
					if (task != null) {
						stationTaskLimiter.taskCompleted(task);
					}
				}
				
				break;
				
			case PROCESS_PATIENT_ASSIGNMENT_UPDATE_ENCOUNTERS_EVENT:
				
				// The anonymous login must come before queryCISSUser below, which reads the
				// current principal.
				loginManager.loginAnonymous("PCMM_AIUser");

				eventBytes = (byte []) messageData.get(PARAM_EVENT);
				
				// ServiceValidationException is caught before the general Exception, so a
				// validation failure is logged and the message consumed, while any other failure
				// is rethrown.
				try {
					PatientAssignmentEncountersUpdateEvent event5 = 
						(PatientAssignmentEncountersUpdateEvent)SerializationUtil.deserializeObjectSafe(eventBytes);
					if (event5 == null) {
						return;
					}

					// These ids come from the event, not from the map's job result id entry, which
					// the sender sets to -1.
					JobExecutionResult result = jobExecutionResultDAO.findByPrimaryKey(event5.getJobExecutionResultId());
					JobExecutionResultItem item = jobExecutionResultItemDAO.findByPrimaryKey(event5.getJobExecutionItemId());
					
					patientAutoInactivationService.processNewEncounterDatesForPatientAssignmentImpl(
							event5.getPatientAssignmentId(), event5.getPatientDatesWithAnyProvider(), result, item, 
							queryCISSUser(), true);

				} catch (ServiceValidationException e) {
					
					// log this as an error, but otherwise do not retry this message
					log.error("Error processing encounter dates", e);

				} catch (Exception e) {
					
					// unexpected error - report it and then ensure that the message will be retried
					log.error("Error processing encounter dates", e);
					throw e;
				}
				
				break;

			// Alerts here go to the institution id carried in the event, with its override
			// message; the map's station number entry is not read.
			case PROCESS_TVC_ROLE_REMOVED_EVENT:
				
				eventBytes = (byte []) messageData.get(PARAM_EVENT);

				try {					
					TVCRoleRemovedEvent event6 = 
						(TVCRoleRemovedEvent)SerializationUtil.deserializeObjectSafe(eventBytes);
					if (event6 == null) {
						return;
					}
										
					// Create the TVC Role Removed alerts
					alertService.createAlerts(
							AlertTemplate.AlertTemplateType.TVC_ROLE_REMOVED,
							event6.getInstitutionId(),
							null,
							null,
							null,
							null,
							true,
							null,
							null,
							event6.getOverrideMessage(),
							null);

				} catch (Exception e) {
					
					// unexpected error - report it and then ensure that the message will be retried
					log.error("Error processing TVC Role Removed event", e);
					throw e;
				}
				
				break;
				
			// Alerts are addressed by the event's team institution id and team id, with no
			// override message.
			case PROCESS_TEAM_RECONCILIATION_EVENT:

				eventBytes = (byte []) messageData.get(PARAM_EVENT);

				try {					
					TeamReconciliationEvent event7 = 
						(TeamReconciliationEvent)SerializationUtil.deserializeObjectSafe(eventBytes);
					if (event7 == null) {
						return;
					}

					// Create the alerts
					alertService.createAlerts(
							AlertTemplate.AlertTemplateType.POSITIONS_CREATED_BASED_ON_MODEL,
							event7.getTeamIstitutionId(),
							event7.getTeamId(),
							null,
							null,
							null,
							true,
							null,
							null,
							null,
							null);

				} catch (Exception e) {
					
					// unexpected error - report it and then ensure that the message will be retried
					log.error("Error processing Team Reconciliation event", e);
					throw e;
				}
				break;
				
			// The team is loaded by id, flagged with the event's update flag and token, and saved
			// within this method's transaction.
			case MARK_TEAM_FOR_VALIDATION_EVENT:

				eventBytes = (byte []) messageData.get(PARAM_EVENT);

				try {					
					MarkTeamForValidationEvent event8 = 
						(MarkTeamForValidationEvent)SerializationUtil.deserializeObjectSafe(eventBytes);
					if (event8 == null) {
						return;
					}

					// Flag the team for validation and VistA update
					Team team = teamDAO.findByPrimaryKey(event8.getTeamId());
					team.flagForValidationAndVistaUpdate(event8.isUpdateVistaAfterValidation(), event8.getVistaAuthToken());
					teamDAO.saveOrUpdate(team);

				} catch (Exception e) {
					
					// unexpected error - report it and then ensure that the message will be retried
					log.error("Error processing Team Reconciliation event", e);
					throw e;
				}
				
				break;
				
			case PROCESS_MULTI_PCP_REQUEST_APPROVED_EVENT:

				eventBytes = (byte []) messageData.get(PARAM_EVENT);

				try {					
					MultiPCPEvent event9 = 
						(MultiPCPEvent)SerializationUtil.deserializeObjectSafe(eventBytes);
					if (event9 == null) {
						return;
					}

					// determine type of alert
					AlertTemplate.AlertTemplateType templateType = event9.isOverallApproval()
							? AlertTemplate.AlertTemplateType.MULTIPCP_REQUEST_OVERALL_APPROVED
							: AlertTemplate.AlertTemplateType.MULTIPCP_REQUEST_APPROVED;
					
					// Create the alerts
					alertService.createAlerts(
							templateType,
							event9.getApprovingInstitutionId(), // approvingInstitutionId 
							null,
							null,
							event9.getPatientId(),
							event9.getMultiPcpId(),
							true,
							null,
							null,
							event9.getOverrideMessage(),
							null);

				} catch (Exception e) {
					
					// unexpected error - report it and then ensure that the message will be retried
					log.error("Error processing MultiPACT Approved event", e);
					throw e;
				}
				break;
								
			// Same flow as the approved case, but always with the denied template.
			case PROCESS_MULTI_PCP_REQUEST_DENIED_EVENT:

				eventBytes = (byte []) messageData.get(PARAM_EVENT);

				try {					
					MultiPCPEvent event10 = 
						(MultiPCPEvent)SerializationUtil.deserializeObjectSafe(eventBytes);
					if (event10 == null) {
						return;
					}

					// Create the alerts
					alertService.createAlerts(
							AlertTemplate.AlertTemplateType.MULTIPCP_REQUEST_DENIED,
							event10.getApprovingInstitutionId(),
							null,
							null,
							event10.getPatientId(),
							event10.getMultiPcpId(),
							true,
							null,
							null,
							event10.getOverrideMessage(),
							null);

				} catch (Exception e) {
					
					// unexpected error - report it and then ensure that the message will be retried
					log.error("Error processing MultiPACT Denied event", e);
					throw e;
				}
				
				break;
			// The alert text comes from message key multipcp.created.informational.alert, filled
			// with the patient's display name and the destination institution's display name in
			// the JVM default locale; the alert goes to the destination institution of the loaded
			// MultiPCP, not to an id from the event.
			case MULTIPACT_REQUEST_CHANGE_EVENT:

				eventBytes = (byte []) messageData.get(PARAM_EVENT);

				try {					
					MultiPCPEvent event11 = 
						(MultiPCPEvent)SerializationUtil.deserializeObjectSafe(eventBytes);
					if (event11 == null) {
						return;
					}

					Patient patient = patientDAO.findByPrimaryKey(event11.getPatientId());
					MultiPCP m = multiPCPDAO.findByPrimaryKey(event11.getMultiPcpId());
					String msgOverride =
							messageSource.getMessage("multipcp.created.informational.alert", new Object[] { 
									patient.getDisplayName(),
									m.getDestinationInstitution().getDisplayName()
								}, Locale.getDefault());

					// Create the alerts
					alertService.createAlerts(
							AlertTemplate.AlertTemplateType.MULTIPCP_REQUEST_CHANGE,
							m.getDestinationInstitution().getId(), // approvingInstitutionId 
							null,
							null,
							patient.getId(),
							m.getId(),
							true,
							null,
							null,
							msgOverride,
							null);

				} catch (Exception e) {
					
					// unexpected error - report it and then ensure that the message will be retried
					log.error("Error processing MultiPACT Changed event", e);
					throw e;
				}
				
				break;
				
			// The MultiPCP is loaded and its id passed on; unlike the approval and denial cases,
			// false is passed as the seventh argument to createAlerts.
			case CREATE_APPROVAL_ACTION_NEEDED_ACTIONABLE_ALERT_EVENT:
				
				eventBytes = (byte []) messageData.get(PARAM_EVENT);

				try {					
					MultiPCPEvent event12 = 
						(MultiPCPEvent)SerializationUtil.deserializeObjectSafe(eventBytes);
					if (event12 == null) {
						return;
					}

					MultiPCP m = multiPCPDAO.findByPrimaryKey(event12.getMultiPcpId());
					
					// Create the alerts
					alertService.createAlerts(
							AlertTemplate.AlertTemplateType.MULTIPCP_REQUEST_ACTION_NEEDED,
							event12.getApprovingInstitutionId(), // approvingInstitutionId 
							null,
							null,
							event12.getPatientId(),
							m.getId(),
							false,
							null,
							null,
							event12.getOverrideMessage(),
							null);

				} catch (Exception e) {
					
					// unexpected error - report it and then ensure that the message will be retried
					log.error("Error processing MultiPACT Needs Approval actionable alert event", e);
					throw e;
				}
				
				break;
				
			// An alert is raised only when the MultiPCP's patient has a primary care assignment
			// active on or after now at the sta3n of the approving institution, queried with its
			// team association; when none exists the message is consumed with no alert.
			case CREATE_RELOCATION_COMPLETED_ACTIONABLE_ALERT_EVENT:
				
				eventBytes = (byte []) messageData.get(PARAM_EVENT);

				try {					
					MultiPCPEvent event12 = 
						(MultiPCPEvent)SerializationUtil.deserializeObjectSafe(eventBytes);
					if (event12 == null) {
						return;
					}
					
					MultiPCP m = multiPCPDAO.findByPrimaryKey(event12.getMultiPcpId());

					ZonedDateTime now = ZonedDateTime.now();
					DateCriteria dc = DateCriteria.activeOnOrAfterDate(now);
					Institution institution = institutionDAO.findByPrimaryKey(event12.getApprovingInstitutionId());
					// The query takes the patient from the MultiPCP, while the alert below uses
					// the patient id carried in the event.
					boolean alertsNeeded = patientAssignmentDAO.existAsignmentsForCriteria(dc, null, institution.getSta3n(), m.getPatient().getId(), null,
							LookupCriteria.is(CareType.CareTypeValue.PRIMARY_CARE), null, null, null, null, new QueryCustomization(
									PatientAssignmentAssociationFieldType.TEAM)); 

					if (alertsNeeded) {
						
						// Create the alerts
						alertService.createAlerts(
								AlertTemplate.AlertTemplateType.MULTIPCP_REQUEST_RELOCATION_COMPLETED,
								event12.getApprovingInstitutionId(), // approvingInstitutionId 
								null,
								null,
								event12.getPatientId(),
								m.getId(),
								false,
								null,
								null,
								event12.getOverrideMessage(),
								null);
					}

				} catch (Exception e) {
					
					// unexpected error - report it and then ensure that the message will be retried
					log.error("Error processing relocation complete actionable alert event", e);
					throw e;
				}
				
				break;
				
			// Same assignment check as the actionable case above; only the template differs.
			case CREATE_RELOCATION_COMPLETED_INFORMATIONAL_ALERT_EVENT:
				
				eventBytes = (byte []) messageData.get(PARAM_EVENT);

				try {					
					MultiPCPEvent event12 = 
						(MultiPCPEvent)SerializationUtil.deserializeObjectSafe(eventBytes);
					if (event12 == null) {
						return;
					}

					MultiPCP m = multiPCPDAO.findByPrimaryKey(event12.getMultiPcpId());

					ZonedDateTime now = ZonedDateTime.now();
					DateCriteria dc = DateCriteria.activeOnOrAfterDate(now);
					Institution institution = institutionDAO.findByPrimaryKey(event12.getApprovingInstitutionId());
					boolean alertsNeeded = patientAssignmentDAO.existAsignmentsForCriteria(dc, null, institution.getSta3n(), m.getPatient().getId(), null,
							LookupCriteria.is(CareType.CareTypeValue.PRIMARY_CARE), null, null, null, null, new QueryCustomization(
									PatientAssignmentAssociationFieldType.TEAM)); 

					if (alertsNeeded) {

						// Create the alerts
						alertService.createAlerts(
								AlertTemplate.AlertTemplateType.MULTIPCP_REQUEST_RELOCATION_COMPLETED_INFORMATIONAL,
								event12.getApprovingInstitutionId(), // approvingInstitutionId 
								null,
								null,
								event12.getPatientId(),
								m.getId(),
								false,
								null,
								null,
								event12.getOverrideMessage(),
								null);
					}

				} catch (Exception e) {
					
					// unexpected error - report it and then ensure that the message will be retried
					log.error("Error processing relocation complete actionable alert event", e);
					throw e;
				}
				
				break;
				
			// A null team id in the event consumes the message without flagging anything.
			case MARK_FOR_CPRS_HEADER_UPDATE_EVENT:
				
				eventBytes = (byte []) messageData.get(PARAM_EVENT);

				try {					
					MarkForCprsHeaderUpdateEvent event13 = 
						(MarkForCprsHeaderUpdateEvent)SerializationUtil.deserializeObjectSafe(eventBytes);
					if (event13 == null) {
						return;
					}
					
					Long teamId = event13.getTeamId();
					if (teamId != null) {
						vistaPatientDAO.flagForCPRSHeaderSync(teamId);
					}
					
				} catch (Exception e) {
					
					// unexpected error - report it and then ensure that the message will be retried
					log.error("Error processing mark for CPRS header update event", e);
					throw e;
				}
				
				break;
				
			// Every CommonEventsType constant has a case above, so this is reached only if a
			// constant is added without one.
			default:
				throw new AssertionError("Unexpected value of CommonEventsType " + type);
		}
	}
	
	/**
	 * Codes written into the commonEventsType entry; handleMessage maps a code back through
	 * LookupUtil.getByCode. Each queued message stores its code, so changing a code here leaves
	 * messages already queued with the old code without a match.
	 */
	public enum CommonEventsType implements LookupType {
		
		PROCESS_PATIENT_EVENT("processPatientEvent"),
		PROCESS_PATIENT_ASSIGNMENT_UPDATE_ENCOUNTERS_EVENT("processPatientAssignmentUpdateEncountersEvent"),
		PROCESS_TVC_ROLE_REMOVED_EVENT("processTVCRoleRemovedEvent"),
		PROCESS_MULTI_PCP_REQUEST_APPROVED_EVENT("processMultiPCPRequestApprovedEvent"),
		PROCESS_MULTI_PCP_REQUEST_DENIED_EVENT("processMultiPCPRequestDeniedEvent"),
		PROCESS_TEAM_RECONCILIATION_EVENT("processTeamReconciliationEvent"),
		MARK_TEAM_FOR_VALIDATION_EVENT("markTeamForValidation"),
		MULTIPACT_REQUEST_CHANGE_EVENT("multiPactRequestChangeEvent"), 
		CREATE_APPROVAL_ACTION_NEEDED_ACTIONABLE_ALERT_EVENT("createApprovalActionNeededActionableAlertEvent"),
		CREATE_RELOCATION_COMPLETED_ACTIONABLE_ALERT_EVENT("createRelocationCompletedActionableAlertEvent"),
		CREATE_RELOCATION_COMPLETED_INFORMATIONAL_ALERT_EVENT("createRelocationCompletedInformationalAlertEvent"),
		UPDATE_BATCH_JOB_ITEM("updateBatchJobItem"),
		CREATE_JOB_ITEM("createJobItem"),
		MARK_FOR_CPRS_HEADER_UPDATE_EVENT("markForCprsHeaderUpdateEvent");
		
		/**
		 * Value written to and read from the commonEventsType map entry, returned by getCode.
		 */
		private String code;
		
		private CommonEventsType(String c) {
			code = c;
		}
		
		@Override
		public String getCode() {
			return code;
		}
	}
}
